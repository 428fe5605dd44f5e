/*
 * Checks that each row of the screenshot settings screen opens its picker or toggles its switch,
 * and that the choice is written through CapUtils and shown on the row. Most rows open an
 * AlertDialog that is read back with ShadowDialog.getLatestDialog. A choice is then made through
 * the shadow or through a dialog button. The prefix dialog stays open on a bad name. The auto-crop
 * picker sends a choice that needs VIP to VipActivity and does not store it.
 */
package com.briviren.touchmaster.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.bill.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.core.lib.common.PrefsStore;
import app.screenshot.ui.CapUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotSettingsActivityTest {
    /** ButterKnife takes one click per frame, so the frame ends after each. */
    private static void click(ScreenshotSettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast holds because every row passed here opens an AlertDialog, and the latest dialog is
     * the one this click just opened.
     */
    private static AlertDialog open(ScreenshotSettingsActivity activity, int row) {
        click(activity, row);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rowsShowAndWriteTheirValues() {
        ScreenshotSettingsActivity activity = Robolectric.buildActivity(ScreenshotSettingsActivity.class).setup().get();
        // A fresh activity shows the default format, JPEG, which the reset below restores.
        assertEquals("JPEG", activity.mSaveFormatView.getText().toString());

        // Item 1 of the format list is PNG; choosing it updates the stored value, the row text and
        // the format icon, whose resource id is traced back through the drawable's shadow.
        shadowOf(open(activity, R.id.save_format_layout)).clickOnItem(1);
        assertEquals("PNG", CapUtils.getSaveFormat());
        assertEquals("PNG", activity.mSaveFormatView.getText().toString());
        assertEquals(R.drawable.ic_png, shadowOf(activity.mFormatView.getDrawable()).getCreatedFromResId());

        // Item 2 of the quality list stores 80, which the reset later turns back into 100.
        shadowOf(open(activity, R.id.save_quality_layout)).clickOnItem(2);
        assertEquals(80, CapUtils.getSaveQuality());

        // Clicking the whole row flips its switch; thumbnails start on, so one click turns them
        // off.
        click(activity, R.id.layout_thumb);
        assertFalse(CapUtils.shouldShowThumb());
        // Capture sound starts off, so one click turns it on.
        click(activity, R.id.layout_capture_sound);
        assertTrue(activity.mCaptureSwitch.isChecked());

        // Reset only asks first; the defaults come back once the dialog's positive button is
        // clicked and the looper has run.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.reset));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JPEG", CapUtils.getSaveFormat());
        assertEquals("100", activity.mSaveQualityView.getText().toString());
        assertTrue(activity.mThumbSwitch.isChecked());

    }

    @Test
    public void prefixRefusesAnEmptyOrInvalidName() {
        ScreenshotSettingsActivity activity = Robolectric.buildActivity(ScreenshotSettingsActivity.class).setup().get();
        AlertDialog dialog = open(activity, R.id.file_prefix_layout);
        EditText edit = dialog.findViewById(android.R.id.edit);
        // A blank name, one with a slash and one with a question mark are each refused, and the
        // dialog stays open so the user can edit the name.
        for (String bad : new String[]{" ", "a/b", "x?"}) {
            edit.setText(bad);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(dialog.isShowing());
        }
        // None of the refused names was stored, so the default prefix is still in place.
        assertEquals("touchmaster_", CapUtils.getFilePrefix());
        edit.setText("my_shot");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid name closes the dialog and is written to both CapUtils and the row text.
        assertFalse(dialog.isShowing());
        assertEquals("my_shot", CapUtils.getFilePrefix());
        assertEquals("my_shot", activity.mFilePrefixView.getText().toString());
    }

    @Test
    public void autoCropNeedsVip() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenshotSettingsActivity activity = Robolectric.buildActivity(ScreenshotSettingsActivity.class).setup().get();
        AlertDialog dialog = open(activity, R.id.auto_crop_layout);
        // The shadow exposes the dialog's ListView so that an item click can be made as a user
        // would make it.
        ListView list = (ListView) shadowOf(dialog).getView();
        shadowOf(list).performItemClick(1);
        // Item 1 needs VIP, so VipActivity is started from the application context while the
        // dialog stays up.
        assertEquals(VipActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused choice was not stored, so confirming the dialog keeps mode 0, which the row
        // shows as off.
        assertEquals(0, CapUtils.getAutoCropMode());
        assertEquals(app.getString(R.string.auto_crop_off), activity.mAutoCropView.getText().toString());
        // By the end the red-dot flag for the capture settings has been set.
        assertTrue(PrefsStore.getBoolean("cap_settings_red_cleared", false));
    }
}
