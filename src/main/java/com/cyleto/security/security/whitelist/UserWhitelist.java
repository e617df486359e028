package com.cyleto.security.security.whitelist;

import android.content.Context;

import java.util.Set;

import com.cyleto.security.security.callback.Problem;

/**
 * Problems the user trusts, persisted to "userwhitelist.json"; a scan does not report them.
 */
public class UserWhitelist extends JsonStore<Problem> {

    public UserWhitelist(Context context) {
        super(context, "userwhitelist.json", new WarningFactory());
    }

    public Set<Problem> getProblems() {
        return getItems();
    }

    public boolean removeProblem(Problem problem) {
        return removeItem(problem);
    }
}
