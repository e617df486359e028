package com.cyleto.security.security.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyleto.security.R;

import butterknife.ButterKnife;

/**
 * Sets the subclass layout and binds its views before the subclass onCreate goes on; the
 * toolbar's lift_button goes back.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        View back = findViewById(R.id.lift_button);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }
}
