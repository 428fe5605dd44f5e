/*
 * Shows the result screen after a boost. onCreate reads a BoostResult extra, colours the window,
 * fills the BoostResultLayout and starts its animations: the rocket and stars for a fresh boost,
 * or a posted BoostResultRunnable for an already-boosted result, plus a colour sweep.
 * postDelayedStep queues message 1 (interstitial) or 2 (native ad) on a main-looper WeakHandler,
 * and handleMessage acts on them. handleAdLoadedEvent and onResume can also call showNativeAd once
 * the layout's finished flag is set. The stopped and adShown flags gate these paths, onStop drops
 * queued messages, and onDestroy releases animation bitmaps and unregisters from EventBus.
 */
package com.briviren.touchmaster.boost;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.ad.TemplateView;
import com.briviren.touchmaster.boost.model.BoostResult;
import com.briviren.touchmaster.boost.widget.BoostResultLayout;
import com.briviren.touchmaster.boost.widget.RainStarsView;
import com.briviren.touchmaster.boost.widget.RocketView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.common.AppUtils;
import com.touch.lib.base.WeakHandler;
import shared.core.lib.base.activity.BaseActivity2;
import app.ad.AdConfig;
import app.core.lib.common.anim.Interpolators;
import app.core.main.ad.NativeAdHelper;
import app.ad.SlideUpRunnable;
import app.core.main.ad.TemplateStyle;
import f.d.d.d.ad.LoadedAdCache;
import f.d.d.d.ad.NativeAdCache;
import f.d.d.d.event.BoostNativeAdLoadedEvent;
import app.billing.BillingManager;
import app.core.main.billing.OptionsMenuHelper;
import app.boost.BoostListener;
import app.core.main.boost.BoostProgressUpdater;
import app.boost.result.BoostCountUpdater;
import app.boost.result.BoostResultAnimListener;
import app.boost.result.BoostResultRunnable;
import f.d.d.settings.Prefs;
import app.stats.EventLogger;
import app.core.lib.common.launch.IntentLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostActivity extends BaseActivity2 implements Handler.Callback {
    @BindView(R.id.boost)
    public BoostResultLayout mBootAnimView;
    @BindView(R.id.toolbar)
    public BeyondToolBar mToolBar;
    @BindView(R.id.root)
    public View mRootView;
    /**
     * Parcelable from the launching intent; when it is null, onCreate finishes the activity.
     */
    public BoostResult result;
    /**
     * Colour used for the root, toolbar and status bar: result.color, or boost_result_init when
     * that is 0.
     */
    public int resultColor;
    public Handler handler;
    /**
     * True from onStop until the next onResume; while set, ad-loaded events do not show the native
     * ad.
     */
    public boolean stopped;
    /**
     * Set only after an ad was actually placed, so showNativeAd places at most one ad per activity
     * instance.
     */
    public boolean adShown;
    /**
     * Looked up in onCreate; showNativeAd does nothing while it is null.
     */
    public ViewGroup adContainer;
    public NativeAdHelper adHelper = new NativeAdHelper();

    /**
     * A null result is simply not attached, which makes the new activity finish in onCreate.
     */
    public static void launch(Context context, BoostResult result) {
        Intent it = new Intent(context, BoostActivity.class);
        if (result != null) {
            it.putExtra("result", result);
        }
        IntentLauncher.launch(context, it);
    }

    /**
     * Returns early for VIP users, after an ad was already shown, or when there is no container.
     * It prefers AppUtils.nativeAd and falls back to NativeAdCache when there is none or
     * forceReload is set. If the cache lookup returns null, the existing AppUtils ad is still
     * used. When no ad is found nothing changes, so a later call can try again.
     */
    public final void showNativeAd() {
        if (BillingManager.getInstance().isVipValid()) {
            return;
        }
        if (adShown) {
            return;
        }
        if (adContainer == null)
            return;
        UnifiedNativeAd nativeAd = AppUtils.nativeAd;
        if (nativeAd == null || AppUtils.forceReload) {
            UnifiedNativeAd cachedAd = NativeAdCache.findNativeAd(null);
            if (cachedAd != null) {
                nativeAd = cachedAd;
            }
        }
        if (nativeAd != null) {
            NativeAdHelper helper = adHelper;
            ViewGroup container = adContainer;
            container.setVisibility(View.VISIBLE);
            TemplateStyle style = new TemplateStyle();
            style.titleColor = -1;
            style.bodyColor = -1;
            style.buttonColor = -1;
            style.backgroundColor = -1;
            TemplateView templateView = (TemplateView) container.findViewById(R.id.my_template);
            templateView.setStyles(style);
            templateView.setNativeAd(nativeAd);
            container.post(new SlideUpRunnable(helper, container));
            // Marks the current ad as used, so the next showNativeAd call looks in the cache
            // first.
            AppUtils.forceReload = true;
            // Shrink the result layout to make room for the ad
            BoostResultLayout layout = mBootAnimView;
            // scaledDown keeps the layout from shrinking twice. Example: circleSize 200 becomes
            // 150, titleSize 40 becomes 30, and topSpace 80 becomes round(80 × 0.75 × 0.25) = 15.
            if (!layout.scaledDown) {
                layout.scaledDown = true;
                layout.circleSize = Math.round(layout.circleSize * 0.75F);
                layout.titleSize = Math.round(layout.titleSize * 0.75F);
                layout.topSpace = Math.round(layout.topSpace * 0.75F * 0.25F);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = 0;
                }
                BoostResult layoutResult = layout.result;
                // For a fresh boost the freed-size text is hidden and the title becomes the
                // boosted string. An already-boosted result keeps its original message.
                if (layoutResult != null && !layoutResult.alreadyBoosted) {
                    layout.sizeView.setVisibility(View.GONE);
                    layout.titleView.setText(R.string.boosted);
                }
                layout.requestLayout();
                layout.applySizes();
            }
            adShown = true;
        }
    }

    /**
     * Runs on the main thread when a boost native ad finishes loading. It does nothing when an
     * interstitial is due (interval passed and one cached), while the activity is stopped, or
     * before the result animation has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdLoadedEvent(BoostNativeAdLoadedEvent event) {
        if (AppUtils.isFullAdIntervalPassed() && AppUtils.isAdCached()) {
            return;
        }
        if (stopped)
            return;
        if (!mBootAnimView.finished)
            return;
        showNativeAd();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 shows the cached interstitial, but only if AdConfig allows it, the activity is
        // neither finishing nor destroyed, and an ad is cached. The show time is then saved both
        // in prefs and through AppUtils.
        if (msg.what == 1) {
            if (AdConfig.shouldShowAd(true) && !isFinishing() && !isDestroyed() && AppUtils.isAdCached()) {
                InterstitialAd interstitialAd = LoadedAdCache.findLoadedAd("ca-app-pub-0000000000000000/0000000000");
                // A null lookup shows nothing and records no time.
                if (interstitialAd != null) {
                    interstitialAd.show();
                    Prefs.setLongPref("boost_result_full_ad_last_showtime",
                            System.currentTimeMillis());
                    AppUtils.recordFullAdShowTime();
                }
            }
        } else if (msg.what == 2) {
            showNativeAd();
        }
        // Returns true for every message, including unknown what values, so all are treated as
        // handled.
        return true;
    }

    /**
     * Chooses the follow-up ad step. When an interstitial is due and the result is a fresh boost,
     * it queues message 1 after 500 ms. In every other case, including already-boosted results, it
     * queues message 2 (native ad) after 300 ms. handler must already exist, so this is valid only
     * after onCreate. onStop drops anything queued here.
     */
    public static void postDelayedStep(BoostActivity activity) {
        boolean adIsReady = AppUtils.isFullAdIntervalPassed() && AppUtils.isAdCached();
        if (adIsReady) {
            if (activity.result != null && activity.result.alreadyBoosted) {
                activity.handler.sendEmptyMessageDelayed(2, 300);
            } else {
                activity.handler.sendEmptyMessageDelayed(1, 500);
            }
        } else {
            activity.handler.sendEmptyMessageDelayed(2, 300);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setContentView(R.layout.act_boost);
        ButterKnife.bind(this);
        adContainer = (ViewGroup) findViewById(R.id.native_ad_container);
        setActionBar(mToolBar);
        setActionBarDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        // Registering before loadNativeAd means a load-complete event posted after the load starts
        // reaches handleAdLoadedEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        AppUtils.showInterstitial();
        AppUtils.loadNativeAd(getApplicationContext());
        mToolBar.setTitleTextColor(Color.WHITE);
        mToolBar.setElevation(0);
        // The handler delivers messages to handleMessage on the main thread.
        handler = new WeakHandler<>(this, Looper.getMainLooper());
        result = getIntent().getParcelableExtra("result");
        // Without a result the activity finishes, but the page-show event at the end is still
        // logged.
        if (result != null) {
            resultColor = result.color;
            if (resultColor == 0) {
                resultColor = getResources().getColor(R.color.boost_result_init);
            }
            mRootView.setBackgroundColor(resultColor);
            mToolBar.setBackgroundColor(resultColor);
            getWindow().setStatusBarColor(resultColor);
            if (result != null) {
                BoostResultLayout layout = mBootAnimView;
                BoostListener listener = new BoostListener(this);
                layout.result = result;
                layout.listener = listener;
                layout.iconView.setImageDrawable(layout.getResources().getDrawable(R.drawable.boost_ok));
                layout.titleView.setText(layout.result.message);
                long freedBytes = layout.result.freedBytes;
                // A negative freedBytes hides the size text, and releasedSize is then counted from 0.
                if (freedBytes < 0L) {
                    layout.sizeView.setVisibility(View.GONE);
                } else {
                    layout.sizeView.setUnit(AppUtils.formatSizeUnit(freedBytes));
                    layout.sizeView.setNumber(AppUtils.formatSizeNumber(layout.result.freedBytes));
                }
                // Example: freedBytes -1 hides the size and gives releasedSize 0, while 5 000 000
                // shows the size and keeps releasedSize at 5 000 000.
                layout.releasedSize = layout.result.freedBytes;
                if (layout.releasedSize < 0L) {
                    layout.releasedSize = 0L;
                }
                layout.switcher.setDisplayedChild(0);
                // An already-boosted result skips the rocket and reaches the result state through
                // a posted runnable. A fresh boost starts the rocket flight and a 3-second
                // accelerating animator that drives the count through BoostCountUpdater and ends
                // through BoostResultAnimListener.
                if (layout.result.alreadyBoosted) {
                    layout.switcher.post(new BoostResultRunnable(layout));
                } else {
                    layout.switcher.setDisplayedChild(0);
                    layout.iconSwitcher.setDisplayedChild(0);
                    RocketView rocketView = (RocketView) layout.findViewById(R.id.rocket);
                    // rocketView and rainStarsView are set only on this fresh-boost path, which is
                    // why onDestroy null-checks them.
                    layout.rocketView = rocketView;
                    rocketView.flyAnimation.setDuration(rocketView.flyDuration);
                    // The start time is stamped just before the fly animation starts, with the
                    // duration set first.
                    rocketView.startTime = System.currentTimeMillis();
                    rocketView.startAnimation(rocketView.flyAnimation);
                    layout.rainStarsView = (RainStarsView) layout.findViewById(R.id.rain_stars);
                    AnimatorSet set = new AnimatorSet();
                    ValueAnimator starsAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    starsAnimator.setInterpolator(new AccelerateInterpolator());
                    starsAnimator.addUpdateListener(new BoostCountUpdater(layout));
                    set.playSequentially(starsAnimator);
                    // The set holds one animator, so its 3000 ms duration is that animator's
                    // duration.
                    set.setDuration(3000L);
                    set.addListener(new BoostResultAnimListener(layout));
                    set.start();
                }
                // The pulse starts for both fresh and already-boosted results.
                layout.pulse.animator.start();
            }
            // For a fresh boost, an int animator from 1 to 100 runs over 3 s after a 200 ms delay.
            // It feeds BoostProgressUpdater along with an ArgbEvaluator and result.targetColor.
            if (!result.alreadyBoosted) {
                int targetColor = result.targetColor;
                ValueAnimator animator = ValueAnimator.ofInt(1, 100);
                animator.setInterpolator(Interpolators.ENTER);
                animator.setDuration(3000);
                ArgbEvaluator evaluator = new ArgbEvaluator();
                animator.addUpdateListener(new BoostProgressUpdater(this, evaluator,
                        targetColor));
                animator.setStartDelay(200);
                animator.start();
            }
        } else {
            finish();
        }
        EventLogger.logEvent("boostResultPageShow", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.boost, menu);
        return true;
    }

    /**
     * Marks the rocket and star views released, clears their animations and recycles their
     * bitmaps. Each view and bitmap is null-checked, because the views exist only after a
     * fresh-boost onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BoostResultLayout layout = mBootAnimView;
        layout.clearAnimation();
        RocketView rocketView = layout.rocketView;
        if (rocketView != null) {
            // released is set before the bitmaps are recycled.
            rocketView.released = true;
            rocketView.clearAnimation();
            Bitmap rocketBitmap = rocketView.rocketBitmap;
            if (rocketBitmap != null) {
                rocketBitmap.recycle();
            }
            Bitmap flameBitmap = rocketView.flameBitmap;
            if (flameBitmap != null) {
                flameBitmap.recycle();
            }
            Bitmap cloudBitmap = rocketView.cloudBitmap;
            if (cloudBitmap != null) {
                cloudBitmap.recycle();
            }
        }
        RainStarsView rainStarsView = layout.rainStarsView;
        if (rainStarsView != null) {
            rainStarsView.released = true;
            rainStarsView.clearAnimation();
            Bitmap[] starBitmaps = rainStarsView.starBitmaps;
            if (starBitmaps != null) {
                for (Bitmap bitmap : starBitmaps) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper sees the item first, then the base class handles it and supplies the return
        // value.
        OptionsMenuHelper.handle(this, item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        // After the result animation has finished, coming back to the page shows the native ad
        // unless the full-ad interval has passed. Unlike handleAdLoadedEvent, this check ignores
        // whether an interstitial is cached.
        if (mBootAnimView.finished) {
            boolean adIsReady = AppUtils.isFullAdIntervalPassed();
            if (adIsReady) {
                return;
            }
            showNativeAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending delayed ad steps are dropped so nothing shows while the activity is stopped;
        // nothing re-posts them on resume.
        handler.removeMessages(1);
        handler.removeMessages(2);
        stopped = true;
    }
}
