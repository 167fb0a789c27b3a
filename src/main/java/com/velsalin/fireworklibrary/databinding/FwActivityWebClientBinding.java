/*
 * Binds the views of the fw_activity_web_client layout to typed fields and carries one bindable
 * variable, the event handler. Callers get an instance from one of the static inflate or bind
 * factories, and each of them passes this one layout id to ViewDataBinding. The concrete subclass
 * supplies setEventHandler and decides how the handler reaches the views.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.views.FireworkWebClientActivity;

public abstract class FwActivityWebClientBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView videoType;

  @NonNull
  public final WebView webview;

  /**
   * Protected so the subclass setter can store it; getEventHandler reads it back, and the subclass
   * also reads it when a click is handled.
   */
  @Bindable
  protected FireworkWebClientActivity mEventHandler;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The view arguments
   * arrive already looked up from the inflated hierarchy and are stored as final fields, so they
   * stay fixed for the binding's lifetime.
   */
  protected FwActivityWebClientBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ProgressBar loading, LinearLayout titleLayout, TextView videoType,
      WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.loading = loading;
    this.titleLayout = titleLayout;
    this.videoType = videoType;
    this.webview = webview;
  }

  public abstract void setEventHandler(@Nullable FireworkWebClientActivity eventHandler);

  @Nullable
  public FireworkWebClientActivity getEventHandler() {
    return mEventHandler;
  }

  @NonNull
  public static FwActivityWebClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, so any adapters it supplies apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwActivityWebClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FwActivityWebClientBinding>inflateInternal(inflater, R.layout.fw_activity_web_client, root, attachToRoot, component);
  }

  @NonNull
  public static FwActivityWebClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root view gets no layout
    // params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwActivityWebClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FwActivityWebClientBinding>inflateInternal(inflater, R.layout.fw_activity_web_client, null, false, component);
  }

  public static FwActivityWebClientBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwActivityWebClientBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed to fw_activity_web_client.
    return (FwActivityWebClientBinding)bind(component, view, R.layout.fw_activity_web_client);
  }
}
