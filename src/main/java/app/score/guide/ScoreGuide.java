/*
 * Shows a prompt as an overlay window above other apps and handles its two buttons. showIfDue asks
 * ScoreGuideConfig whether the prompt is due, builds the view and window parameters, adds the
 * window, records the guide in LocaleUtils.scoreGuide and stores the show time. That static field
 * blocks a second guide while one is recorded, and dismiss clears it. The ok button calls
 * IntentLauncher.openInStore with the app's package name, dismisses the window, sets a clicked
 * flag and logs the click. The close button dismisses the window and logs the click.
 */
package app.score.guide;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import com.touch.main.locale.LocaleUtils;
import f.d.d.settings.Prefs;
import app.stats.EventLogger;
import app.core.lib.common.launch.IntentLauncher;
import common.base.lib.app.rom.WindowTypes;

public class ScoreGuide implements View.OnClickListener {
    public interface ScoreGuideListener {
    }

    public ScoreGuideListener listener;
    public View rootView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public View okButton;
    public int guideId;
    public Animator animator;

    public ScoreGuide(
            Context context, ScoreGuideListener listener) {
        this.listener = listener;
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.rootView = LayoutInflater.from(context).inflate(R.layout.score_guide, null);
        this.okButton = this.rootView.findViewById(R.id.ok);
        this.okButton.setOnClickListener(this);
        this.rootView.findViewById(R.id.close).setOnClickListener(this);
        TextView msgTextView = (TextView) this.rootView.findViewById(R.id.msg);
        msgTextView.setText(R.string.score_guide_msg);
        this.layoutParams = new WindowManager.LayoutParams();
        // Width is 90% of the display width in pixels, rounded; for example, 1080 gives 972.
        // Height follows the content.
        this.layoutParams.width = Math.round(context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.type = WindowTypes.getOverlayType();
        this.layoutParams.format = PixelFormat.RGBA_8888;
        // Using |= keeps any existing flags while adding dimming. dimAmount 0.3 sets how dark the
        // area behind the window becomes.
        this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.layoutParams.dimAmount = 0.3f;
        this.layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        this.layoutParams.windowAnimations = R.style.Doodle_STYLE_POP_ANIM;
    }

    /**
     * Shows the guide over other apps when it is due. Each rate-us counter's writer calls this after
     * counting.
     */
    public static void showIfDue(Context context) {
        if (LocaleUtils.scoreGuide != null || !ScoreGuideConfig.shouldShow()) {
            return;
        }
        // The listener is non-null, so dismiss clears LocaleUtils.scoreGuide and a later showIfDue
        // can add a guide again.
        ScoreGuide guide = new ScoreGuide(context, new NoOpScoreGuideListener());
        // addView runs before the field and time are set, so if it throws, nothing is recorded.
        guide.windowManager.addView(guide.rootView, guide.layoutParams);
        LocaleUtils.scoreGuide = guide;
        Prefs.setLongPref("score_guide_show_time", System.currentTimeMillis());
    }

    public static void logClick(int guideId, boolean okClicked) {
        // Builds the event name from the button and guideId; for example, ok with guideId 0 gives
        // score_guide_click_ok_0. guideId is never assigned in this class, so it stays 0 unless
        // set through the public field.
        EventLogger.logEvent(okClicked ? ("score_guide_click_ok_" + guideId) : ("score_guide_click_close_" + guideId), null);
    }

    public void dismiss() {
        // A view with no parent is not attached, so calling dismiss on an already removed guide
        // does nothing.
        if (this.rootView.getParent() != null) {
            try {
                // Any error thrown here is swallowed, and LocaleUtils.scoreGuide then stays set.
                this.windowManager.removeViewImmediate(this.rootView);
                // scoreGuide is cleared only for guides built with a non-null listener.
                if (this.listener != null) {
                    LocaleUtils.scoreGuide = null;
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            IntentLauncher.openInStore(this.context, this.context.getPackageName(), "com.android.vending");
            dismiss();
            // ScoreGuideConfig.shouldShow reads a flag under this same key through PrefsStore, and
            // once that flag is true it stops showing the guide.
            Prefs.setBoolPref("score_guide_clicked", true);
            logClick(this.guideId, true);
            // animator is never set in this class, so this runs only if a caller assigned the
            // public field.
            if (this.animator != null) {
                this.animator.end();
            }
        } else if (view.getId() == R.id.close) {
            dismiss();
            logClick(this.guideId, false);
        }
    }
}
