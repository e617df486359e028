/*
 * Measures wall-clock milliseconds since it was constructed. Each getElapsedText call measures
 * again from that same start, keeps the latest value and returns it as text.
 */
package com.cyleto.security.security.junk.controller;

import java.util.Locale;

public class ElapsedTimer {
    private long startTime;
    private long elapsedMillis;

    public ElapsedTimer(){
        markStart();
    }

    private void markStart(){
        startTime = System.currentTimeMillis();
    }

    public String getElapsedText(){
        elapsedMillis = System.currentTimeMillis() - startTime;
        return String.format(Locale.getDefault(), "elapsed time: %d", elapsedMillis);
    }
}
