/*
 * Holds one Problem and returns it as an AppProblem or a BaseProblem, throwing ClassCastException
 * when the held object is not of that type or a subtype of it.
 */
package com.cyleto.security.security.adapter;

import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.BaseProblem;

class ProblemWrapper {
    Problem problem = null;

    public ProblemWrapper(Problem input) {
        problem = input;
    }

    public AppProblem asScanResult() throws ClassCastException {
        // A null problem fails here with a NullPointerException from getClass, not a
        // ClassCastException.
        if (!AppProblem.class.isAssignableFrom(problem.getClass())) {
            throw new ClassCastException();
        }
        return (AppProblem)problem;
    }

    public BaseProblem asThreat() throws ClassCastException {
        if (!BaseProblem.class.isAssignableFrom(problem.getClass())) {
            throw new ClassCastException();
        }
        return (BaseProblem)problem;
    }
}
