/*
 * Detected issue: serialisable to JSON, typed as app or system, with a per-context applicability
 * check, an ignored flag and a package name.
 */
package com.cyleto.security.security.callback;

import android.content.Context;

public interface Problem extends JsonProvider {

    enum ProblemType {
        AppProblem, SystemProblem
    }

    boolean isApplicable(Context context);

    ProblemType getType();

    boolean isIgnored();

    String getPackageName();

}
