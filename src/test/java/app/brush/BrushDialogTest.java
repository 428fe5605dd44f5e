package app.brush;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.screenshot.CapReqActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.lib.common.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrushDialogTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(View view, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, y + 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 120, y + 20, 0));
    }

    @Test
    public void brushDrawsUndoesRedoesAndKeepsItsPen() {
        Application app = RuntimeEnvironment.getApplication();
        BrushDialog brush = new BrushDialog(app);
        brush.show();
        idle();
        assertFalse(brush.undoView.isEnabled());
        stroke(brush.palette, 200);
        stroke(brush.palette, 300);
        assertEquals(2, brush.palette.drawingList.size());
        assertTrue(brush.undoView.isEnabled());

        brush.undoView.performClick();
        assertEquals(1, brush.palette.drawingList.size());
        assertTrue(brush.redoView.isEnabled());
        brush.redoView.performClick();
        assertEquals(2, brush.palette.drawingList.size());
        assertFalse(brush.redoView.isEnabled());

        brush.rootView.findViewById(R.id.style).performClick();
        idle();
        RecyclerView colors = brush.colorRecycler;
        colors.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 1000, 100);
        colors.findViewHolderForLayoutPosition(3).itemView.performClick();
        assertEquals(BrushDialog.presetColors[3], brush.palette.getPenColor());
        brush.rootView.<android.widget.SeekBar>findViewById(R.id.seek).setProgress(4);
        assertEquals(BrushConfig.minSize + 4, brush.penSize);

        brush.rootView.findViewById(R.id.close).performClick();
        assertNull(brush.rootView.getParent());
        assertEquals(BrushDialog.presetColors[3], PrefsStore.getInt("brush_pen_color", 0));
        assertEquals(BrushConfig.minSize + 4, PrefsStore.getInt("brush_pen_size", 0));
    }

    @Test
    public void saveHidesTheToolbarAndAsksToCaptureTheDrawing() {
        Application app = RuntimeEnvironment.getApplication();
        BrushDialog brush = new BrushDialog(app);
        brush.show();
        brush.rootView.findViewById(R.id.save).performClick();
        idle();
        assertEquals(0f, brush.toolbar.getAlpha(), 0);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(CapReqActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getBundleExtra("extras").getInt("action"));
    }
}
