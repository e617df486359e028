/*
 * Runs the junk result screen: it inflates the bound layout, shows a list of junk items and plays
 * an animation chain that ends by asking its OnCloseListener to close. playEnterAnimation spreads
 * the two panels apart and shrinks the background. When it ends, animateItemsIn slides the visible
 * rows in from the right. After the last row, or at once when there are no rows,
 * runCountdownAnimation counts the size number down to zero, shifts the background color, slides
 * the rows out, grows the background and fades the panels. Call setScannedSize before the chain
 * reaches the countdown, because the countdown starts from the stored byte count.
 */
package com.cyleto.security.security.junk.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.elravo.toollib.clean.model.JunkModel;
import com.cyleto.security.R;
import com.cyleto.security.databinding.JunkScanResultBinding;
import com.cyleto.security.security.junk.adapter.JunkListAdapter;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.util.ViewAnimUtil;

import java.util.List;
import java.util.Locale;

public class JunkResultView {
    /**
     * Minimum count-down length in milliseconds. It applies only when enforceMinDuration is true
     * and at least one row is visible.
     */
    private static final int MIN_ANIMATION_LENGTH = 4000;

    private JunkScanResultBinding binding;
    private JunkListAdapter adapter;
    private final LinearLayoutManager layoutManager;
    /**
     * Stored by setScannedSize. runCountdownAnimation formats and parses it again to get the
     * number the count starts from.
     */
    private long scannedBytes;
    private Context context;
    private OnCloseListener listener;
    private boolean enforceMinDuration;

