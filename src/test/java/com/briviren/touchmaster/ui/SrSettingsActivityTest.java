/*
 * Checks that the screen-recorder settings rows store the chosen audio source and sample rate and
 * show them on the row, and that a sample rate reserved for VIP users leaves the stored value
 * alone and opens VipActivity. Each pick clicks a row, then clicks an item in the list dialog it
 * opened.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.app.Application;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.bill.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SrSettingsActivityTest {
    /**
     * The dialog is returned so a caller can check whether it stayed open after the item click.
     */
    private static AlertDialog pick(SrSettingsActivity activity, int row, int item) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        return dialog;
    }

    @Test
    public void settingsWriteTheirValuesAndAVipRateNeedsVip() {
        Application app = RuntimeEnvironment.getApplication();
        // This is set before the activity is built, so anything the activity reads from it while
        // being created already sees true.
        Prefs.setBoolPref("sr_never_show_2", true);
        SrSettingsActivity activity = Robolectric.buildActivity(SrSettingsActivity.class).setup().get();

        // Item 1 of the source list is the microphone, stored as 1 and shown with the sr_audio_mic
        // string.
        pick(activity, R.id.audio_source_layout, 1);
        assertEquals(1, PrefsStore.getInt("sr_audio_source", -1));
        assertEquals(app.getString(R.string.sr_audio_mic), activity.mAudioSourceView.getText().toString());

        pick(activity, R.id.audio_samplerate_layout, 2);
        // Rates are stored as floats: item 2 stores 22050, which the row shows as "22.05 kHz".
        assertEquals(22050f, Prefs.getFloatPref("sr_audio_samplerate", 0), 0);
        assertEquals("22.05 kHz", activity.mAudioSampleRateView.getText().toString());

        // Item 4 is a VIP rate, so the 22050 chosen before stays stored and the dialog is not
        // dismissed.
        AlertDialog vipRate = pick(activity, R.id.audio_samplerate_layout, 4);
        assertEquals(22050f, Prefs.getFloatPref("sr_audio_samplerate", 0), 0);
        assertTrue(vipRate.isShowing());
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
