package com.cyleto.security.applock.activities;

import android.os.Bundle;

import com.cyleto.security.R;

/**
 * Changes the app lock password: the same steps as creating it (pattern twice, question, answer),
 * under its own title; the new values replace the stored ones.
 */
public class AppLockEditPasswordActivity extends AppLockCreatePasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar(R.string.applock_edit_password);
    }
}
