/*
 * Declares the typed view holder for the full-bleed video playback item layout: final references
 * to its views, including the nested detail-info binding, and four bindable variables whose
 * setters are left to a subclass. The constructor receives the views already found and cast by
 * that subclass and registers the included binding as contained. The static inflate and bind
 * overloads route through ViewDataBinding with the fw_playback_item_video_full_bleed layout, using
 * the default DataBindingComponent unless one is passed in.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.models.Video;
import com.velsalin.fireworklibrary.views.DetailInfoInterface;
import com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment;
import com.velsalin.fireworklibrary.views.VideoView;

public abstract class FwPlaybackItemVideoFullBleedBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adParentLayout;

  @NonNull
  public final LinearLayout animatedContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView caption;

  @NonNull
  public final View colorful;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ConstraintLayout ctaContainer;

  @NonNull
  public final ConstraintLayout descriptionContainer;

  /**
   * The binding of the included detail-info layout rather than a plain view; its own views are
   * reached through this object.
   */
  @NonNull
  public final FwFragmentDetailinfoBinding detailInfoLayout;

  @NonNull
  public final View light;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final RelativeLayout outerParentLayout;

  @NonNull
  public final View overlay;

  @NonNull
  public final VideoView playerView;

  @NonNull
  public final ConstraintLayout profileBackContainer;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final LinearLayout revealContainer;

  @NonNull
  public final ImageView revealIcon;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView sponsoredTag;

  @NonNull
  public final TextView videoType;

  /**
   * Declared but only stored here; getPos returns whatever the subclass setter last wrote.
   */
  @Bindable
  protected Integer mPos;

  @Bindable
  protected Video mVideo;

  @Bindable
  protected FullBleedVideoViewFragment mEventHandler;

  @Bindable
  protected DetailInfoInterface mDetailInfoInterface;

  /**
   * The argument order must match the order in which the subclass hands over the cast views;
   * _localFieldCount sizes the parent's table of observed fields.
   */
  protected FwPlaybackItemVideoFullBleedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout adParentLayout, LinearLayout animatedContainer,
      ImageView back, TextView caption, View colorful, TextView cta, ConstraintLayout ctaContainer,
      ConstraintLayout descriptionContainer, FwFragmentDetailinfoBinding detailInfoLayout,
      View light, ImageView moreMenu, RelativeLayout outerParentLayout, View overlay,
      VideoView playerView, ConstraintLayout profileBackContainer, SeekBar progressBar,
      LinearLayout revealContainer, ImageView revealIcon, ImageView share, TextView sponsoredTag,
      TextView videoType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adParentLayout = adParentLayout;
    this.animatedContainer = animatedContainer;
    this.back = back;
    this.caption = caption;
    this.colorful = colorful;
    this.cta = cta;
    this.ctaContainer = ctaContainer;
    this.descriptionContainer = descriptionContainer;
    this.detailInfoLayout = detailInfoLayout;
    // Registers the included binding with this one, so that it is treated as a contained child
    // binding (the doubled semicolon is an empty statement).
    setContainedBinding(this.detailInfoLayout);;
    this.light = light;
    this.moreMenu = moreMenu;
    this.outerParentLayout = outerParentLayout;
    this.overlay = overlay;
    this.playerView = playerView;
    this.profileBackContainer = profileBackContainer;
    this.progressBar = progressBar;
    this.revealContainer = revealContainer;
    this.revealIcon = revealIcon;
    this.share = share;
    this.sponsoredTag = sponsoredTag;
    this.videoType = videoType;
  }

  /**
   * Each abstract setter is expected to store into the matching protected field, which its getter
   * then returns unchanged.
   */
  public abstract void setPos(@Nullable Integer Pos);

  @Nullable
  public Integer getPos() {
    return mPos;
  }

  public abstract void setVideo(@Nullable Video Video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  public abstract void setEventHandler(@Nullable FullBleedVideoViewFragment EventHandler);

  @Nullable
  public FullBleedVideoViewFragment getEventHandler() {
    return mEventHandler;
  }

  public abstract void setDetailInfoInterface(
      @Nullable DetailInfoInterface DetailInfoInterface);

  @Nullable
  public DetailInfoInterface getDetailInfoInterface() {
    return mDetailInfoInterface;
  }

  @NonNull
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root (attaching it only if attachToRoot is true)
    // and returns the binding created for that layout id.
    return ViewDataBinding.<FwPlaybackItemVideoFullBleedBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_full_bleed, root, attachToRoot, component);
  }

  @NonNull
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FwPlaybackItemVideoFullBleedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the views are inflated unattached, so layout params from a container are not
    // applied.
    return ViewDataBinding.<FwPlaybackItemVideoFullBleedBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_full_bleed, null, false, component);
  }

  @NonNull
  public static FwPlaybackItemVideoFullBleedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FwPlaybackItemVideoFullBleedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails with a ClassCastException if the view was inflated from a layout whose
    // binding is not this type.
    return (FwPlaybackItemVideoFullBleedBinding)bind(component, view, R.layout.fw_playback_item_video_full_bleed);
  }
}
