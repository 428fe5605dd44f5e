/*
 * Connects VipActivity's fields to the views in its layout and sets up its click handlers. Each
 * required lookup throws, naming the field, if the id is absent from the layout. The year row, the
 * month text and the lifetime text each launch a billing flow for the product that
 * updateProductViews last stored, and each logs a tap event. OK closes the activity, and retry
 * restarts loading. The view fields here keep the clickable views so that unbind can detach their
 * listeners and clear every field in the activity.
 */
package com.briviren.touchmaster.bill;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.billing.BillingManager;
import app.stats.EventLogger;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  public VipActivity target;

  /**
   * These clickable views are kept only so that unbind can remove their listeners.
   */
  public View yearLayout;

  public View monthLayout;

  public View lifetimeLayout;

  public View okButton;

  public View retryButton;

  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.year_layout, "field 'mYearLayout' and method 'onOneYearLayoutClick'");
    target.mYearLayout = view;
    yearLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        VipActivity activity = target;
        // A null product means its details are not loaded. The purchase is skipped, but the tap is
        // still logged.
        if (activity.yearProduct != null) {
          BillingManager.getInstance().launchBillingFlow(activity, activity.yearProduct);
        }
        EventLogger.logEvent("billClickOneYear", null);
      }
    });
    target.mDiscountView = Utils.findRequiredViewAsType(source, R.id.discount_year, "field 'mDiscountView'", TextView.class);
    target.mYearTextView = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYearTextView'", TextView.class);
    // For the monthly option the text view itself is the click target, not a surrounding layout.
    view = Utils.findRequiredView(source, R.id.month, "field 'mMonthTextView' and method 'onOneMonthLayoutClick'");
    target.mMonthTextView = Utils.castView(view, R.id.month, "field 'mMonthTextView'", TextView.class);
    monthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        VipActivity activity = target;
        if (activity.monthProduct != null) {
          BillingManager.getInstance().launchBillingFlow(activity, activity.monthProduct);
        }
        EventLogger.logEvent("billClickOneMonth", null);
      }
    });
    view = Utils.findRequiredView(source, R.id.lifetime, "field 'mLifeTimeTextView' and method 'onLifeTimeLayoutClick'");
    target.mLifeTimeTextView = Utils.castView(view, R.id.lifetime, "field 'mLifeTimeTextView'", TextView.class);
    lifetimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        VipActivity activity = target;
        if (activity.lifetimeProduct != null) {
          BillingManager.getInstance().launchBillingFlow(activity, activity.lifetimeProduct);
        }
        EventLogger.logEvent("billClickLifeTime", null);
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mContentView = Utils.findRequiredView(source, R.id.content, "field 'mContentView'");
    target.mRetryView = Utils.findRequiredView(source, R.id.error_layout, "field 'mRetryView'");
    view = Utils.findRequiredView(source, R.id.ok, "field 'mOkView' and method 'onOkClick'");
    target.mOkView = view;
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'mTitleView'", TextView.class);
    target.mTipLayout = Utils.findRequiredView(source, R.id.tip_layout, "field 'mTipLayout'");
    target.mVipLayout = Utils.findRequiredView(source, R.id.vip_layout, "field 'mVipLayout'");
    target.mOkLayout = Utils.findRequiredView(source, R.id.ok_layout, "field 'mOkLayout'");
    target.mShimmer = Utils.findRequiredViewAsType(source, R.id.shimmer, "field 'mShimmer'", ShimmerFrameLayout.class);
    target.mYearTipView = Utils.findRequiredViewAsType(source, R.id.year_tip, "field 'mYearTipView'", TextView.class);
    target.mMonthTipView = Utils.findRequiredViewAsType(source, R.id.month_tip, "field 'mMonthTipView'", TextView.class);
    target.mRemoveAdView = Utils.findRequiredViewAsType(source, R.id.remove_ad, "field 'mRemoveAdView'", TextView.class);
    // The retry button has no field in the activity; only this binding holds it.
    view = Utils.findRequiredView(source, R.id.retry, "method 'onRetryClick'");
    retryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        VipActivity activity = target;
        boolean connecting = BillingManager.getInstance().isConnecting;
        BillingManager bm = BillingManager.getInstance();
        boolean queryStarted = bm.subsQueryStarted || bm.inAppQueryStarted;
        // If nothing is connecting and the client is not ready, it reconnects. If the client is
        // ready with no query in flight, it queries the details again. While a connection or query
        // is running, nothing new starts.
        if (!connecting && !BillingManager.getInstance().isBillingReady()) {
          BillingManager.getInstance().startConnection();
        } else {
          if (BillingManager.getInstance().isBillingReady() && !queryStarted) {
            BillingManager.getInstance().querySkuDetails();
          }
        }
        // Loading is shown in every case, and a later BillingListener callback on the activity
        // calls updateProductViews to leave it.
        activity.setViewState(1);
      }
    });
  }

  @Override
  public void unbind() {
    VipActivity target = this.target;
    // Since target is cleared below, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYearLayout = null;
    target.mDiscountView = null;
    target.mYearTextView = null;
    target.mMonthTextView = null;
    target.mLifeTimeTextView = null;
    target.mLoadingView = null;
    target.mContentView = null;
    target.mRetryView = null;
    target.mOkView = null;
    target.mTitleView = null;
    target.mTipLayout = null;
    target.mVipLayout = null;
    target.mOkLayout = null;
    target.mShimmer = null;
    target.mYearTipView = null;
    target.mMonthTipView = null;
    target.mRemoveAdView = null;

    // Removing the listeners drops the handlers' captured reference to the activity.
    yearLayout.setOnClickListener(null);
    yearLayout = null;
    monthLayout.setOnClickListener(null);
    monthLayout = null;
    lifetimeLayout.setOnClickListener(null);
    lifetimeLayout = null;
    okButton.setOnClickListener(null);
    okButton = null;
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
