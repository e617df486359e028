// Stand-in for com.daldarel.adhub.MediaViewAdapterView (daldarel ad SDK, not served): media area of a
// native ad layout that holds the ad image.
package com.daldarel.adhub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaViewAdapterView extends FrameLayout {

    public MediaViewAdapterView(Context context) {
        super(context);
    }

    public MediaViewAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView createAdImageView() {
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return imageView;
    }
}
