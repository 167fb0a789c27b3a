/*
 * Abstract data binding for the IMA ad fragment layout; FwFragmentImaViewBindingImpl supplies
 * setEventHandler and the rebinding logic.
 */
package com.velsalin.fireworklibrary.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.views.ImaVideoView;
import com.velsalin.fireworklibrary.views.ImaViewFragment;

/**
 * Binding for R.layout.fw_fragment_ima_view: the ad player view and the eventHandler variable.
 */
public abstract class FwFragmentImaViewBinding extends ViewDataBinding {
    /**
     * Bound once in the constructor from the view with id imaVideoView.
     */
    @NonNull
    public final ImaVideoView imaVideoView;

    @Bindable
    protected ImaViewFragment mEventHandler;

    protected FwFragmentImaViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImaVideoView imaVideoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imaVideoView = imaVideoView;
    }

    /**
     * The subclass stores the handler, marks it dirty and requests a rebind.
     */
    public abstract void setEventHandler(@Nullable ImaViewFragment eventHandler);

    @Nullable
    public ImaViewFragment getEventHandler() {
        return mEventHandler;
    }
}
