/*
 * Binds a full-bleed video playback item layout to a fragment event handler, a Video model and a
 * detail-info interface, and routes four view clicks back to that handler. Setters store a value,
 * set a dirty bit under the instance lock and request a rebind. executeBindings later snapshots
 * those bits and updates only the views whose inputs changed. The included detail-info binding
 * gets the same video and interface, is invalidated and bound along with this one, and follows
 * this lifecycle owner. The share button's visibility tracks an observable flag on the handler,
 * re-registered on each rebind.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;

public class FwPlaybackItemVideoFullBleedBindingImpl extends FwPlaybackItemVideoFullBleedBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    /**
     * Layout inclusion table with 21 slots: the root at slot 0 hosts the detail-info layout, which
     * lands in slot 8 as its own nested binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"fw_fragment_detailinfo"},
            new int[] {8},
            new int[] {com.velsalin.fireworklibrary.R.layout.fw_fragment_detailinfo});
        // Views with ids but no expressions, mapped to slots 9 to 20 so the constructor can cast
        // them from the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.player_view, 9);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.progress_bar, 10);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.profile_back_container, 11);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.reveal_icon, 12);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.video_type, 13);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.overlay, 14);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.ad_parent_layout, 15);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.description_container, 16);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.animated_container, 17);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.cta_container, 18);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.light, 19);
        sViewsWithIds.put(com.velsalin.fireworklibrary.R.id.colorful, 20);
    }
    /**
     * Bits: 0x1 enableShare observable changed, 0x2 detail-info layout changed, 0x4 event handler,
     * 0x8 detail-info interface, 0x10 video, 0x40 full refresh. Starts as all ones until the
     * constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Each listener wraps this binding with a source id (2, 4, 3, 1 in declaration order) that
     * _internalCallbackOnClick switches on.
     */
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;

    public FwPlaybackItemVideoFullBleedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills a 21-slot array using the two static
        // tables, so the private constructor only casts slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FwPlaybackItemVideoFullBleedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local slots, matching the two cases handled in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) bindings[8]
            , (android.view.View) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[14]
            , (com.velsalin.fireworklibrary.views.VideoView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            );
        // Tags on these eight views identified them during mapping. Clearing them keeps those
        // marker values from remaining on the views afterwards.
        this.back.setTag(null);
        this.caption.setTag(null);
        this.cta.setTag(null);
        this.moreMenu.setTag(null);
        this.outerParentLayout.setTag(null);
        this.revealContainer.setTag(null);
        this.share.setTag(null);
        this.sponsoredTag.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback8 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        // Click sources: 1 detail info (moreMenu), 2 back, 3 share, 4 cta. The pairing with views
        // happens in executeBindings.
        mCallback10 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        // Forces the first bind to cover every view, including attaching these listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, since 0x40 is part of every mask tested in
                // executeBindings and so already covers every other pending bit.
                mDirtyFlags = 0x40L;
        }
        // The nested binding keeps its own dirty state, so it must be invalidated separately.
        detailInfoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts too, because executeBindings runs it through
        // executeBindingsOn.
        if (detailInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches a generic variable id to its typed setter. A value of the wrong type fails
        // with a ClassCastException in the cast.
        boolean variableSet = true;
        if (BR.eventHandler == variableId) {
            setEventHandler((com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment) variable);
        }
        else if (BR.detailInfoInterface == variableId) {
            setDetailInfoInterface((com.velsalin.fireworklibrary.views.DetailInfoInterface) variable);
        }
        else if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else if (BR.pos == variableId) {
            setPos((java.lang.Integer) variable);
        }
        else {
            // Unknown ids return false so callers can tell the variable does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Handler bit, which also forces the enableShare observable to be read and registered
            // again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    @Override
    public void setDetailInfoInterface(@Nullable com.velsalin.fireworklibrary.views.DetailInfoInterface DetailInfoInterface) {
        this.mDetailInfoInterface = DetailInfoInterface;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.detailInfoInterface);
        super.requestRebind();
    }
    @Override
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video video) {
        this.mVideo = video;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    @Override
    public void setPos(@Nullable java.lang.Integer Pos) {
        // Only stores the value. No dirty bit is set and no rebind is requested, and nothing in
        // executeBindings reads mPos.
        this.mPos = Pos;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so both observe lifecycle-aware data under one
        // scope.
        detailInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the enableShare observable registered in executeBindings, and slot 1 is the
        // detail-info binding. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeEventHandlerEnableShare((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetailInfoLayout((com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventHandlerEnableShare(androidx.databinding.ObservableBoolean EventHandlerEnableShare, int fieldId) {
        // Only a whole-object change (BR._all) dirties the share visibility. Other field ids
        // return false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailInfoLayout(com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding DetailInfoLayout, int fieldId) {
        // A whole-object change in the nested binding sets bit 0x2, which no mask in
        // executeBindings tests.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear under the lock. A setter running during binding sets fresh bits
            // for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoVideoType = null;
        // Fields are copied to locals once, so a concurrent setter cannot swap a value midway
        // through this pass.
        com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment eventHandler = mEventHandler;
        androidx.databinding.ObservableBoolean eventHandlerEnableShare = null;
        boolean eventHandlerEnableShareGet = false;
        com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
        boolean videoVideoTypeEqualsFrameless = false;
        boolean videoBadgeEqualsAd = false;
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        java.lang.String videoCaption = null;
        java.lang.String videoBadge = null;

        // 0x45 covers observable change, handler change or full refresh.
        if ((dirtyFlags & 0x45L) != 0) {


                if (eventHandler != null) {
                    // read EventHandler.enableShare
                    eventHandlerEnableShare = eventHandler.getEnableShare();
                }
                // Re-registers slot 0 against the current observable, so later changes to it reach
                // onFieldChange. A null handler leaves a null value here.
                updateRegistration(0, eventHandlerEnableShare);


                // With no handler or no observable the flag stays false, and the share button ends
                // up INVISIBLE.
                if (eventHandlerEnableShare != null) {
                    // read EventHandler.enableShare.get()
                    eventHandlerEnableShareGet = eventHandlerEnableShare.get();
                }
        }
        // 0x50 covers a new video or a full refresh.
        if ((dirtyFlags & 0x50L) != 0) {


                // A null video leaves caption, type and badge null, so the caption is cleared and
                // both indicators are hidden.
                if (video != null) {
                    // read video.video_type
                    videoVideoType = video.getVideo_type();
                    // read video.caption
                    videoCaption = video.getCaption();
                    // read video.badge
                    videoBadge = video.getBadge();
                }


                // Case-insensitive match. For example, a type of "FRAMELESS" yields true and shows
                // revealContainer, while null or any other text gives GONE.
                if (videoVideoType != null) {
                    // read video.video_type.equalsIgnoreCase("frameless")
                    videoVideoTypeEqualsFrameless = videoVideoType.equalsIgnoreCase("frameless");
                }
                // A badge of "Ad" or "AD" shows the sponsored tag, and null or other text hides
                // it.
                if (videoBadge != null) {
                    // read video.badge.equalsIgnoreCase("ad")
                    videoBadgeEqualsAd = videoBadge.equalsIgnoreCase("ad");
                }
        }
        int videoVideoTypeEqualsFramelessViewVISIBLEViewGONE = 0;
        int videoBadgeEqualsAdViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0x50L) != 0) {
            if(videoVideoTypeEqualsFrameless) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
            if(videoBadgeEqualsAd) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
                // read video.video_type.equalsIgnoreCase("frameless") ? View.VISIBLE : View.GONE
                videoVideoTypeEqualsFramelessViewVISIBLEViewGONE = ((videoVideoTypeEqualsFrameless) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read video.badge.equalsIgnoreCase("ad") ? View.VISIBLE : View.GONE
                videoBadgeEqualsAdViewVISIBLEViewGONE = ((videoBadgeEqualsAd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        int eventHandlerEnableShareViewVISIBLEViewINVISIBLE = 0;
        if ((dirtyFlags & 0x45L) != 0) {
            if(eventHandlerEnableShareGet) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
                // read EventHandler.enableShare.get() ? View.VISIBLE : View.INVISIBLE
                eventHandlerEnableShareViewVISIBLEViewINVISIBLE = ((eventHandlerEnableShareGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // The listeners are final and never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            this.back.setOnClickListener(mCallback8);
            this.cta.setOnClickListener(mCallback10);
            this.moreMenu.setOnClickListener(mCallback7);
            this.share.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, videoCaption);
            // The video is forwarded so the included layout binds its own fields. That layout is
            // bound at the end of this method.
            this.detailInfoLayout.setVideo(video);
            this.revealContainer.setVisibility(videoVideoTypeEqualsFramelessViewVISIBLEViewGONE);
            this.sponsoredTag.setVisibility(videoBadgeEqualsAdViewVISIBLEViewGONE);
        }
        // 0x48 covers an interface change or full refresh.
        if ((dirtyFlags & 0x48L) != 0) {

            this.detailInfoLayout.setDetailInfoInterface(detailInfoInterface);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.share.setVisibility(eventHandlerEnableShareViewVISIBLEViewINVISIBLE);
        }
        // Runs the nested binding's pending updates now, after it has received the latest video
        // and interface.
        executeBindingsOn(detailInfoLayout);
    }
    /**
     * Receives clicks from the four listeners, with sourceId identifying the button. Each branch
     * checks the handler read from mEventHandler, and a null handler silently drops the click.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment eventHandler = mEventHandler;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;
        // eventHandler
        com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment eventHandler1 = mEventHandler;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull1 = false;
        // eventHandler
        com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment eventHandler2 = mEventHandler;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull2 = false;
        // video
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        // eventHandler
        com.velsalin.fireworklibrary.views.FullBleedVideoViewFragment eventHandler3 = mEventHandler;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull3 = false;



        // Every local handler variable above holds the same mEventHandler value read at entry, so
        // checking one and calling another targets the same object.
        switch(sourceId) {
            case 2: {
                // eventHandler != null
                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {
                    eventHandler1.onBackPressed(callbackArg_0);
                }
                break;
            }
            case 4: {
                // eventHandler != null
                eventHandlerJavaLangObjectNull2 = (eventHandler2) != (null);
                if (eventHandlerJavaLangObjectNull2) {




                    eventHandler3.onClickHandler(callbackArg_0);
                }
                break;
            }
            case 3: {
                // eventHandler != null
                eventHandlerJavaLangObjectNull3 = (eventHandler3) != (null);
                if (eventHandlerJavaLangObjectNull3) {

                    // The share callback passes the video held at click time, which may be null if
                    // none has been set.
                    eventHandler2.share(callbackArg_0, video);
                }
                break;
            }
            case 1: {
                // eventHandler != null
                eventHandlerJavaLangObjectNull1 = (eventHandler1) != (null);
                if (eventHandlerJavaLangObjectNull1) {
                    // Source 1 is the moreMenu button, which opens the detail-info view through
                    // the handler.
                    eventHandler.detailInfo(callbackArg_0);
                }
                break;
            }
        }
    }
}
