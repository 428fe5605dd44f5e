/*
 * Fills the viewer's BigImageView field from the view with id image when ButterKnife.bind runs;
 * findRequiredViewAsType fails if that view is missing or has another type.
 */
package com.briviren.touchmaster.gallery;

import android.view.View;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.github.piasy.biv.view.BigImageView;

import butterknife.internal.Utils;

public class SimpleImageViewerActivity_ViewBinding implements Unbinder {
  public SimpleImageViewerActivity_ViewBinding(SimpleImageViewerActivity target, View source) {
    target.mBigImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mBigImageView'", BigImageView.class);
  }

  @Override
  public void unbind() {
    // No references are held, so there is nothing to clear.
  }
}
