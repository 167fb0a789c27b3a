/*
 * Declares the typed binding for the fw_playback_item_video_fit layout. It exposes each mapped
 * view as a public final field, plus a nested detail-info binding. It holds four bindable
 * variables whose setters are left to the concrete subclass. The constructor receives the views
 * already cast, in a fixed parameter order, and registers the nested binding with this one. The
 * static inflate and bind methods create the right concrete binding for that layout through
 * ViewDataBinding.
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
import com.velsalin.fireworklibrary.views.VideoView;
import com.velsalin.fireworklibrary.views.VideoViewFragment;

/**
 * Subclasses supply the setters and executeBindings. This class only stores the views and the
 * variable values.
 */
public abstract class FwPlaybackItemVideoFitBinding extends ViewDataBinding {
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
     * Binding of the included detail-info layout. It is a full binding rather than a view, so its
     * own variables are set through it.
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
    @Bindable
    protected Integer mPos;
    @Bindable
    protected Video mVideo;
    @Bindable
    protected VideoViewFragment mEventHandler;
    @Bindable
    protected DetailInfoInterface mDetailInfoInterface;

    /**
     * Callers must pass the views in exactly this order. _localFieldCount is the number of
     * observable slots the subclass will register.
     */
    protected FwPlaybackItemVideoFitBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout adParentLayout, LinearLayout animatedContainer, ImageView back, TextView caption,
        View colorful, TextView cta, ConstraintLayout ctaContainer, ConstraintLayout descriptionContainer,
        FwFragmentDetailinfoBinding detailInfoLayout, View light, ImageView moreMenu,
        RelativeLayout outerParentLayout, View overlay, VideoView playerView, ConstraintLayout profileBackContainer,
        SeekBar progressBar, LinearLayout revealContainer, ImageView revealIcon, ImageView share,
        TextView sponsoredTag, TextView videoType) {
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
        // Links the included binding to this one, so it takes part in this binding's pending-bind
        // checks and lifecycle instead of being bound on its own.
        setContainedBinding(this.detailInfoLayout);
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
     * Getters return the last stored value. Whether a setter also marks views dirty is decided by
     * the subclass.
     */
    public abstract void setPos(@Nullable Integer Pos);
    public Integer getPos() {
        return mPos;
    }

    public abstract void setVideo(@Nullable Video Video);
    public Video getVideo() {
        return mVideo;
    }

    public abstract void setEventHandler(@Nullable VideoViewFragment EventHandler);
    public VideoViewFragment getEventHandler() {
        return mEventHandler;
    }

    public abstract void setDetailInfoInterface(@Nullable DetailInfoInterface DetailInfoInterface);
    public DetailInfoInterface getDetailInfoInterface() {
        return mDetailInfoInterface;
    }

    /**
     * Uses the default DataBindingComponent, which is null unless the app installed one through
     * DataBindingUtil.
     */
    @NonNull
    public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * attachToRoot true adds the inflated tree to root. Root may be null only when attachToRoot is
     * false.
     */
    @NonNull
    @Deprecated
    public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FwPlaybackItemVideoFitBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_fit, root, attachToRoot, component);
    }
    @NonNull
    public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so layout params from the parent are not applied to the root
        // view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FwPlaybackItemVideoFitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The fixed null parent and false flag keep the new view detached. The caller adds it to a
        // container later.
        return ViewDataBinding.<FwPlaybackItemVideoFitBinding>inflateInternal(inflater, R.layout.fw_playback_item_video_fit, null, false, component);
    }
    @NonNull
    public static FwPlaybackItemVideoFitBinding bind(@NonNull View view) {
        // For a view tree already inflated from fw_playback_item_video_fit, for example by a
        // RecyclerView adapter.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FwPlaybackItemVideoFitBinding bind(@NonNull View view, @Nullable Object component) {
        // Passing the layout id makes ViewDataBinding check and map the view against this layout.
        // The cast assumes the returned binding belongs to it.
        return (FwPlaybackItemVideoFitBinding) bind(component, view, R.layout.fw_playback_item_video_fit);
    }
}
