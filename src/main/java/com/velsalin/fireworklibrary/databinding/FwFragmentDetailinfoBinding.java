/*
 * Binds the fw_fragment_detailinfo layout's views to typed fields and carries two bindable
 * variables, a Video and a DetailInfoInterface. Instances come only from the static inflate and
 * bind factories, and all of them pass this layout id to ViewDataBinding. The concrete subclass
 * implements both setters and decides which views each variable drives.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.DetailInfoInterface;

public abstract class FwFragmentDetailinfoBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final Guideline topViewGuidelineStart;

  @NonNull
  public final TextView videoCaption;

  /**
   * The subclass reads this both to fill the caption text and when a share click is handled.
   */
  @Bindable
  protected Video mVideo;

  /**
   * Receives the share and cancel clicks in the subclass, where a null value means clicks are
   * ignored.
   */
  @Bindable
  protected DetailInfoInterface mDetailInfoInterface;

  /**
   * The five views are passed in already resolved and stored as final fields, so they cannot be
   * swapped after construction.
   */
  protected FwFragmentDetailinfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelBtn, LinearLayout logoLayout, Button shareBtn, Guideline topViewGuidelineStart,
      TextView videoCaption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.logoLayout = logoLayout;
    this.shareBtn = shareBtn;
    this.topViewGuidelineStart = topViewGuidelineStart;
    this.videoCaption = videoCaption;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  public abstract void setDetailInfoInterface(@Nullable DetailInfoInterface detailInfoInterface);

  @Nullable
  public DetailInfoInterface getDetailInfoInterface() {
    return mDetailInfoInterface;
  }

  @NonNull
  public static FwFragmentDetailinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent; when attachToRoot is false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwFragmentDetailinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FwFragmentDetailinfoBinding>inflateInternal(inflater, R.layout.fw_fragment_detailinfo, root, attachToRoot, component);
  }

  @NonNull
  public static FwFragmentDetailinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwFragmentDetailinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned root view is detached and gets no parent layout
    // params.
    return ViewDataBinding.<FwFragmentDetailinfoBinding>inflateInternal(inflater, R.layout.fw_fragment_detailinfo, null, false, component);
  }

  public static FwFragmentDetailinfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwFragmentDetailinfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from fw_fragment_detailinfo.
    return (FwFragmentDetailinfoBinding)bind(component, view, R.layout.fw_fragment_detailinfo);
  }
}
