/*
 * Runs an overlay window that closes a list of apps one at a time through the SecurityWork worker
 * and animates each app's icon between kills. onStart takes the list and asks the worker to kill
 * the first app. The worker's killOneFinish callback shows that app, and the showApp,
 * slideAppImage and fadeOutAndNext chain then advances currentIndex and requests the next kill 500
 * ms later. After the last app, or on the close button, finishBooster tells the worker to finish
 * and closes the window two seconds later. The stopped flag, set by finishBooster and by home or
 * overview presses, is checked wherever the chain would show an app or request a kill.
 */
package com.cyleto.security.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elravo.toollib.accessibility.SafeWorkerAccessor;
import com.elravo.toollib.accessibility.SecurityWork;
import com.elravo.toollib.accessibility.overlay.OverlayWindowController;
import com.cyleto.security.R;
import com.cyleto.security.boost.widget.LineSurfaceView;
import com.cyleto.security.security.callback.ScanActions;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.widget.FengShanView;

import java.util.ArrayList;
import java.util.List;

public class BoosterWindowController extends OverlayWindowController implements SecurityWork.BoosterListenter,ScanActions {


    @BindView(R.id.fengshan_view)
    FengShanView fengshanView;
    @BindView(R.id.fengshan)
    ImageView fengshan;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.app_index)
    TextView appIndex;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.app_image)
    ImageView appImage;
    @BindView(R.id.center_view)
    View centerView;
    @BindView(R.id.surface)
    LineSurfaceView animationSurfaceView;
    private SecurityWork securityWorker;

    private LayoutInflater layoutInflater;
    private Handler handler = new Handler();

    private List<AppEntry> apps = new ArrayList<>();
    /**
     * Index of the app being killed or shown; advanced only in fadeOutAndNext, and equal to
     * apps.size() once the last app is done.
     */
    private int currentIndex = 0;
    /** Set once the booster is finished or the user leaves, so the animation chain stops. */
    private boolean stopped = false;


    public BoosterWindowController(Context context) {
        super(context);
    }

    /**
     * Uses the views bound in onCreateView. data must be a List<AppEntry>; an empty list goes
     * straight to finishBooster, otherwise only the first kill is requested here and the animation
     * chain requests the rest.
     */
    @Override
    protected void onStart(Object data) {
        animationSurfaceView.startDrawing();
        apps = (List<AppEntry>) data;
        securityWorker = SafeWorkerAccessor.getSecurityworker();
        securityWorker.setBoostListenter(this);

        rightButton.setImageResource(R.drawable.right_btn_close);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finishBooster();
            }
        });

        if(apps.size()>0){
            String packageName = apps.get(currentIndex).getPackageName();
            securityWorker.killApp(packageName);
        }else {
            finishBooster();
        }
    }

    @Override
    public View onCreateView() {
        layoutInflater = LayoutInflater.from(getContext());

        View view = layoutInflater.inflate(R.layout.activity_booster_search, null, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * cancelPending runs before the base handling, so the chain and any queued worker messages
     * stop before the window reacts to leaving.
     */
    @Override
    public void onHomePressed() {
        cancelPending();
        super.onHomePressed();
    }

    @Override
    public void onOverViewPressed() {
        cancelPending();

        super.onOverViewPressed();
    }

    /**
     * securityWorker is still null if onStart has not run, hence the check; stopped is set
     * regardless.
     */
    private void cancelPending(){
        stopped = true;
        if(securityWorker!=null){
            securityWorker.removePendingMsg();
        }
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanStop() {

    }

    @Override
    public void onScanDone() {

    }

    /**
     * The counter is 1-based, so index 0 of three apps shows "1/3". The 200 ms fade-in runs
     * alongside the AnimatorSet, which plays the 10 dp lift at its default duration and then three
     * 400 ms shake passes; only the set's end moves on to slideAppImage.
     */
    private void showApp(int index){

        appIndex.setText((index+1 )+ "/" + apps.size());
        appName.setText(apps.get(index).getLabel());
        appImage.setImageDrawable(apps.get(index).getIcon());

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.setDuration(200).setRepeatCount(0);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                appImage.setAlpha(alpha);
            }
        });
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.start();

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator upAnim = ObjectAnimator.ofFloat(appImage, "translationY", new float[]{0, -DensityUtil.dp2px(getContext(), 10)});
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(appImage, "rotation", new float[]{0, -15, 15, 0});
        shakeAnim.setRepeatCount(2);
        shakeAnim.setDuration(400);
        animatorSet.playSequentially(upAnim,shakeAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                slideAppImage();
            }
        });
        animatorSet.start();

    }

    private void slideAppImage(){
        // Continues from the lifted -10 dp offset up to -295 dp over 500 ms, then hands over to
        // the fade-out.
        ObjectAnimator downAnim = ObjectAnimator.ofFloat(appImage, "translationY", new float[]{-DensityUtil.dp2px(getContext(), 10), -DensityUtil.dp2px(getContext(), 295) });
        downAnim.setDuration(500);
        downAnim.setRepeatCount(0);
        downAnim.setInterpolator(new LinearInterpolator());
        downAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAndNext();
            }
        });
        downAnim.start();


    }

    private void fadeOutAndNext(){

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnim.setDuration(500).setRepeatCount(0);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float alpha = (Float) animation.getAnimatedValue();
                appImage.setAlpha(alpha);
            }
        });
        // A stop ends the chain here. Otherwise the index advances: with three apps, finishing
        // index 2 makes it 3, equal to the size, so finishBooster runs; a smaller value schedules
        // the next kill after 500 ms, and stopped is checked again when that runs.
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(stopped){
                    return;
                }
                currentIndex++;
                if(currentIndex!=apps.size()){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!stopped){
                                securityWorker.killApp(apps.get(currentIndex).getPackageName());
                            }
                        }
                    },500);

                }else{
                    finishBooster();
                }
            }
        });
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.start();

    }

    /**
     * stopped is set first so later kill callbacks and animation ends do nothing; the window
     * closes 2000 ms after the worker is told to finish.
     */
    private void finishBooster(){
        stopped = true;
        securityWorker.finish();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        },2000);

    }
    @Override
    public void killOneStart() {

    }

    /**
     * Guarded so a kill reported after stopping, or past the last index, shows nothing.
     */
    @Override
    public void killOneFinish() {
        if(!stopped && currentIndex!=apps.size()){
            showApp(currentIndex);
        }
    }

    @Override
    public void killFinish() {

    }


}
