/*
 * Handles a pick in the sample rate list. A VIP-only rate chosen by a user without valid VIP opens
 * the VIP page; any other rate is shown, saved as sr_audio_samplerate and closes the list.
 */
package f.d.d.listeners;

import android.content.DialogInterface;

import com.briviren.touchmaster.ui.SrSettingsActivity;

import app.billing.BillingManager;
import com.touch.main.dialog.DialogUtils;
import app.core.main.record.SampleRateUtils;
import f.d.d.settings.Prefs;

// 选择采样率的点击监听器，点击item后的回调
public class SampleRateClickListener implements DialogInterface.OnClickListener {
    public final SrSettingsActivity activity;

    public SampleRateClickListener(SrSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes getSampleRates, so the list rows must be in the same order.
        float rate = SampleRateUtils.getSampleRates()[which];

        // 该采样率需要VIP，但用户不是VIP
        if (SampleRateUtils.isVipRate(rate) && !BillingManager.getInstance().isVipValid()) {
            SrSettingsActivity activity = this.activity;
            if (activity == null) {
                throw null;
            }
            // The dialog stays open here, so the user can pick a different rate.
            DialogUtils.showVipPage(activity);
        } else {
            // 可用的采样率
            this.activity.mAudioSampleRateView.setText(SampleRateUtils.getLabel(rate));
            Prefs.setFloatPref("sr_audio_samplerate", rate);
            dialog.dismiss();
        }
    }
}
