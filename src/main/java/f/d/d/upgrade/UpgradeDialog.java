/*
 * Builds and runs the upgrade prompt shown through the host's dialog queue. The constructor
 * inflates the layout and fills it from an UpgradeInfo: type 1 shows a skip checkbox, and any
 * other type shows the forced-update tip instead. While the dialog is shown, the OK button pulses.
 * OK removes the dialog from the queue and posts a store launch to the host. Close removes it and,
 * for a skippable upgrade whose checkbox was touched, saves the skip choice and clears
 * UpgradeManager's running check and result.
 */
package f.d.d.upgrade;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briviren.touchmaster.R;

import app.core.lib.common.anim.Interpolators;
import app.core.lib.common.launch.IntentLauncher;
import app.core.main.popup.BaseDialog;
import app.core.main.popup.DialogHost;
import app.core.main.popup.DialogQueue;
import f.d.d.settings.Prefs;
import com.touch.main.state.AppListener;
import com.touch.main.state.AppState;

public class UpgradeDialog extends BaseDialog implements View.OnClickListener {

    public CheckBox checkBox;
    public Animator animator;
    public View rootView;
    public View okButton;
    public UpgradeInfo info;
    /**
     * Set by DialogCheckListener on any checkbox change; the skip preference is written only when
     * this is true.
     */
    public boolean userChecked;

    public UpgradeDialog(Context context, UpgradeInfo upgradeInfo) {
        super(context);
        info = upgradeInfo;

        rootView = LayoutInflater.from(this.context).inflate(R.layout.win_upgrade, null);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        okButton = rootView.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        checkBox = (CheckBox) rootView.findViewById(R.id.cb);
        TextView tvSubtitle = (TextView) rootView.findViewById(R.id.subtitle);
        // The new version name fills the format argument of upgrade_subtitle.
        tvSubtitle.setText(String.format(this.context.getString(R.string.upgrade_subtitle), info.newVerName));
        TextView forceTip = (TextView) rootView.findViewById(R.id.force_tip);
        if (info.type == 1) {
            checkBox.setVisibility(View.VISIBLE);
            forceTip.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            forceTip.setVisibility(View.VISIBLE);
        }

        checkBox.setOnCheckedChangeListener(new DialogCheckListener(this));
        TextView tvMsg = (TextView) rootView.findViewById(R.id.msg);
        String localized = info.localizedMsg;
        // A null or empty localized message falls back to the default msg.
        if (TextUtils.isEmpty(localized)) {
            localized = info.msg;
        }
        tvMsg.setText(localized);
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void startAnimation() {
        // Any earlier animator is cancelled first, so repeated calls do not run two pulses on the
        // button.
        if (animator != null) {
            animator.cancel();
        }
        // Scales the button up 10% and back over 1.5 seconds per cycle, repeating up to 99999
        // times.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.1f, 1.0f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.1f, 1.0f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(this.okButton, holderX, holderY);
        scale.setRepeatCount(99999);
        scale.setInterpolator(Interpolators.STANDARD);
        scale.setDuration(1500L);
        scale.start();
        animator = scale;
    }

    @Override
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // 点击更新
            if (animator != null) {
                // Unlike cancel, end jumps the button to the animation's end values, here scale
                // 1.0.
                animator.end();
            }
            AppListener listener = AppState.Holder.INSTANCE.listener;
            if (listener != null) {
                // The app listener must be a DialogHost, or this cast throws ClassCastException.
                DialogHost host = (DialogHost) listener;
                DialogQueue queue = host.dialogQueue;
                if (queue != null) {
                    queue.remove(this);
                }
            }
            // 交给宿主打开Google Play商店页面
            AppState appState = AppState.Holder.INSTANCE;
            Runnable openStore = new Runnable() {
                @Override
                public void run() {
                    IntentLauncher.openInStore(context, context.getPackageName(), "com.android.vending");
                }
            };
            // With no listener in AppState, the store launch is skipped, as is the queue removal
            // above.
            AppListener hostListener = appState.listener;
            if (hostListener != null) {
                ((DialogHost) hostListener).post(openStore);
            }
        } else if (v.getId() == R.id.close) {
            AppListener listener = AppState.Holder.INSTANCE.listener;
            if (listener != null) {
                DialogHost host = (DialogHost) listener;
                DialogQueue queue = host.dialogQueue;
                if (queue != null) {
                    queue.remove(this);
                }
            }
            // 用户操作过复选框时，保存是否跳过此版本
            if (this.info.type == 1 && this.userChecked) {
                // For example, newVerCode 500010 writes skip_upgrade_500010, which
                // UpgradeManager's filter checks on a later fetch of that version.
                int verCode = this.info.newVerCode;
                boolean isChecked = this.checkBox.isChecked();
                Prefs.setBoolPref("skip_upgrade_" + verCode, isChecked);
                // Disposing stops a running check from setting upgradeInfo again; the stored
                // result is then cleared.
                if (UpgradeManager.subscription != null) {
                    UpgradeManager.subscription.dispose();
                }
                UpgradeManager.upgradeInfo = null;
            }
        }
    }
}
