/*
 * Looks up views in an inflated ArtistListActivity layout, stores them in the activity's fields
 * and makes the grant button request permission to write external storage. The constructor needs
 * the layout to be inflated first. unbind only clears this binding's own references.
 */
package com.briviren.touchmaster.music;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArtistListActivity_ViewBinding implements Unbinder {
    public ArtistListActivity target;
    public View grantButton;

    public ArtistListActivity_ViewBinding(final ArtistListActivity target, View view) {
        this.target = target;
        // Each lookup fails with an error naming the given field when the id is absent from the
        // layout.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(view, R.id.loading, "field 'mLoadingView'");
        target.mPermissionLayout = Utils.findRequiredView(view, R.id.permission_layout, "field 'mPermissionLayout'");
        (this.grantButton = Utils.findRequiredView(view, R.id.grant, "method 'onGrantClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ArtistListActivity activity = target;
                activity.mPermissionRequested = true;
                // The rationale flag is read before the request is made, so it reflects the state
                // before the permission dialog appears.
                activity.mShouldShowRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Request code 1 identifies this request in the activity's permission result
                // callback.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });
    }

    @Override
    public void unbind() {
        // Drops the references held by this binding
        target = null;
        grantButton = null;
    }
}
