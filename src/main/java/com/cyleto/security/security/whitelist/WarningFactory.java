/*
 * Builds an empty problem from its type key. The keys app, usb and unknownApp each give a new
 * instance of their class, and any other key gives null. A null key throws from the string switch.
 */
package com.cyleto.security.security.whitelist;

import com.cyleto.security.security.callback.Factory;
import com.cyleto.security.security.callback.Problem;

public class WarningFactory implements Factory {

    @Override
    public Object create(String className) {
        return createWarning(className);
    }

    public Problem createWarning(String className) throws IllegalArgumentException {
        Problem problem = null;
        switch (className) {
            case "app":
                problem = new AppProblem();
                break;
            case "usb":
                problem = new UsbMenace();
                break;
            case "unknownApp":
                problem = new UnknownAppProblem();
                break;
        }

        return problem;
    }
}
