/*
 * Stores a clone of an intent along with an origin type and extras, so later changes to the
 * caller's intent do not reach it; extras stay shared.
 */
package f.d.d.launch;

import android.content.Intent;
import android.os.Bundle;

public class IntentBundle
{
    public Intent intent;
    public int fromType;
    public Bundle extras;

    public IntentBundle(Intent intent, int fromType,int editAction, Bundle extras)
    {
        this.intent = intent == null ? null : (Intent) intent.clone();
        this.fromType = fromType;
        this.extras = extras;
    }
}
