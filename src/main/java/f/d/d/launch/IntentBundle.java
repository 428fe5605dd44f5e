package f.d.d.launch;

import android.content.Intent;
import android.os.Bundle;

public class IntentBundle
{
    public Intent intent;
    public int flags;
    public Bundle extras;

    public IntentBundle(Intent intent, int flags,int field2, Bundle extras)
    {
        // Keeps a clone, so the caller's later intent edits don't show here.
        this.intent = intent == null ? null : (Intent) intent.clone();
        this.flags = flags;
        this.extras = extras;
    }
}
