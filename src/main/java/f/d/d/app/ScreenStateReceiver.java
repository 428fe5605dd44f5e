/*
 * Reacts to screen and unlock broadcasts to keep TouchService running and to close on-screen
 * prompts. register attaches one receiver to the application context. Screen-on and user-present
 * each schedule a service check one second later on the main thread. Screen-off cancels any
 * pending check and dismisses the current score guide and ad dialog. On Vivo devices an extra
 * broadcast records that the system hid this app's floating window.
 */
package f.d.d.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.briviren.touchmaster.app.TouchApp;
import com.briviren.touchmaster.app.TouchService;
import com.touch.lib.base.device.RomUtils;
import com.touch.main.dialog.AdDialog;
import com.touch.main.dialog.DialogUtils;
import app.score.guide.ScoreGuide;
import com.touch.main.locale.LocaleUtils;
import f.d.d.settings.Prefs;

import java.util.List;

public class ScreenStateReceiver extends BroadcastReceiver
{
    public static void register(Context context)
    {
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        screenStatusIF.addAction(Intent.ACTION_USER_PRESENT);
        if (RomUtils.isVivo())
        {
            screenStatusIF.addAction("FLOAT_WINDOW_CHANGE_TO_HIDE");
        }
        context.getApplicationContext().registerReceiver(new ScreenStateReceiver(), screenStatusIF);
    }

    /**
     * Bound to the main looper, so the check runs on the main thread, and the posts and removals
     * from onReceive all act on one queue.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static Runnable checkServiceRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            boolean serviceRunning = false;
            ActivityManager manager = (ActivityManager) TouchApp.instance.getSystemService(
                    Context.ACTIVITY_SERVICE);
            if (manager != null)
            {
                // Only the first five running services are examined, and on Android O and later
                // this call lists only the app's own services; if TouchService is not among them
                // it is started again.
                List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(5);
                if (services != null)
                {
                    for (ActivityManager.RunningServiceInfo service : services)
                    {
                        if (service.service != null
                                && TouchService.class.getName()
                                .equals(service.service.getClassName()))
                        {
                            serviceRunning = true;
                            break;
                        }
                    }
                }
            }
            if (!serviceRunning)
            {
                TouchService.startTouchService(TouchApp.instance);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            return;
        }
        final String action = intent.getAction();
        if ("FLOAT_WINDOW_CHANGE_TO_HIDE".equals(action))
        {
            String pkgName = intent.getStringExtra("PKG_NAME");
            // Only a hide notice naming this app's own package sets the preference; notices for
            // other packages are ignored.
            if (context.getPackageName().equals(pkgName))
            {
                Prefs.setBoolPref("vivo_float_hide", true);
            }
        }
        else if (Intent.ACTION_SCREEN_ON.equals(action))
        {
            // Removing before posting debounces the check: screen-on at 0 ms and user-present at
            // 400 ms yield one check at 1400 ms, not two.
            handler.removeCallbacks(checkServiceRunnable);
            handler.postDelayed(checkServiceRunnable, 1000);
        }
        else if (Intent.ACTION_USER_PRESENT.equals(action))
        {
            handler.removeCallbacks(checkServiceRunnable);
            handler.postDelayed(checkServiceRunnable, 1000);
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            handler.removeCallbacks(checkServiceRunnable);
            ScoreGuide guide = LocaleUtils.scoreGuide;
            if (guide != null)
            {
                guide.dismiss();
            }
            AdDialog adDialog = DialogUtils.currentDialog;
            if (adDialog != null)
            {
                adDialog.dismiss();
            }
        }
    }
}
