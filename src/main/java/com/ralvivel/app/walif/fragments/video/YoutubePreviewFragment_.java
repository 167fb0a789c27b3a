/*
 * Subclass that supplies the layout, view binding and argument injection for the YouTube preview.
 * onCreate reads ARG_VIDEO_ID into videoID while its own OnViewChangedNotifier is installed, and
 * onCreateView inflates fragment_video_preview. onViewCreated then triggers onViewChanged, which
 * binds the four views, wires the remove and preview clicks, and calls init directly on the UI
 * thread. FragmentBuilder_ creates instances carrying the video id.
 */
package com.ralvivel.app.walif.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YoutubePreviewFragment_
        extends YoutubePreviewFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Same key as the parent's ARG_VIDEO_ID, so either constant can be used to build the
     * arguments.
     */
    public final static String VIDEO_ID_ARG = "ARG_VIDEO_ID";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier for the registration in init_, then restores the
        // previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no content view exists, before creation or after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns no view, so the default null result leads to inflating the shared
        // preview layout.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_video_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so old views are not kept after the view is destroyed.
        contentView_ = null;
        videoPreview_RL = null;
        videoPreview = null;
        videoPlayIcon = null;
        removePreviewIcon = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts binding, so init runs each time the view is created, including recreations.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static YoutubePreviewFragment_.FragmentBuilder_ builder() {
        return new YoutubePreviewFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        videoPreview_RL = ((RelativeLayout) hasViews.internalFindViewById(R.id.videoPreview_RL));
        videoPreview = ((ImageView) hasViews.internalFindViewById(R.id.videoPreview));
        videoPlayIcon = ((ImageView) hasViews.internalFindViewById(R.id.videoPlayIcon));
        removePreviewIcon = ((ImageView) hasViews.internalFindViewById(R.id.removePreviewIcon));
        {
            // The null checks let the layout omit either clickable view without causing a crash.
            View view = removePreviewIcon;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YoutubePreviewFragment_.this.onRemoveVideo();
                    }
                });
            }
        }
        {
            View view = videoPreview_RL;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        YoutubePreviewFragment_.this.onVideoPreviewClick();
                    }
                });
            }
        }
        // Runs only after the views are bound, because init writes into videoPreview and the
        // icons.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIDEO_ID_ARG)) {
                videoID = args_.getString(VIDEO_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<YoutubePreviewFragment_.FragmentBuilder_, YoutubePreviewFragment> {


        @Override
        public YoutubePreviewFragment build() {
            // Creates the subclass so binding applies, and returns it as the parent type.
            YoutubePreviewFragment_ fragment_ = new YoutubePreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public YoutubePreviewFragment_.FragmentBuilder_ videoID(String videoID) {
            // Building without calling this leaves videoID null.
            args.putString(VIDEO_ID_ARG, videoID);
            return this;
        }

    }

}
