/*
 * Keeps the detail-info views in step with the video and the interface through bits in
 * mDirtyFlags. Each setter ORs its bit under the lock and asks for a rebind, and executeBindings
 * consumes the bits and refreshes only the views they affect. The caption text follows the video,
 * while the share and cancel buttons get fixed listeners that route clicks to
 * _internalCallbackOnClick by source id. The interface and the video are read when a click
 * happens, not when the listener is attached.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.fireworklibrary.BR;
import com.velsalin.fireworklibrary.R;

public class FwFragmentDetailinfoBindingImpl extends FwFragmentDetailinfoBinding implements com.velsalin.fireworklibrary.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topViewGuidelineStart, 4);
        sViewsWithIds.put(R.id.logoLayout, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;

    public FwFragmentDetailinfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, for indices 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FwFragmentDetailinfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.cancelBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareBtn.setTag(null);
        this.videoCaption.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.velsalin.fireworklibrary.generated.callback.OnClickListener(this, 2);
        // Called last so both listeners exist before the first rebind attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, which drives both the listeners and the caption, because the
                // caption mask 0x5 includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by BR id. Unknown ids return false, and a wrongly typed value throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.video == variableId) {
            setVideo((com.velsalin.fireworklibrary.models.Video) variable);
        }
        else if (BR.detailInfoInterface == variableId) {
            setDetailInfoInterface((com.velsalin.fireworklibrary.views.DetailInfoInterface) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideo(@Nullable com.velsalin.fireworklibrary.models.Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    public void setDetailInfoInterface(@Nullable com.velsalin.fireworklibrary.views.DetailInfoInterface DetailInfoInterface) {
        this.mDetailInfoInterface = DetailInfoInterface;
        synchronized(this) {
            // No branch of executeBindings tests 0x2, so changing the interface updates no view;
            // clicks see the new value through the field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.detailInfoInterface);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoCaption = null;
        com.velsalin.fireworklibrary.models.Video video = mVideo;
        com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;

        // Mask 0x5 is the video bit plus the unconditional bit. Example: after setVideo the flags
        // are 0x1; 0x1 & 0x5 = 1, so the caption is recomputed, but 0x1 & 0x4 = 0, so the
        // listeners are left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null video, videoCaption stays null and null is passed to the TextView.
                if (video != null) {
                    // read video.caption
                    videoCaption = video.getCaption();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.cancelBtn.setOnClickListener(mCallback6);
            this.shareBtn.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The adapter skips setting the text when it has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoCaption, videoCaption);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            case 1: {
                // detailInfoInterface
                com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
                // video
                com.velsalin.fireworklibrary.models.Video video = mVideo;
                // detailInfoInterface != null
                boolean detailInfoInterfaceJavaLangObjectNull = false;



                // Without an interface, share clicks do nothing.
                detailInfoInterfaceJavaLangObjectNull = (detailInfoInterface) != (null);
                if (detailInfoInterfaceJavaLangObjectNull) {


                    // Passes whatever video is bound when the click happens, which may be null.
                    detailInfoInterface.performShare(callbackArg_0, video);
                }
                break;
            }
            case 2: {
                // detailInfoInterface
                com.velsalin.fireworklibrary.views.DetailInfoInterface detailInfoInterface = mDetailInfoInterface;
                // detailInfoInterface != null
                boolean detailInfoInterfaceJavaLangObjectNull = false;



                // Same null guard for the cancel button: with no interface, nothing is dismissed.
                detailInfoInterfaceJavaLangObjectNull = (detailInfoInterface) != (null);
                if (detailInfoInterfaceJavaLangObjectNull) {


                    detailInfoInterface.performDismiss();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): video
        flag 1 (0x2L): detailInfoInterface
        flag 2 (0x4L): null
    flag mapping end*/
}
