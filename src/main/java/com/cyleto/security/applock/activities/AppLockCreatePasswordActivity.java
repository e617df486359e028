package com.cyleto.security.applock.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyleto.security.R;
import com.cyleto.security.security.adapter.SpinnerTextAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.takwolf.android.lock9.Lock9View;

/**
 * Creates the app lock password: the pattern is drawn twice, then a security question is picked and
 * answered. Pattern, question and answer are stored in "App_Lock_Settings", where AppLockPrefs and
 * the forgot-password screen read them.
 */
public class AppLockCreatePasswordActivity extends BaseToolbarActivity {

    RelativeLayout toolbar;
    ImageButton rightButton;
    TextView toolbarTitle;
    View la_password;
    View la_password_again;
    View la_question;
    Lock9View lock_view;
    Lock9View lock_view_again;
    Spinner spinner_question;
    EditText edt_answer;
    TextView done;

    private SharedPreferences settings;
    private String firstPattern;
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_create_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = getSharedPreferences("App_Lock_Settings", Context.MODE_PRIVATE);
        setupToolbar(R.string.applock_create_password);
        setupListeners();
    }

    protected void setupToolbar(int titleId) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbarTitle.setText(getString(titleId));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupListeners() {
        spinner_question.setAdapter(new SpinnerTextAdapter(this, getResources().getStringArray(R.array.question_arrays)));

        lock_view.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String patternString) {
                firstPattern = patternString;
                la_password.setVisibility(View.GONE);
                la_password_again.setVisibility(View.VISIBLE);
            }
        });

        lock_view_again.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String patternString) {
                if (patternString.equals(firstPattern)) {
                    password = patternString;
                    la_password_again.setVisibility(View.GONE);
                    la_question.setVisibility(View.VISIBLE);
                } else {
                    Snackbar.make(la_password_again, R.string.patterns_do_not_match, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_answer.getText().toString().length() == 0) {
                    Toast.makeText(AppLockCreatePasswordActivity.this, R.string.answer_is_not_empty, Toast.LENGTH_LONG).show();
                    return;
                }
                settings.edit()
                        .putString("password", password)
                        .putString("question", spinner_question.getSelectedItem().toString())
                        .putString("answer", edt_answer.getText().toString())
                        .apply();
                finish();
            }
        });
    }
}
