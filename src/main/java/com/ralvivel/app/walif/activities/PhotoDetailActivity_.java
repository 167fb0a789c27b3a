/*
 * Extends PhotoDetailActivity to set up the photo/video detail screen using the AndroidAnnotations
 * API. It copies intent extras into inherited fields, fetches the service singletons, and
 * registers a broadcast receiver that stays registered until onDestroy. It binds views and click
 * handlers once a layout is set, and moves selected inherited methods onto the main thread or a
 * background executor. onCreate installs this instance's OnViewChangedNotifier around init_ and
 * super.onCreate, and each setContentView call then fires onViewChanged, which looks up views and
 * finally calls initUI. IntentBuilder_ writes extras under the same keys that injectExtras_ reads,
 * so the two must stay in step.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.VideoResourceModel;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder through the beans_ map, HasViews by delegating lookups to findViewById,
 * and OnViewChangedListener so it can bind its own views when the content view changes.
 */
public final class PhotoDetailActivity_ extends PhotoDetailActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra keys are shared by the IntentBuilder_ setters and injectExtras_. injectExtras_ only
     * assigns a field when its key is present, so if a key is renamed on one side only, that field
     * silently keeps its default.
     */
    public final static String BUSINESS_ID_EXTRA = "KEY_BUSINESS_ID";
    public final static String BUS_OBJ_EXTRA = "KEY_BUSINESS";
    public final static String IMAGES_OBJ_EXTRA = "IMG_OBJ_KEY";
    public final static String IMAGE_OBJ_EXTRA = "SINGLE_IMG_OBJ_KEY";
    public final static String IMG_CURRENT_OBJ_EXTRA = "KEY_MEDIAOBJ";
    public final static String IN_SETTINGS_BUSINESS_EXTRA = "KEY_IN_SETTINGS_BUSINESS";
    public final static String IS_BUSINESS_OWNER_EXTRA = "KEY_BUSINESS_OWNER";
    public final static String IS_PERSONAL_EXTRA = "IS_PERSONAL";
    public final static String IS_VIDEO_EXTRA = "KEY_IS_VIDEO";
    public final static String MEDIA_ID_EXTRA = "KEY_MEDIA_ID";
    public final static String POSITION_EXTRA = "IMG_POSITION";
    public final static String USER_ID_EXTRA = "KEY_USER_ID";
    public final static String VIEW_DETAILS_EXTRA = "KEY_VIEW_DETAILS";
    /**
     * This per-instance notifier is fired by every setContentView overload, and each firing calls
     * onViewChanged again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class. getBean returns null for any class never passed to putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Fires for the caption-update action that init_ adds to intentFilter1_. Because
     * registerReceiver is called without a handler, onUserPageView runs on the main thread.
     */
    private final BroadcastReceiver onUserPageViewReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PhotoDetailActivity_.this.onUserPageView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before, so it can be put back
        // after super.onCreate and listeners registered elsewhere do not end up on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so that extras, services and the receiver are already
        // in place when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored. This is fine because setContentView notifies
        // onViewChangedNotifier_ directly rather than the global one.
        setContentView(R.layout.activity_photo_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the current layout, which is why onViewChanged
        // null-checks each view before attaching a listener.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colour is resolved once here and stored in the inherited field. It is not looked up
        // again on later calls.
        walifDarkGrey = ContextCompat.getColor(this, R.color.walif_dark_grey);
        userService = UserService_.getInstance_(this);
        businessService = BusinessService_.getInstance_(this);
        tipsService = TipsService_.getInstance_(this);
        // The window is made fullscreen before any layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        injectExtras_();
        intentFilter1_.addAction("com.intent.UPDATE_CAPTION_TEXT");
        // Registration here is paired with unregisterReceiver in onDestroy. Any other path that
        // registers the receiver again would need its own matching unregister.
        registerReceiver(onUserPageViewReceiver_, intentFilter1_);
    }

    /**
     * Every overload notifies after inflating. Setting content a second time reassigns all view
     * fields, reattaches the click listeners and runs initUI again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this screen from a Context. The fragment overloads below differ
     * only in which component receives the result.
     */
    public static PhotoDetailActivity_.IntentBuilder_ intent(Context context) {
        return new PhotoDetailActivity_.IntentBuilder_(context);
    }

    public static PhotoDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PhotoDetailActivity_.IntentBuilder_(supportFragment);
    }

    public static PhotoDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PhotoDetailActivity_.IntentBuilder_(fragment);
    }

    /**
     * Unchecked cast: a bean stored under a class that does not match its real type fails with
     * ClassCastException at the caller, not here.
     */
    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T)(beans_.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Each cast must match the widget type declared in activity_photo_detail, or binding throws
     * ClassCastException. moreIV and closeIV are only given listeners and are not stored in
     * fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        videoPlay = ((ImageView)hasViews.internalFindViewById(R.id.videoPlay));
        photoIV = ((ImageView)hasViews.internalFindViewById(R.id.photoIV));
        spinner = ((ProgressBar)hasViews.internalFindViewById(R.id.spinner));
        captionText = ((TextView)hasViews.internalFindViewById(R.id.captionText));
        blackMask = ((ImageView)hasViews.internalFindViewById(R.id.blackMask));
        addedToBusiness = ((LinearLayout)hasViews.internalFindViewById(R.id.addedToBusiness));
        photoDetailNameBusiness = ((TextView)hasViews.internalFindViewById(R.id.photoDetailNameBusiness));
        photoDetailCreatedDate = ((TextView)hasViews.internalFindViewById(R.id.photoDetailCreatedDate));
        View view_moreIV = hasViews.internalFindViewById(R.id.moreIV);
        View view_closeIV = hasViews.internalFindViewById(R.id.closeIV);
        if (videoPlay!= null) {
            videoPlay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoDetailActivity_.this.onVideoPreview();
                }
            });
        }
        if (view_moreIV != null) {
            view_moreIV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoDetailActivity_.this.moreAction(view);
                }
            });
        }
        // The caption text and the black mask both route taps to tapOnText, so tapping either
        // behaves the same.
        if (captionText != null) {
            captionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoDetailActivity_.this.tapOnText();
                }
            });
        }
        if (blackMask != null) {
            blackMask.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoDetailActivity_.this.tapOnText();
                }
            });
        }
        if (view_closeIV != null) {
            view_closeIV.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PhotoDetailActivity_.this.closeActivity();
                }
            });
        }
        // Called last so that initUI can rely on every view field above having been assigned, or
        // set to null when the view is missing.
        initUI();
    }

    /**
     * Returns without changing anything when the intent has no extras. Otherwise only keys that
     * are present overwrite a field, and absent keys leave the current value untouched.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IMAGES_OBJ_EXTRA)) {
                imagesObj = ((ArrayList<ImageResourceModel> ) extras_.getSerializable(IMAGES_OBJ_EXTRA));
            }
            if (extras_.containsKey(IMAGE_OBJ_EXTRA)) {
                imageObj = ((ImageResourceModel) extras_.getSerializable(IMAGE_OBJ_EXTRA));
            }
            if (extras_.containsKey(POSITION_EXTRA)) {
                // Bundle.getInt returns 0 if the stored value is not an int, so position must be
                // written with the int setter in IntentBuilder_.
                position = extras_.getInt(POSITION_EXTRA);
            }
            if (extras_.containsKey(IS_PERSONAL_EXTRA)) {
                // The Boolean flags are read with getSerializable and cast, which matches the
                // Boolean values that the builder setters store.
                isPersonal = ((Boolean) extras_.getSerializable(IS_PERSONAL_EXTRA));
            }
            if (extras_.containsKey(IS_BUSINESS_OWNER_EXTRA)) {
                isBusinessOwner = ((Boolean) extras_.getSerializable(IS_BUSINESS_OWNER_EXTRA));
            }
            if (extras_.containsKey(IN_SETTINGS_BUSINESS_EXTRA)) {
                inSettingsBusiness = ((Boolean) extras_.getSerializable(IN_SETTINGS_BUSINESS_EXTRA));
            }
            if (extras_.containsKey(MEDIA_ID_EXTRA)) {
                mediaId = extras_.getString(MEDIA_ID_EXTRA);
            }
            if (extras_.containsKey(IS_VIDEO_EXTRA)) {
                isVideo = ((Boolean) extras_.getSerializable(IS_VIDEO_EXTRA));
            }
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getString(USER_ID_EXTRA);
            }
            if (extras_.containsKey(BUSINESS_ID_EXTRA)) {
                businessId = extras_.getString(BUSINESS_ID_EXTRA);
            }
            if (extras_.containsKey(VIEW_DETAILS_EXTRA)) {
                viewDetails = ((Boolean) extras_.getSerializable(VIEW_DETAILS_EXTRA));
            }
            if (extras_.containsKey(BUS_OBJ_EXTRA)) {
                busObj = ((Business) extras_.getSerializable(BUS_OBJ_EXTRA));
            }
            if (extras_.containsKey(IMG_CURRENT_OBJ_EXTRA)) {
                imgCurrentObj = ((ImageResourceModel) extras_.getSerializable(IMG_CURRENT_OBJ_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras from the new intent. Because absent keys are skipped, values from the
     * previous intent survive unless the new one supplies replacements.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown, undoing the registration made in init_.
        unregisterReceiver(onUserPageViewReceiver_);
        super.onDestroy();
    }

    /**
     * With an empty id and zero delay, UiThreadExecutor posts the runnable to the main looper. The
     * caller returns before the parent method runs, even when it is already on the main thread,
     * and the task cannot be cancelled by id.
     */
    @Override
    public void showNetworkError(final boolean justCancel) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoDetailActivity_.super.showNetworkError(justCancel);
            }
        }, 0L);
    }

    /**
     * Queued to the main thread like showNetworkError, so code running on a background thread can
     * call it and have it touch views.
     */
    @Override
    void showVideoPlayIcon() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoDetailActivity_.super.showVideoPlayIcon();
            }
        }, 0L);
    }

    @Override
    public void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoDetailActivity_.super.showToast(message);
            }
        }, 0L);
    }

    /**
     * Lets background work hand a video model to the parent for display. The model reference is
     * captured as final at call time.
     */
    @Override
    void updateVideoDetails(final VideoResourceModel videoObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoDetailActivity_.super.updateVideoDetails(videoObj);
            }
        }, 0L);
    }

    /**
     * Main-thread counterpart for image models, queued the same way as updateVideoDetails.
     */
    @Override
    void updateImagesDetails(final ImageResourceModel imgObj) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoDetailActivity_.super.updateImagesDetails(imgObj);
            }
        }, 0L);
    }

    @Override
    public void showAlertDialog(final String errorMessage) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PhotoDetailActivity_.super.showAlertDialog(errorMessage);
            }
        }, 0L);
    }

    /**
     * Runs the parent method on the BackgroundExecutor pool. An empty id and serial mean the task
     * is not queued behind other tasks and cannot be cancelled by id. A throwable is passed to the
     * default uncaught-exception handler instead of being swallowed.
     */
    @Override
    public void hideFromGallery() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.hideFromGallery();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs on the background pool with no serial key. An edit started here and an updateCaption
     * call are therefore not guaranteed to finish in the order they were issued.
     */
    @Override
    void editCaptionImage(final String editCaption) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.editCaptionImage(editCaption);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background dispatch as editCaptionImage. The caption string is captured at the moment
     * of the call.
     */
    @Override
    void updateCaption(final String editCaption) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.updateCaption(editCaption);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The delete variants all run off the main thread. Any view change they need has to go through
     * the main-thread overrides such as showToast or showAlertDialog.
     */
    @Override
    void deleteImage() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.deleteImage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background dispatch with the same exception forwarding as deleteImage.
     */
    @Override
    void deleteBOImage() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.deleteBOImage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background dispatch. It runs concurrently with any other task started with an empty serial.
     */
    @Override
    void deleteBOVideo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.deleteBOVideo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Background dispatch. Failures reach the default uncaught-exception handler.
     */
    @Override
    void deleteVideo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.deleteVideo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs the parent's detail fetch off the main thread. Displaying the result has to go through
     * updateImagesDetails or updateVideoDetails, which post to the main looper.
     */
    @Override
    void getMediaDetails() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.getMediaDetails();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Both arguments are captured as finals, so later changes to the caller's variables do not
     * affect the running task.
     */
    @Override
    public void createImageResourceModel(final String mediaId, final String businessID) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PhotoDetailActivity_.super.createImageResourceModel(mediaId, businessID);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for this activity. Depending on which constructor was used, it
     * holds at most one of the two fragment fields, and startForResult uses that fragment to
     * deliver the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<PhotoDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PhotoDetailActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), PhotoDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PhotoDetailActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Priority order is support fragment, then framework fragment, then an Activity context,
         * then any other context. In the last case startActivity is used and requestCode is
         * ignored, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context so the caller can chain a transition on
            // it.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads. The list is read
         * back with getSerializable and cast to ArrayList of ImageResourceModel.
         */
        public IntentBuilder_ imagesObj(ArrayList<ImageResourceModel> value) {
            return super.extra(IMAGES_OBJ_EXTRA, value);
        }

        public IntentBuilder_ imageObj(ImageResourceModel value) {
            return super.extra(IMAGE_OBJ_EXTRA, value);
        }

        /**
         * Stored as an int so that getInt in injectExtras_ returns it rather than the default of
         * 0.
         */
        public IntentBuilder_ position(int value) {
            return super.extra(POSITION_EXTRA, value);
        }

        /**
         * Boolean setters take the boxed type, which matches the getSerializable and Boolean cast
         * on the reading side.
         */
        public IntentBuilder_ isPersonal(Boolean value) {
            return super.extra(IS_PERSONAL_EXTRA, value);
        }

        public IntentBuilder_ isBusinessOwner(Boolean value) {
            return super.extra(IS_BUSINESS_OWNER_EXTRA, value);
        }

        public IntentBuilder_ inSettingsBusiness(Boolean value) {
            return super.extra(IN_SETTINGS_BUSINESS_EXTRA, value);
        }

        /**
         * The id strings (mediaId, userId, businessId) are read back with getString.
         */
        public IntentBuilder_ mediaId(String value) {
            return super.extra(MEDIA_ID_EXTRA, value);
        }

        public IntentBuilder_ isVideo(Boolean value) {
            return super.extra(IS_VIDEO_EXTRA, value);
        }

        public IntentBuilder_ userId(String value) {
            return super.extra(USER_ID_EXTRA, value);
        }

        public IntentBuilder_ businessId(String value) {
            return super.extra(BUSINESS_ID_EXTRA, value);
        }

        public IntentBuilder_ viewDetails(Boolean value) {
            return super.extra(VIEW_DETAILS_EXTRA, value);
        }

        /**
         * The Business object is read back with getSerializable and cast to Business, so what is
         * stored must be a Business.
         */
        public IntentBuilder_ busObj(Business value) {
            return super.extra(BUS_OBJ_EXTRA, value);
        }

        /**
         * The current-image model is stored under a key separate from imageObj, and the activity
         * receives the two as independent fields.
         */
        public IntentBuilder_ imgCurrentObj(ImageResourceModel value) {
            return super.extra(IMG_CURRENT_OBJ_EXTRA, value);
        }
    }
}
