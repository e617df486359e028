package com.cyleto.security;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * A plain main(). Robolectric can only host the app inside its JUnit runner (sandbox class loader,
 * instrumented android-all, shadows, main looper), so main() just runs {@link StartApp} through JUnit.
 * Run it with: mvn -q test-compile exec:java
 * System.exit is deliberate: Robolectric leaves a non-daemon looper thread behind, and exec:java
 * would wait for it forever.
 */
public final class AppMain {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
