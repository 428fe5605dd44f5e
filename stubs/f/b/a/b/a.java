/*
 * Stand-in for an unnamed outside SDK that the app initialises at start: init marks it ready on the
 * main looper and then runs the tasks queued in f.b.a.b.b.d.
 */
package f.b.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a {
    public static void b(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                b.c = true;
                while (!b.d.isEmpty()) {
                    b.d.remove(0).run();
                }
            }
        });
    }
}
