/*
 * Runs the booster search screen as a bound service. onCreate inflates the layout, looks up its
 * views and registers the service as the fan view's ScanActions listener, so the fan view's scan
 * start and stop set and clear the running flag. The close button reads that flag to choose
 * between asking BoostController to stop the scan and stopping the service outright. A message on
 * animationHandler starts the app-icon chain: fade-in, lift and shake run together, the shake's
 * end starts the upward flight, and the flight's end starts the fade-out.
 */
package com.cyleto.security.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.security.R;
import com.cyleto.security.applock.service.LockService;
import com.cyleto.security.security.callback.ScanActions;
import com.cyleto.security.security.util.DensityUtil;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.widget.FengShanView;

import java.util.ArrayList;
import java.util.List;

public class BoosterService extends Service implements ScanActions {


    /**
     * Returned from every onBind call; LocalBinder has no members, so a bound client receives only
     * this object.
     */
    private IBinder binder = new LocalBinder();
    private BoostController boosterController;

    private LayoutInflater inflater;
    private View rootView;
    private WindowManager windowManager;
    private ArgbEvaluator argbEvaluator;
    private Handler handler = new Handler();
    private List<AppEntry> apps = new ArrayList<>();
    @BindView(R.id.fengshan_view)
    FengShanView fengshanView;
    @BindView(R.id.fengshan)
    ImageView fengshan;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.result_container)
    FrameLayout resultContainer;
    @BindView(R.id.app_index)
    TextView appIndex;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.app_image)
    ImageView appImage;
    @BindView(R.id.center_view)
    View centerView;
    private ValueAnimator fadeOutAnimator;
    private ObjectAnimator flyAnimator;
    private ObjectAnimator liftAnimator;
    private ObjectAnimator shakeAnimator;
    private ValueAnimator fadeInAnimator;
    private BoosterCallback callback;


    /**
     * Only messages whose what equals animationMessage (0) start playAppAnimation; returning false
     * lets the Handler's own handleMessage run afterwards as well.
     */
    Handler animationHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {

            if (message.what == animationMessage) {
                playAppAnimation();
            }

            return false;
        }
    });

    /**
     * With START_NOT_STICKY the system does not recreate the service after its process is killed
     * while started.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void onCreate() {

        this.boosterController = new BoostController(this);
        this.inflater = LayoutInflater.from(this);
        this.rootView = inflater.inflate(R.layout.activity_booster_search, null, false);

        // These explicit lookups on rootView fill the fields the service uses; ButterKnife.bind
        // below receives only the view, not this service as its target.
        rightButton = rootView.findViewById(R.id.right_button);
        fengshan = rootView.findViewById(R.id.fengshan);
        appName = rootView.findViewById(R.id.app_name);
        appIndex = rootView.findViewById(R.id.app_index);
        appImage = rootView.findViewById(R.id.app_image);
        fengshanView = rootView.findViewById(R.id.fengshan_view);

        ButterKnife.bind(this.rootView);
        argbEvaluator = new ArgbEvaluator();
        rightButton.setImageResource(R.drawable.right_btn_close);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a scan runs, the controller is asked to stop it; once onScanStop has
                // cleared running, the same button closes the booster instead.
                if (running) {
                    boosterController.stopByCloseButton();
                } else {
                    closeBooster();
                }
            }
        });
        fengshanView.setLisenter(this);
        fengshanView.finishAll();

    }

    /**
     * The what code animationHandler reacts to; a message with any other what is ignored.
     */
    private int animationMessage = 0;
    /**
     * True between the fan view's onScanStart and onScanStop callbacks; read by the close button.
     */
    private boolean running = false;

    @Override
    public void onScanStart() {
        running = true;
    }

    /**
     * running is cleared even with no callback, but stopping LockService and reporting onFinished
     * happen only when a callback is set.
     */
    @Override
    public void onScanStop() {
        running = false;
        if (callback != null) {
            if (DensityUtil.isServiceRunning(this, LockService.class)) {
                stopService(new Intent(this, LockService.class));
            }
            callback.onFinished();
        }
    }

    @Override
    public void onScanDone() {
    }


    /**
     * The fan animation starts only when a callback is set; stopSelf runs in both cases and leads
     * to onDestroy.
     */
    private void closeBooster() {
        if (callback != null) {
            fengshanView.startAnimation();
        }
        this.stopSelf();

    }


    @Override
    public void onDestroy() {
        this.boosterController.destroy();
        // Any exception from removing the view is swallowed so the broadcast and super.onDestroy
        // still run; rootView is nulled only after a successful removal.
        try {
            if (this.rootView != null) {
                this.windowManager.removeViewImmediate(this.rootView);
                this.rootView = null;
            }
        } catch (Exception e) {
        }
        Intent intentEject = new Intent().setAction("BROADCAST_FORCE_STOP").putExtra("FORCE_STOP", false);
        sendBroadcast(intentEject);
        super.onDestroy();
    }

    /**
     * Fade-in (200 ms), lift and shake start at once on appImage. The lift raises it 10 dp over
     * 400 ms; the shake swings 0, -15, 15, 0 degrees over 400 ms and, with a repeat count of 2,
     * plays three times, about 1200 ms. The lift has therefore finished and the icon sits at -10
     * dp when slideAppImage starts from that same offset.
     */
    private void playAppAnimation() {
        fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setDuration(200L).setRepeatCount(0);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float float1 = (Float) valueAnimator.getAnimatedValue();
                appImage.setAlpha(float1);
            }
        });
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        fadeInAnimator.start();


        liftAnimator = ObjectAnimator.ofFloat(appImage, "translationY", new float[]{0, -DensityUtil.dp2px(this, 10)});
        liftAnimator.setDuration(400L);
        liftAnimator.setRepeatCount(0);
        liftAnimator.setInterpolator(new LinearInterpolator());
        liftAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        liftAnimator.start();

        shakeAnimator = ObjectAnimator.ofFloat(appImage, "rotation", new float[]{0, -15, 15, 0});
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.setDuration(400L);
        shakeAnimator.setRepeatCount(2);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                slideAppImage();
            }
        });
        shakeAnimator.start();

    }

    private void slideAppImage() {
        // Flies from -10 dp to -(620 dp in px minus half the fan view's height in px); with
        // dp2px(620) = 1240 and a fan view 400 px tall, the end value is -(1240 - 200) = -1040 px.
        flyAnimator = ObjectAnimator.ofFloat(appImage, "translationY", new float[]{-DensityUtil.dp2px(this, 10), -(DensityUtil.dp2px(this, 620) - fengshanView.getHeight() / 2)});
        flyAnimator.setDuration(500L);
        flyAnimator.setRepeatCount(0);
        flyAnimator.setInterpolator(new LinearInterpolator());
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                fadeOutAppImage();
            }
        });
        flyAnimator.start();
    }

    /**
     * Last step of the chain: alpha goes from 1 to 0 over 500 ms, and the end listener does
     * nothing, so no further animation is scheduled.
     */
    private void fadeOutAppImage() {
        fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setDuration(500L).setRepeatCount(0);
        fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {


            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float float1 = (Float) valueAnimator.getAnimatedValue();
                appImage.setAlpha(float1);
            }
        });
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        fadeOutAnimator.start();
    }


    public class LocalBinder extends Binder {
    }

    /**
     * onFinished is called from onScanStop after LockService has been stopped if it was running.
     */
    public interface BoosterCallback {
        void onFinished();
    }
}
