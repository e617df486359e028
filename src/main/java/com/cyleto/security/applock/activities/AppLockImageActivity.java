package com.cyleto.security.applock.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.applock.db.AppInfo;

import java.io.File;
import java.util.List;

/**
 * One intruder photo, chosen by its order (int extra "data") in AppLockImagesActivity's list.
 */
public class AppLockImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_image);
        List<AppInfo> images = AppLockImagesActivity.loadImages(this);
        int order = getIntent().getIntExtra("data", 0);
        if (order < images.size()) {
            AppInfo info = images.get(order);
            ((ImageView) findViewById(R.id.image)).setImageURI(Uri.fromFile(new File(info.getDetail())));
            ((TextView) findViewById(R.id.tv_app_name)).setText(info.getTitle());
            ((TextView) findViewById(R.id.tv_date)).setText(info.getSortKey());
        }
    }
}
