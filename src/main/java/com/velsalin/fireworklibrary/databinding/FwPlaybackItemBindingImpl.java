/*
 * Binds one playback item's views to a Video and a VideoViewFragment handler, and routes the
 * item's clicks back to that handler. Setters store a variable, set its bit in mDirtyFlags and ask
 * for a rebind. executeBindings then takes and clears those bits under the lock, works out text
 * and visibility values, and writes them only to the views whose source bits were set. The
 * handler's enableShare ObservableBoolean is watched through local field slot 0, so toggling it
 * also marks the share button dirty. Every dirty flag, variable and callback field is guarded by
 * synchronized(this), and click callbacks read the variables again at click time.
 */
package com.velsalin.fireworklibrary.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;
import com.velsalin.fireworklibrary.generated.callback.OnClickListener;

/**
 * Also acts as the click listener for the three OnClickListener callbacks, so each click comes
 * back here with its numeric id.
 */
public class FwPlaybackItemBindingImpl extends FwPlaybackItemBinding implements OnClickListener.Listener {

    /**
     * Null because this layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression go into slots 10 to 19 of the bindings
        // array. Slots 0 to 9 hold the views found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_view, 10);
        sViewsWithIds.put(R.id.reveal_icon, 11);
        sViewsWithIds.put(R.id.video_type, 12);
        sViewsWithIds.put(R.id.overlay, 13);
        sViewsWithIds.put(R.id.animated_container, 14);
        sViewsWithIds.put(R.id.description_container, 15);
        sViewsWithIds.put(R.id.cta_container, 16);
        sViewsWithIds.put(R.id.light, 17);
        sViewsWithIds.put(R.id.colorful, 18);
        sViewsWithIds.put(R.id.ad_parent_layout, 19);
    }
    /**
     * Slot 2 text view, which has no id, so it is kept here rather than in the base class. Its
     * visibility follows the open-auction-ad check.
     */
    @NonNull
    private final TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Created once in the constructor and attached in executeBindings only on a full rebind (bit
     * 0x10), because they never change.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the view tree under root and fills a 20-slot array, using the tag and id
     * tables above.
     */
    public FwPlaybackItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FwPlaybackItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields (slot 0, enableShare). The casts must
        // follow the base constructor's parameter order, so reordering either side would put views
        // in the wrong fields.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.view.View) bindings[17]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[13]
            , (com.velsalin.fireworklibrary.views.VideoView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the binding tags that mapBindings used to find these slot 0 to 9 views, so the
        // tags cannot be read as binding data later.
        this.back.setTag(null);
        this.caption.setTag(null);
        this.cta.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.outerParentLayout.setTag(null);
        this.profilePicture.setTag(null);
        this.progressBar.setTag(null);
        this.revealContainer.setTag(null);
        this.share.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // Ids 1, 2 and 3 are the sourceId values that _internalCallbackOnClick switches on, for
        // back, cta and share.
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Schedules the first full bind. Without it, no text, visibility or click listener is set
        // until some variable changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 appears in every mask that executeBindings tests (0x12, 0x18, 0x19,
                // 0x10), so one full pass refreshes every view and attaches the listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a rebind is pending, including the branch bits 0x20 and up
            // if they were left behind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Matches the id against the known BR ids. An object of the wrong type fails on the cast
        // with ClassCastException.
        if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else if (BR.pos == variableId) {
            setPos((java.lang.Integer) variable);
        }
        else if (BR.eventHandler == variableId) {
            setEventHandler((com.velsalin.fireworklibrary.views.VideoViewFragment) variable);
        }
        else {
            // Unknown ids return false so the caller can tell that this binding has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        // Bit 0x2 drives the caption, title, avatar and visibility block. notifyPropertyChanged
        // lets outside observers of this binding see the change too.
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    public void setPos(@Nullable java.lang.Integer Pos) {
        // Only stores the value, with no dirty bit and no rebind, so a new pos alone refreshes no
        // view. It is not read in executeBindings or in the click handling.
        this.mPos = Pos;
    }
    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.VideoViewFragment EventHandler) {
        // Bit 0x8 refreshes the progress bar and share visibility, and re-registers enableShare
        // for the new handler.
        this.mEventHandler = EventHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the one executeBindings registers enableShare into. Returning true makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeEventHandlerEnableShare((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventHandlerEnableShare(androidx.databinding.ObservableBoolean EventHandlerEnableShare, int fieldId) {
        // ObservableBoolean notifies with BR._all when its value is set, so that case marks bit
        // 0x1. Other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and resets them under the lock, so a setter called during this pass
        // sets fresh bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        com.velsalin.fireworklibrary.models.Creator videoCreator = null;
        java.lang.String videoCreatorUsername = null;
        java.lang.String videoCaption = null;
        java.lang.String videoType = null;
        int eventHandlerEnableShareViewVISIBLEViewGONE = 0;
        boolean videoTypeFrameless = false;
        boolean videoTypeOpenAuctionAd = false;
        java.lang.String videoCreatorAvatarUrl = null;
        int videoTypeFramelessViewVISIBLEViewGONE = 0;
        int videoTypeOpenAuctionAdViewVISIBLEViewGONE = 0;
        int videoTypeOpenAuctionAdViewGONEViewVISIBLE = 0;
        java.lang.String videoCreatorUsernameBeginIndex1 = null;
        java.lang.String videoCreatorUsernameBeginIndex0 = null;
        java.lang.String videoCreatorUsernameCapitalized = null;
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
        androidx.databinding.ObservableBoolean eventHandlerEnableShare = null;
        boolean eventHandlerEnableShareGet = false;
        int eventHandlerAutoPlayOnCompleteViewVISIBLEViewGONE = 0;
        boolean eventHandlerAutoPlayOnComplete = false;

        // Runs when the video changed (0x2) or on a full rebind (0x10). With a null video every
        // derived value stays null or false.
        if ((dirtyFlags & 0x12L) != 0) {

                if (video != null) {
                    // read video.videoType
                    videoType = video.getVideo_type();
                    // read video.caption
                    videoCaption = video.getCaption();
                    // read com.velsalin.fireworklibrary.models.Creator
                    videoCreator = video.getCreator();
                }

                // equalsIgnoreCase means "FRAMELESS" matches as well. With type "open_auction_ad",
                // mboundView2 becomes VISIBLE, and the profile picture and title become GONE.
                if (videoType != null) {
                    // read video.videoType == "open_auction_ad"
                    videoTypeOpenAuctionAd = videoType.equalsIgnoreCase("open_auction_ad");
                    // read video.videoType == "frameless"
                    videoTypeFrameless = videoType.equalsIgnoreCase("frameless");
                }
            // Bits 0x80 to 0x1000 only record which branch was taken in the local copy. They are
            // never written back to mDirtyFlags.
            if((dirtyFlags & 0x12L) != 0) {
                if(videoTypeOpenAuctionAd) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x12L) != 0) {
                if(videoTypeFrameless) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // A video without a creator leaves the username and avatar URL null, so the avatar
                // is loaded with a null URL.
                if (videoCreator != null) {
                    // read com.velsalin.fireworklibrary.models.Creator.username
                    videoCreatorUsername = videoCreator.getUsername();
                    // read com.velsalin.fireworklibrary.models.Creator.avatarUrl
                    videoCreatorAvatarUrl = videoCreator.getAvatar_url();
                }

                // read video.videoType == "open_auction_ad" ? View.GONE : View.VISIBLE
                videoTypeOpenAuctionAdViewGONEViewVISIBLE = ((videoTypeOpenAuctionAd) ? (View.GONE) : (View.VISIBLE));
                // read video.videoType == "open_auction_ad" ? View.VISIBLE : View.GONE
                videoTypeOpenAuctionAdViewVISIBLEViewGONE = ((videoTypeOpenAuctionAd) ? (View.VISIBLE) : (View.GONE));
                // read video.videoType == "frameless" ? View.VISIBLE : View.GONE
                videoTypeFramelessViewVISIBLEViewGONE = ((videoTypeFrameless) ? (View.VISIBLE) : (View.GONE));

                // Example: "jane" becomes "J" + "ane" = "Jane". An empty username gives an
                // empty title.
                if (videoCreatorUsername != null) {
                    // read com.velsalin.fireworklibrary.models.Creator.username.substring(1)
                    videoCreatorUsernameBeginIndex1 = videoCreatorUsername.substring(Math.min(1, videoCreatorUsername.length()));
                    // read com.velsalin.fireworklibrary.models.Creator.username.substring(0, 1)
                    videoCreatorUsernameBeginIndex0 = videoCreatorUsername.substring(0, Math.min(1, videoCreatorUsername.length()));
                }
                // read com.velsalin.fireworklibrary.models.Creator.username.substring(0, 1).toUpperCase()
                java.lang.String videoCreatorUsernameBeginIndex0ToUpperCase = null;
                // Null only when the username was null. Otherwise it holds the first character, or
                // an empty string.
                if (videoCreatorUsernameBeginIndex0 != null) {
                    videoCreatorUsernameBeginIndex0ToUpperCase = videoCreatorUsernameBeginIndex0.toUpperCase();
                }
                // username with its first letter in upper case
                videoCreatorUsernameCapitalized = (videoCreatorUsernameBeginIndex0ToUpperCase) + (videoCreatorUsernameBeginIndex1);
        }
        // Runs for an enableShare toggle (0x1), a new handler (0x8) or a full rebind. Mask 0x18
        // inside it is a subset, so its nested check only needs the handler bits.
        if ((dirtyFlags & 0x19L) != 0) {

                if (eventHandler != null) {
                    // read eventHandler.enableShare
                    eventHandlerEnableShare = eventHandler.getEnableShare();
                }
                // Moves the listener in slot 0 to the current handler's observable. Passing null
                // removes it, so an old handler's toggles stop reaching this binding.
                updateRegistration(0, eventHandlerEnableShare);

                if (eventHandlerEnableShare != null) {
                    // read eventHandler.enableShare.get()
                    eventHandlerEnableShareGet = eventHandlerEnableShare.get();
                }
            if((dirtyFlags & 0x19L) != 0) {
                if(eventHandlerEnableShareGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read eventHandler.enableShare.get() ? View.VISIBLE : View.GONE
                eventHandlerEnableShareViewVISIBLEViewGONE = ((eventHandlerEnableShareGet) ? (View.VISIBLE) : (View.GONE));

            // autoPlayOnComplete is a plain read and is not observed, so a change to it shows only
            // after setEventHandler or invalidateAll.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (eventHandler != null) {
                        // read eventHandler.autoPlayOnComplete
                        eventHandlerAutoPlayOnComplete = eventHandler.getAutoPlayOnComplete();
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    if(eventHandlerAutoPlayOnComplete) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                    // read eventHandler.autoPlayOnComplete ? View.VISIBLE : View.GONE
                    eventHandlerAutoPlayOnCompleteViewVISIBLEViewGONE = ((eventHandlerAutoPlayOnComplete) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Writes the video-derived values. A null video gives a null caption and title, hides
        // mboundView2 and the reveal container, and shows the profile picture and title.
        if ((dirtyFlags & 0x12L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, videoCaption);
            this.mboundView2.setVisibility(videoTypeOpenAuctionAdViewVISIBLEViewGONE);
            this.profilePicture.setVisibility(videoTypeOpenAuctionAdViewGONEViewVISIBLE);
            com.velsalin.fireworklibrary.adapters.ImageAdapter.displayCircularImage(this.profilePicture, videoCreatorAvatarUrl, (android.graphics.drawable.Drawable) null);
            this.revealContainer.setVisibility(videoTypeFramelessViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, videoCreatorUsernameCapitalized);
            this.title.setVisibility(videoTypeOpenAuctionAdViewGONEViewVISIBLE);
        }
        // Listeners are attached only on a full rebind, because the callback objects are final and
        // their targets are read at click time.
        if ((dirtyFlags & 0x10L) != 0) {

            this.back.setOnClickListener(mCallback1);
            this.cta.setOnClickListener(mCallback2);
            this.share.setOnClickListener(mCallback3);
        }
        // A handler with autoPlayOnComplete false, or no handler at all, hides the progress bar.
        if ((dirtyFlags & 0x18L) != 0) {

            this.progressBar.setVisibility(eventHandlerAutoPlayOnCompleteViewVISIBLEViewGONE);
        }
        // No handler or no enableShare observable leaves eventHandlerEnableShareGet false, so the
        // share button is GONE.
        if ((dirtyFlags & 0x19L) != 0) {

            this.share.setVisibility(eventHandlerEnableShareViewVISIBLEViewGONE);
        }
    }
    /**
     * Receives every click from mCallback1 to mCallback3. It reads mEventHandler and mVideo as
     * they are at click time, not from the last bind.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // eventHandler
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
        // video
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;



        // A click while no handler is set is silently dropped in every case.
        switch(sourceId) {
            case 1: {
                // eventHandler
                eventHandler = mEventHandler;
                // eventHandler != null
                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {


                    // sourceId 1 comes from the back view.
                    eventHandler.onBackPressed(callbackArg_0);
                }
                break;
            }
            case 2: {
                // eventHandler
                eventHandler = mEventHandler;
                // eventHandler != null
                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {


                    // sourceId 2 comes from the cta view.
                    eventHandler.onClickHandler(callbackArg_0);
                }
                break;
            }
            case 3: {
                // eventHandler
                eventHandler = mEventHandler;
                // video
                video = mVideo;
                // eventHandler != null
                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    // Passes the current mVideo, which may be null or newer than what is on screen
                    // if a rebind is still pending.
                    eventHandler.share(callbackArg_0, video);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
