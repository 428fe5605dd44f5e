/*
 * Connects TouchActivity's two view fields to views found in a root view, and clears them again on
 * unbind.
 */
package com.briviren.touchmaster.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.internal.Utils;

public class TouchActivity_ViewBinding implements Unbinder {
  public TouchActivity target;

  public TouchActivity_ViewBinding(TouchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, naming the
    // field in the message.
    target.mShimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer, "field 'mShimmerLayout'", ShimmerFrameLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    TouchActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShimmerLayout = null;
    target.mTitleView = null;
  }
}
