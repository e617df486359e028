package com.cyleto.security.applock.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.applock.adapter.ImageAdapter;
import com.cyleto.security.applock.db.AppInfo;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.FileUtil;
import com.cyleto.security.security.util.PackageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The intruder photos: the pictures kept in the files dir under "intruders", each named
 * "packageName_time.jpg" after the locked app it was taken at, newest first.
 */
public class AppLockImagesActivity extends BaseToolbarActivity {

    ImageButton rightButton;
    TextView toolbarTitle;
    ImageButton liftButton;
    RelativeLayout toolbar;
    RecyclerView rv_images;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setText(getString(R.string.applock_intruder_photos));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_images.setLayoutManager(new GridLayoutManager(this, 2));
        rv_images.setAdapter(new ImageAdapter(this, loadImages(this)));
    }

    /**
     * @return the stored intruder photos, newest first; each one's order is its index in the list
     */
    public static List<AppInfo> loadImages(Context context) {
        List<AppInfo> images = new ArrayList<>();
        File[] files = new File(FileUtil.getFilesDirPath(context), "intruders").listFiles();
        if (files == null) {
            return images;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (File file : files) {
            String name = file.getName();
            int split = name.lastIndexOf('_');
            AppInfo info = new AppInfo();
            info.setDetail(file.getPath());
            info.setTitle(PackageUtil.getAppName(context, split > 0 ? name.substring(0, split) : name));
            info.setSortKey(format.format(new Date(file.lastModified())));
            images.add(info);
        }
        Collections.sort(images, Collections.reverseOrder());
        for (int i = 0; i < images.size(); i++) {
            images.get(i).setOrder(i);
        }
        return images;
    }
}
