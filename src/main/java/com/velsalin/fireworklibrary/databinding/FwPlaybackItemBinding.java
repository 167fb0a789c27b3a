/*
 * Binds the fw_playback_item layout's nineteen views to typed final fields and carries three
 * bindable variables: a position, a Video, and a VideoViewFragment as event handler. Callers
 * obtain it through the static inflate or bind factories, and each of them passes this layout id
 * to ViewDataBinding. The setters are abstract, so a concrete subclass decides how each variable
 * reaches the views.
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
import com.velsalin.fireworklibrary.views.VideoView;
import com.velsalin.fireworklibrary.views.VideoViewFragment;

public abstract class FwPlaybackItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adParentLayout;

  @NonNull
  public final LinearLayout animatedContainer;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView caption;

  /**
   * Held as a plain View, so only View methods are available without a cast; the same holds for
   * light and overlay.
   */
  @NonNull
  public final View colorful;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ConstraintLayout ctaContainer;

  @NonNull
  public final ConstraintLayout descriptionContainer;

  @NonNull
  public final View light;

  @NonNull
  public final RelativeLayout outerParentLayout;

  @NonNull
  public final View overlay;

  /**
   * Typed as the library's own VideoView, so its methods can be called without casting.
   */
  @NonNull
  public final VideoView playerView;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final LinearLayout revealContainer;

  @NonNull
  public final ImageView revealIcon;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView videoType;

  /**
   * A boxed Integer that is null until a position is set, so callers unboxing getPos must handle
   * null or get a NullPointerException.
   */
  @Bindable
  protected Integer mPos;

  @Bindable
  protected Video mVideo;

  /**
   * Typed to the concrete VideoViewFragment; getEventHandler returns null until a handler is set.
   */
  @Bindable
  protected VideoViewFragment mEventHandler;

  /**
   * The nineteen views arrive already resolved, as parameters in alphabetical order, and are
   * stored unchanged. Because the fields are final, a subclass must pass every view here.
   */
  protected FwPlaybackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adParentLayout, LinearLayout animatedContainer, ImageView back, TextView caption,
      View colorful, TextView cta, ConstraintLayout ctaContainer,
      ConstraintLayout descriptionContainer, View light, RelativeLayout outerParentLayout,
      View overlay, VideoView playerView, ImageView profilePicture, SeekBar progressBar,
      LinearLayout revealContainer, ImageView revealIcon, ImageView share, TextView title,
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
    this.light = light;
    this.outerParentLayout = outerParentLayout;
    this.overlay = overlay;
    this.playerView = playerView;
    this.profilePicture = profilePicture;
    this.progressBar = progressBar;
    this.revealContainer = revealContainer;
    this.revealIcon = revealIcon;
    this.share = share;
    this.title = title;
    this.videoType = videoType;
  }

  public abstract void setPos(@Nullable Integer pos);

  @Nullable
  public Integer getPos() {
    return mPos;
  }

  public abstract void setVideo(@Nullable Video video);

  @Nullable
  public Video getVideo() {
    return mVideo;
  }

  public abstract void setEventHandler(@Nullable VideoViewFragment eventHandler);

  @Nullable
  public VideoViewFragment getEventHandler() {
    return mEventHandler;
  }

  @NonNull
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, so any adapters it supplies apply to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FwPlaybackItemBinding>inflateInternal(inflater, R.layout.fw_playback_item, root, attachToRoot, component);
  }

  @NonNull
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FwPlaybackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, giving a detached root view with no parent layout params.
    return ViewDataBinding.<FwPlaybackItemBinding>inflateInternal(inflater, R.layout.fw_playback_item, null, false, component);
  }

  public static FwPlaybackItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FwPlaybackItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed to fw_playback_item.
    return (FwPlaybackItemBinding)bind(component, view, R.layout.fw_playback_item);
  }
}
