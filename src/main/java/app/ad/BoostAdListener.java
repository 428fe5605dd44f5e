package app.ad;

import android.os.Handler;

import com.briviren.touchmaster.boost.BoostActivity;

import app.dialog.DialogUtils;
import base.util.lifecycle.ActivityTracker;
import f.g.b.b.a.c_2;
import f.g.b.b.a.u.i_2;

public class BoostAdListener extends c_2 implements i_2.a {

    public String adUnitId;

    /**
     * The id is stored only, not read in this class.
     */
    public BoostAdListener(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void s(int i) {
    }

    @Override
    public void m() {

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity current after 100 ms, not at callback time, decides whether the
                // dialog shows.
                if (!(ActivityTracker.INSTANCE.getCurrentActivity() instanceof BoostActivity)) {
                    DialogUtils.show(true);
                }
            }
        }, 100);
    }

    @Override
    public void p() {
    }

    @Override
    public void L() {
    }

    @Override
    public void G() {
    }

    @Override
    public void E() {
    }

    @Override
    public void c(i_2 adLoader) {
    }
}