    public JunkResultView(Context context, boolean enforceMinDuration) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.junk_scan_result_screen, null, false);
        binding.titleBar.title.setText(getResources().getString(R.string.junk_junk_clean));
        // Top padding equal to the status bar height keeps the header from sitting under the
        // status bar.
        binding.headerContainer.setPadding(0, BarUtils.getStatusBarHeight(context),0,0);
        adapter = new JunkListAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.junkList.setLayoutManager(layoutManager);
        binding.junkList.setAdapter(adapter);
        
        this.enforceMinDuration = enforceMinDuration;
    }

    public void setCloseClickListener(View.OnClickListener listener){
        binding.titleBar.upArrow.setOnClickListener(listener);
    }

    /**
     * formatSize output is expected as number, space, unit; text without a space makes pair[1]
     * throw.
     */
    public void setScannedSize(long bytes){
        this.scannedBytes = bytes;
        String junkSize = DensityUtil.formatSize(bytes);
        String[] pair = junkSize.split(" ");
        binding.junkAmount.setText(pair[0]);
        binding.junkUnit.setText(pair[1]);
    }
    private Resources getResources() {
        return context.getResources();
    }

    public void setJunkList(List<JunkModel> list){
        adapter.setData(list);
    }

    public View getRoot(){
        return binding.getRoot();
    }

    /**
     * Alpha and translations are reset first, so a replay starts from the same layout as a fresh
     * view even after an earlier countdown faded the panels.
     */
    public void playEnterAnimation(){
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.leftPanel.setAlpha(1f);
        binding.rightPanel.setAlpha(1f);
        binding.leftPanel.setTranslationX(0);
        binding.rightPanel.setTranslationX(0);
        binding.rightPanel.setTranslationY(0);
        // A pivot at the top makes the background's vertical scaling keep its top edge in place.
        binding.colorBackground.setPivotY(0);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        // An ofFloat call given a single value animates from the property's current value to that
        // target. Over 500 ms the background shrinks to 90% of its height, the left panel grows to
        // 1.3x and moves 80dp left, and the right panel moves 80dp right and 30dp up.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(binding.colorBackground, View.SCALE_Y, new float[]{1, 0.9F}),
                ObjectAnimator.ofPropertyValuesHolder(binding.leftPanel, scaleX, scaleY),
                ObjectAnimator.ofFloat(binding.rightPanel, View.TRANSLATION_Y, new float[]{-SizeUtils.dp2px(30)}),
        ObjectAnimator.ofFloat(binding.leftPanel, View.TRANSLATION_X, new float[]{-SizeUtils.dp2px(80)}),
        ObjectAnimator.ofFloat(binding.rightPanel, View.TRANSLATION_X, new float[]{SizeUtils.dp2px(80)})
        );

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.colorBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateItemsIn();
            }
        });
        animatorSet.start();
    }

    public void animateItemsIn() {
        int itemDuration = 300;
        binding.loadingView.setVisibility(View.GONE);
        // The layout manager reports -1 for both positions when no rows are laid out. In that case
        // the countdown starts straight away.
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        if (first == -1 && last == -1) {
            runCountdownAnimation();
        } else {
            final int visibleCount = last - first + 1;
            for (int i = 0; i < visibleCount; i++) {
                // Child index i is taken as the i-th visible row, counting from position first.
                View itemView = binding.junkList.getChildAt(i);
                // The start offset is applied before the delayed animator runs, so a row waits
                // off-screen instead of showing in place until its turn.
                itemView.setTranslationX(itemView.getWidth());
                ObjectAnimator oa = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, new float[]{itemView.getWidth(), 0}).setDuration(300);
                // Rows start 90 ms apart (300 × 0.3). For example, the third row (i = 2) starts at
                // 180 ms.
                oa.setStartDelay((int) (i * itemDuration * 0.3));
                // Only the last row's animator continues the chain. With 4 rows, the countdown
                // begins when row 4 ends, at 270 + 300 = 570 ms.
                if (i == visibleCount - 1) {
                    oa.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            runCountdownAnimation();
                        }
                    });
                }
                oa.start();
            }
        }
    }

    private void runCountdownAnimation() {
        int countDuration = 500;
        int startDelay = countDuration;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        final int visibleCount;
        if (first == -1 && last == -1){
            visibleCount = 0;
        } else {
            visibleCount = last - first + 1;
        }

        // Each visible row adds 500 ms. For example, 3 rows give 1500 ms, which is below the
        // minimum, so with enforcement the length becomes 4000 ms and startDelay becomes 1333. 10
        // rows give 5000 ms with startDelay 500. With no rows the length is 300 ms.
        int junkDuration = countDuration * visibleCount;
        if (visibleCount == 0){
            junkDuration = 300;
            startDelay = countDuration;
        } else if (enforceMinDuration && junkDuration < MIN_ANIMATION_LENGTH){
            junkDuration = MIN_ANIMATION_LENGTH;
            startDelay = (int)(MIN_ANIMATION_LENGTH * 1f / visibleCount);
        }

        // Counts from the number part of the formatted size down to 0 and shows it with two
        // decimals. The unit label is left unchanged.
        ValueAnimator countAnimation = ValueAnimator.ofFloat(parseSizeNumber(scannedBytes), 0).setDuration(junkDuration);
        countAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                String result = String.format(Locale.getDefault(), "%.2f", value);
                binding.junkAmount.setText(result);
            }
        });

        ValueAnimator colorAnimation = ValueAnimator.ofInt(getResources().getColor(R.color.clean_text_red),
                getResources().getColor(R.color.main_bg_blue_color)).setDuration(junkDuration );
        // ArgbEvaluator blends each color channel separately. Plain integer interpolation of the
        // packed color values would pass through unrelated colors.
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (Integer) animation.getAnimatedValue();
                binding.colorBackground.setBackgroundColor(color);
            }
        });

        AnimatorSet countAnimatorSet = new AnimatorSet() ;
        countAnimatorSet.playTogether(countAnimation, colorAnimation);
        countAnimatorSet.setInterpolator(new LinearInterpolator());

        // The factor that scales the background to twice the screen height. For example, a 1920 px
        // screen and a 480 px background give 8.
        float scaleUp = ScreenUtils.getScreenHeight() * 2 * 1f / binding.colorBackground.getHeight();
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(
                ObjectAnimator.ofFloat(binding.colorBackground, View.SCALE_Y, new float[]{scaleUp}),
                ObjectAnimator.ofPropertyValuesHolder(binding.leftPanel, ViewAnimUtil.alphaOut),
                ObjectAnimator.ofPropertyValuesHolder(binding.rightPanel, ViewAnimUtil.alphaOut)
        );
        scaleSet.setDuration(300);
        scaleSet.setInterpolator(new LinearInterpolator());

        AnimatorSet allTogether = new AnimatorSet();
        // With rows, the scale-out waits for the count to finish. Without rows, both run together,
        // so close is requested after about 300 ms.
        if (visibleCount > 0){
            allTogether.playSequentially(countAnimatorSet, scaleSet);
        } else {
            allTogether.playTogether(countAnimatorSet, scaleSet);
        }
        allTogether.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // CleanOverlayWindow registers itself here and closes the overlay when this fires.
                if (listener != null){
                    listener.onCloseRequested();
                }
            }
        });
        allTogether.start();
        for (int i = 0; i < visibleCount; i++) {
            View itemView = binding.junkList.getChildAt(i);
            // Moving a row 1.5 times its width puts it entirely past the right edge.
            float translateDistance = itemView.getWidth() * 1.5f;
            ObjectAnimator oa = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, new float[]{0, translateDistance})
                    .setDuration(countDuration);
            // Row i starts after (i + 1) × startDelay − 500 ms. For example, with 3 rows and
            // startDelay 1333, the rows start at 833, 2166 and 3499 ms. Each runs for 500 ms, so
            // the last one finishes at about the 4000 ms mark, when the count ends.
            oa.setStartDelay(i * startDelay + startDelay - countDuration);
            oa.start();
        }
    }

    /**
     * Returns 0 when the number part cannot be parsed, for example when formatSize uses a
     * locale comma.
     */
    private static float parseSizeNumber(long bytes){
        String junkSize = DensityUtil.formatSize(bytes);
        String[] pair = junkSize.split(" ");
        float junk = 0;
        try {
            junk = Float.parseFloat(pair[0]);
        } catch (Exception e) {
        }
        return junk;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Called once, when the last animation set of the countdown has finished.
     */
    public interface OnCloseListener{
        void onCloseRequested();
    }
}
