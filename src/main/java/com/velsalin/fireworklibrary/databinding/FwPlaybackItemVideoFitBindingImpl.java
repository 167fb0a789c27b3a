/*
 * Binds one video playback item layout to a Video, an event-handler fragment and a detail-info
 * interface, and routes clicks on four of its views back to that fragment. A setter stores its
 * value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits and updates only the views that depend on the changed inputs. Changes to the
 * fragment's enableShare ObservableBoolean and to the included detail-info binding also arrive as
 * dirty bits, through onFieldChange. The included detail-info binding is invalidated, bound and
 * given the lifecycle owner together with this one.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;

public class FwPlaybackItemVideoFitBindingImpl extends FwPlaybackItemVideoFitBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    /**
     * Layout include table with 21 binding slots: the root in slot 0 includes
     * fw_fragment_detailinfo, whose binding lands in slot 8.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their binding slots 9 to 20; slots 1 to 7 hold the views found by their
     * layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"fw_fragment_detailinfo"},
            new int[] {8},
            new int[] {R.layout.fw_fragment_detailinfo});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.player_view, 9);
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.description_container, 11);
        sViewsWithIds.put(R.id.animated_container, 12);
        sViewsWithIds.put(R.id.cta_container, 13);
        sViewsWithIds.put(R.id.light, 14);
        sViewsWithIds.put(R.id.colorful, 15);
        sViewsWithIds.put(R.id.profile_back_container, 16);
        sViewsWithIds.put(R.id.reveal_icon, 17);
        sViewsWithIds.put(R.id.video_type, 18);
        sViewsWithIds.put(R.id.overlay, 19);
        sViewsWithIds.put(R.id.ad_parent_layout, 20);
    }
    /**
     * The four click listeners share one instance type and differ only by the source id they pass
     * to _internalCallbackOnClick: 3 for moreMenu, 1 for share, 4 for back, 2 for cta.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public FwPlaybackItemVideoFitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 21-slot array, which the private
        // constructor then casts slot by slot into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FwPlaybackItemVideoFitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: id 0 is the enableShare ObservableBoolean
        // and id 1 is the included detail-info binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) bindings[8]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[19]
            , (com.velsalin.fireworklibrary.views.VideoView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            );
        // Tagged views have their tags cleared after mapping.
        this.back.setTag(null);
        this.caption.setTag(null);
        this.cta.setTag(null);
        this.moreMenu.setTag(null);
        this.outerParentLayout.setTag(null);
        this.revealContainer.setTag(null);
        this.share.setTag(null);
        this.sponsoredTag.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        // Sets only bit 0x40, which every update block in executeBindings tests, so the first pass
        // binds everything, including the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than OR-ed, which drops any bits set earlier; 0x40
                // alone still selects every block.
                mDirtyFlags = 0x40L;
        }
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
        // A pending rebind in the included layout counts as pending here too.
        if (detailInfoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so the caller can tell the
        // value was not taken.
        boolean variableSet = true;
        if (BR.eventHandler == variableId) {
            // A value of the wrong type fails with a ClassCastException at this cast.
            setEventHandler((com.velsalin.fireworklibrary.views.VideoViewFragment) variable);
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
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandler(@Nullable com.velsalin.fireworklibrary.views.VideoViewFragment EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Bit 0x4 is part of mask 0x45, so a new handler re-reads enableShare and re-registers
            // the observer for it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.eventHandler);
        super.requestRebind();
    }
    public void setDetailInfoInterface(@Nullable com.velsalin.fireworklibrary.views.DetailInfoInterface DetailInfoInterface) {
        this.mDetailInfoInterface = DetailInfoInterface;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.detailInfoInterface);
        super.requestRebind();
    }
    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            // Bit 0x10 is part of mask 0x50. For example, setVideo alone gives 0x10: 0x10 & 0x50
            // is nonzero, so the caption, the detail video and both visibilities update, while
            // 0x10 & 0x45 is 0, so the share block is skipped.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    public void setPos(@Nullable java.lang.Integer Pos) {
        // Only stores the value: no dirty bit is set, no rebind is requested, and executeBindings
        // never reads mPos.
        this.mPos = Pos;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its LiveData bindings follow the same
        // lifecycle.
        detailInfoLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEventHandlerEnableShare((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetailInfoLayout((com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEventHandlerEnableShare(androidx.databinding.ObservableBoolean EventHandlerEnableShare, int fieldId) {
        // Only a whole-object change marks the binding dirty; a change reported for any other
        // field id returns false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailInfoLayout(com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBinding DetailInfoLayout, int fieldId) {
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
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass and its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoCaption = null;
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        boolean eventHandlerEnableShareGet = false;
        java.lang.String videoBadge = null;
        int videoBadgeEqualsIgnoreCaseAdViewVISIBLEViewGONE = 0;
        int videoTypeEqualsIgnoreCaseFramelessViewVISIBLEViewGONE = 0;
        java.lang.String videoType = null;
        com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
        androidx.databinding.ObservableBoolean eventHandlerEnableShare = null;
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;
        int eventHandlerEnableShareViewVISIBLEViewINVISIBLE = 0;

        // 0x45 joins the full-invalidate bit, the handler bit and the enableShare bit, since the
        // share visibility depends on all three.
        if ((dirtyFlags & 0x45L) != 0) {

                // read EventHandler.enableShare
                if (eventHandler != null) {
                    eventHandlerEnableShare = eventHandler.getEnableShare();
                }
                // Moves the observation at id 0 to the current handler's ObservableBoolean, so a
                // later toggle reaches onFieldChange even when the handler object itself is
                // unchanged.
                updateRegistration(0, eventHandlerEnableShare);
        }
        if ((dirtyFlags & 0x45L) != 0) {

                // read EventHandler.enableShare.get()
                if (eventHandlerEnableShare != null) {
                    eventHandlerEnableShareGet = eventHandlerEnableShare.get();
                }
            if((dirtyFlags & 0x45L) != 0) {
                if(eventHandlerEnableShareGet) {
                        // These branch bits go only into the local copy; nothing later in this
                        // method reads them.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read EventHandler.enableShare.get() ? View.VISIBLE : View.INVISIBLE
                eventHandlerEnableShareViewVISIBLEViewINVISIBLE = ((eventHandlerEnableShareGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x50L) != 0) {



            // A null video leaves caption, badge and type null, so both visibilities below fall
            // back to GONE.
            if (video != null) {
                // read Video.caption
                videoCaption = video.getCaption();
                // read Video.badge
                videoBadge = video.getBadge();
                // read Video.video_type
                videoType = video.getVideo_type();
            }


                // read Video.badge.equalsIgnoreCase("ad")
                boolean videoBadgeEqualsIgnoreCaseAd = false;
                // read Video.video_type.equalsIgnoreCase("frameless")
                boolean videoTypeEqualsIgnoreCaseFrameless = false;
            if(videoBadge != null) {
                // read Video.badge.equalsIgnoreCase("ad")
                videoBadgeEqualsIgnoreCaseAd = videoBadge.equalsIgnoreCase("ad");
            }
            if(videoType != null) {
                // read Video.video_type.equalsIgnoreCase("frameless")
                videoTypeEqualsIgnoreCaseFrameless = videoType.equalsIgnoreCase("frameless");
            }
            if((dirtyFlags & 0x50L) != 0) {
                if(videoBadgeEqualsIgnoreCaseAd) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x50L) != 0) {
                if(videoTypeEqualsIgnoreCaseFrameless) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read Video.badge.equalsIgnoreCase("ad") ? View.VISIBLE : View.GONE
                videoBadgeEqualsIgnoreCaseAdViewVISIBLEViewGONE = ((videoBadgeEqualsIgnoreCaseAd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read Video.video_type.equalsIgnoreCase("frameless") ? View.VISIBLE : View.GONE
                videoTypeEqualsIgnoreCaseFramelessViewVISIBLEViewGONE = ((videoTypeEqualsIgnoreCaseFrameless) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The listeners are attached only when 0x40 is set, which means on a full invalidate;
            // other rebinds leave them as they are.
            this.back.setOnClickListener(mCallback14);
            this.cta.setOnClickListener(mCallback12);
            this.moreMenu.setOnClickListener(mCallback13);
            this.share.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caption, videoCaption);
            // The included layout gets the same Video even when it is null, and its own views are
            // refreshed by executeBindingsOn at the end.
            this.detailInfoLayout.setVideo(video);
            this.revealContainer.setVisibility(videoTypeEqualsIgnoreCaseFramelessViewVISIBLEViewGONE);
            this.sponsoredTag.setVisibility(videoBadgeEqualsIgnoreCaseAdViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            // 0x48 limits this to a full invalidate or a new detail-info interface.
            this.detailInfoLayout.setDetailInfoInterface(detailInfoInterface);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            this.share.setVisibility(eventHandlerEnableShareViewVISIBLEViewINVISIBLE);
        }
        // Runs the included binding's pending work after the values above have been pushed into
        // it.
        executeBindingsOn(detailInfoLayout);
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // video
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        // EventHandler != null
        boolean EventHandlerJavaLangObjectNull = false;
        // eventHandler != null
        boolean eventHandlerJavaLangObjectNull = false;
        // eventHandler
        com.velsalin.fireworklibrary.views.VideoViewFragment eventHandler = mEventHandler;



        switch(sourceId) {
            case 1: {
                // EventHandler.share(view, video)
                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    // When the handler is null the click does nothing; video may still be null
                    // when it is passed to share.
                    eventHandler.share(callbackArg_0, video);
                }
                break;
            }
            case 2: {
                // EventHandler != null
                EventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (EventHandlerJavaLangObjectNull) {




                    // Source id 2 comes from the cta listener.
                    eventHandler.onClickHandler(callbackArg_0);
                }
                break;
            }
            case 3: {
                // EventHandler != null
                EventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (EventHandlerJavaLangObjectNull) {




                    // Source id 3 comes from the moreMenu listener.
                    eventHandler.detailInfo(callbackArg_0);
                }
                break;
            }
            case 4: {
                // EventHandler != null
                EventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (EventHandlerJavaLangObjectNull) {




                    // Source id 4 comes from the back listener.
                    eventHandler.onBackPressed(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventHandler.enableShare
        flag 1 (0x2L): detailInfoLayout
        flag 2 (0x4L): eventHandler
        flag 3 (0x8L): detailInfoInterface
        flag 4 (0x10L): video
        flag 5 (0x20L): pos
        flag 6 (0x40L): null
        flag 7 (0x80L): eventHandler.enableShare.get() ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): eventHandler.enableShare.get() ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): Video.badge.equalsIgnoreCase("ad") ? View.VISIBLE : View.GONE
        flag 10 (0x400L): Video.badge.equalsIgnoreCase("ad") ? View.VISIBLE : View.GONE
        flag 11 (0x800L): Video.video_type.equalsIgnoreCase("frameless") ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): Video.video_type.equalsIgnoreCase("frameless") ? View.VISIBLE : View.GONE
    flag mapping end*/
}
