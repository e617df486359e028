/*
 * Lets a user who forgot the lock pattern reset it in three steps, each shown as its own panel:
 * answer the stored security question, draw a new pattern, then draw it again. The question panel
 * checks the chosen question and the typed answer against "question" and "answer" in the
 * App_Lock_Settings preferences. On success it swaps to the first pattern panel. That panel's
 * pattern is held in firstPattern until the confirm panel compares against it and stores the match
 * under "password". Touches outside a focused text field hide the soft keyboard.
 */
package com.cyleto.security.applock.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.security.R;
import com.cyleto.security.security.adapter.SpinnerTextAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.takwolf.android.lock9.Lock9View;

public class AppLockForgotPasswordActivity extends BaseToolbarActivity {

    @BindView(R.id.root_toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.right_button)
    ImageButton rightButton;

    @BindView(R.id.left_button)
    ImageButton liftButton;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.edt_answer)
    EditText edt_answer;

    @BindView(R.id.spinner_question)
    Spinner spinner_question;

    @BindView(R.id.done)
    TextView done;

    @BindView(R.id.la_question)
    View la_question;

    @BindView(R.id.la_password)
    View la_password;

    @BindView(R.id.la_password_again)
    View la_password_again;

    @BindView(R.id.lock_view)
    Lock9View lock_view;

    @BindView(R.id.lock_view_password_again)
    Lock9View lock_view_again;

    @BindView(R.id.frame_lock)
    FrameLayout frameLock;

    @BindView(R.id.frame_lock_again)
    FrameLayout frameLockAgain;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.title_1)
    TextView title_1;

    @BindView(R.id.title_2)
    TextView title_2;

    @BindView(R.id.title_again)
    TextView title_again;

    private SharedPreferences settings;
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_forgot_password);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and every later setup step touches them.
        ButterKnife.bind(this);

        initViews();
        // settings is read by verifyAnswer and written by the confirm callback, so it is assigned
        // before any listener can fire.
        settings = getSharedPreferences("App_Lock_Settings", Context.MODE_PRIVATE);
        setupListeners();
        setupToolbar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_forgot_password;
    }

    private void initViews() {
    }

    private void setupToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbarTitle.setBackground(null);
        toolbarTitle.setText(getString(R.string.app_name));
        // The right button closes the screen without changing the stored pattern.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupListeners() {
        // Spinner entries come from question_arrays, and the selected entry's text is what
        // verifyAnswer compares with the stored question.
        SpinnerTextAdapter adapter = new SpinnerTextAdapter(this, getResources().getStringArray(R.array.question_arrays));
        spinner_question.setAdapter(adapter);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAnswer();
            }
        });
        edt_answer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                   verifyAnswer();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // for Done still runs after the check.
                return false;
            }
        });

        lock_view.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String patternString) {
                // Stores the first drawing and moves to the confirm panel; a null pattern keeps
                // the user on this panel.
                firstPattern = patternString;
                if (firstPattern != null) {
                    la_password.setVisibility(View.GONE);
                    la_password_again.setVisibility(View.VISIBLE);
                }
            }
        });

        lock_view_again.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String patternString) {
                // Compares the second drawing with firstPattern. On a match the new pattern
                // replaces "password", written asynchronously through apply, and the screen
                // closes; otherwise a Snackbar reports the mismatch and the confirm panel stays.
                if (firstPattern.equals(patternString)) {
                    settings.edit().putString("password", patternString).apply();
                    finish();
                } else {
                    Snackbar.make(la_password_again, R.string.patterns_do_not_match, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void verifyAnswer() {
        // An empty answer is rejected before any comparison is made.
        if (edt_answer.getText().toString().length() == 0) {
            Toast.makeText(this, R.string.answer_is_not_empty, Toast.LENGTH_LONG).show();
        } else {
            // Both checks are exact, case-sensitive string matches: the spinner's selected text
            // against the saved question, and the typed answer against the saved answer, so
            // "Paris" does not match "paris".
            boolean isQuestionRight = settings.getString("question", "").equals(spinner_question.getSelectedItem().toString());
            boolean isAnswerRight = settings.getString("answer", "").equals(edt_answer.getText().toString());

            // Only when both match does the question panel give way to the first pattern panel;
            // nothing is saved at this step.
            if (isQuestionRight && isAnswerRight) {
                la_question.setVisibility(View.GONE);
                la_password.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(AppLockForgotPasswordActivity.this, R.string.question_or_answer_do_not_match, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tous les évènements que l'utilisateur fait sur l'écran seront capturés ici
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, so a drag that starts inside the field never hides
        // the keyboard partway through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();

            if (isTouchOutside(view, event)) {
                hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Cette fonction verifie si l'utilisateur a cliqué en dehors d'une zone de saisie.
     * S'il a cliqué en dehors, le clavier va se cacher
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // bounds; any other focused view, or none, yields false.
        if (view != null && (view instanceof EditText)) {
            int[] coordinates = {0, 0};
            // Window coordinates are in the same frame as activity-level touch coordinates.
            // Example: a field at (40, 200) sized 300x80 spans x 40..340 and y 200..280, so a
            // touch at (20, 250) counts as outside.
            view.getLocationInWindow(coordinates);
            int left = coordinates[0];
            int top = coordinates[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Fonction pour cacher le clavier
     */
    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has a null token, and that case is skipped.
        if (token != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
