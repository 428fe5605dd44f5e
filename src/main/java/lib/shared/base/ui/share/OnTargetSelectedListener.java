/*
 * A callback that receives the ResolveInfo of the app picked in the share list.
 */
package lib.shared.base.ui.share;

import android.content.pm.ResolveInfo;

/**
 * The app that the user chose to share with.
 */
public interface OnTargetSelectedListener {
    void onTargetSelected(ResolveInfo resolveInfo);
}
