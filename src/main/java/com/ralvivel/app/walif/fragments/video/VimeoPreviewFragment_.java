/*
 * Subclass that supplies the layout, view binding, argument injection and threading for the Vimeo
 * preview. onCreate reads the ARG_VIDEO_ID argument while its own OnViewChangedNotifier is
 * installed, and onCreateView inflates fragment_video_preview. onViewCreated then triggers
 * onViewChanged, which looks up the four views, attaches the click handlers and finally calls
 * init. getVimeoThumbnail is moved onto BackgroundExecutor and setThumbnail onto UiThreadExecutor,
 * both tagged "cancelVimeoPreview" so the parent's onDetach cancels them together.
 * FragmentBuilder_ creates instances with the video id stored in the arguments.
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VimeoPreviewFragment_
        extends VimeoPreviewFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Same key as the parent's ARG_VIDEO_ID, so arguments built with either constant are read
     * here.
     */
    public final static String VIDEO_ID_ARG = "ARG_VIDEO_ID";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so init_ registers the listener on it. The previous
        // notifier is restored after super.onCreate so that other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView runs or after onDestroyView clears the content view.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent does not override onCreateView, so the default Fragment implementation
        // returns null and the layout is inflated below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_video_preview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references once the view is destroyed, so old views are not retained and
        // later code sees null instead of detached views.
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
        // Dispatches to onViewChanged, so binding, listeners and init run again each time the view
        // is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VimeoPreviewFragment_.FragmentBuilder_ builder() {
        return new VimeoPreviewFragment_.FragmentBuilder_();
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
            // The null checks let the layout omit a view without causing a crash.
            View view = removePreviewIcon;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VimeoPreviewFragment_.this.onRemoveVideo();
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
                        VimeoPreviewFragment_.this.onVideoPreviewClick();
                    }
                });
            }
        }
        // Runs last so that all views are bound before the thumbnail request starts.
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

    @Override
    public void setThumbnail(final String thumbnail) {
        // A delay of 0 posts the parent's UI logic to the main thread at once, under the same id
        // that onDetach cancels.
        UiThreadExecutor.runTask("cancelVimeoPreview", new Runnable() {
            @Override
            public void run() {
                VimeoPreviewFragment_.super.setThumbnail(thumbnail);
            }
        }, 0L);
    }

    @Override
    public void getVimeoThumbnail(final String videoID, final String quality) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelVimeoPreview", 0L, "") {
            @Override
            public void execute() {
                try {
                    VimeoPreviewFragment_.super.getVimeoThumbnail(videoID, quality);
                } catch (Throwable e) {
                    // Errors escaping the parent method are forwarded to the default uncaught
                    // exception handler instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<VimeoPreviewFragment_.FragmentBuilder_, VimeoPreviewFragment> {


        @Override
        public VimeoPreviewFragment build() {
            // Creates the subclass so that binding and threading apply, while callers receive the
            // parent type.
            VimeoPreviewFragment_ fragment_ = new VimeoPreviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public VimeoPreviewFragment_.FragmentBuilder_ videoID(String videoID) {
            // Building without calling this leaves videoID null in the new fragment.
            args.putString(VIDEO_ID_ARG, videoID);
            return this;
        }

    }

}
