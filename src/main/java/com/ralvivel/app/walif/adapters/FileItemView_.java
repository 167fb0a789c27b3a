/*
 * Inflates the file row layout into a FileItemView the first time finish-inflate runs, then binds
 * the cancel area and the name view through a change notifier. Instances made in code go through
 * build, which triggers that inflation at once.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FileItemView_ extends com.ralvivel.app.walif.adapters.FileItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FileItemView_(Context context) {
        super(context);
        init_();
    }

    public FileItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code never gets the framework's finish-inflate callback, so it is invoked
     * here before returning.
     */
    public static FileItemView build(Context context) {
        FileItemView_ instance = new FileItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.file_item, this);
            // Triggers onViewChanged, which looks up the child views now that the layout exists.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's own notifier so the static register call attaches this listener to
        // it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static FileItemView build(Context context, AttributeSet attrs) {
        FileItemView_ instance = new FileItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fileCancelLL = ((LinearLayout) hasViews.internalFindViewById(R.id.fileCancelLL));
        fileNameTV = ((TextView) hasViews.internalFindViewById(R.id.fileNameTV));
    }

}
