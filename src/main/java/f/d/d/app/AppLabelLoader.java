/*
 * Loads an installed package's user-visible label into a TextView. A hit in the process-wide cache
 * is used directly. Otherwise the label is looked up through PackageManager on an IO thread and
 * set on the main thread. Successful lookups fill the cache, so later calls for the same package
 * are synchronous. Each asynchronous load is tied to the view's attach state, so detaching the
 * view cancels a pending lookup.
 */
package f.d.d.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.briviren.touchmaster.app.TouchApp;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class AppLabelLoader
{
    /**
     * Holds only labels that were found; misses are not stored, so an unknown package is looked up
     * again on every call. Concurrent loads of one package may both write, and the later put
     * replaces the earlier one.
     */
    public static final Map<String, CharSequence> labelCache = new ConcurrentHashMap<>();

    public static void loadAppLabel(final String packageName, final TextView textView)
    {
        if (packageName == null)
        {
            return;
        }
        CharSequence label = labelCache.get(packageName);
        // A cache hit sets the text at once and returns before any task or listener is created.
        if (label != null)
        {
            textView.setText(label);
            return;
        }

        final Disposable task = Single.fromCallable(new Callable<CharSequence>()
        {
            @Override
            public CharSequence call() throws Exception
            {
                Context context = TouchApp.getAppContext();
                if (context == null)
                {
                    // A null result makes the Single fail with a NullPointerException, which lands
                    // in the empty error consumer below, so the view keeps its current text; an
                    // unknown package ends the same way.
                    return null;
                }
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null)
                {
                    try
                    {
                        ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                        if (info != null)
                        {
                            CharSequence label = info.loadLabel(packageManager);
                            labelCache.put(packageName, label);
                            return label;
                        }
                    }
                    catch (PackageManager.NameNotFoundException ignored)
                    {
                    }
                }

                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>()
                {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception
                    {
                        if (textView != null)
                        {
                            textView.setText(charSequence);
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override

                    public void accept(Throwable throwable) throws Exception
                    {
                    }
                });
        // Each call adds a listener to the text view; it removes itself at the detach that ends its task.
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {

            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                if (task != null && !task.isDisposed())
                {
                    task.dispose();
                }
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

}
