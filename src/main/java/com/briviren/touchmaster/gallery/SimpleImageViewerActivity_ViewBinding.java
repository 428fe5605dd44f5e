package com.briviren.touchmaster.gallery;

import android.view.View;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.support.bigimage.view.BigImageView;

import d.b.c_2;

public class SimpleImageViewerActivity_ViewBinding implements Unbinder {
  /**
   * The field is assigned in the constructor, so it is set as soon as ButterKnife.bind creates
   * this binding.
   */
  public SimpleImageViewerActivity_ViewBinding(SimpleImageViewerActivity target, View source) {
    target.mBigImageView = c_2.b(source, R.id.image, "field 'mBigImageView'", BigImageView.class);
  }

  @Override
  public void unbind() {
    // No references are held, so there is nothing to clear.
  }
}
