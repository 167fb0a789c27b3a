/*
 * Adds Android wiring around the tip-writing screen in WriteTipActivity: it reads launch extras,
 * looks up views, attaches click handlers, registers broadcast receivers and moves chosen
 * superclass methods onto the main thread or a background executor. Creation runs in a fixed
 * order: init_ prepares colors, services, extras and receivers; super.onCreate runs; then
 * setContentView fires onViewChanged, which binds views and ends with initUI. Overridden UI
 * methods wrap the superclass call in UiThreadExecutor, and upload, post, edit and follow methods
 * wrap it in BackgroundExecutor. IntentBuilder_ writes the same extra keys that injectExtras_
 * reads back.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.RateReviewDto;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WriteTipActivity_
    extends WriteTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ when writing and injectExtras_ when reading; the key
     * text differs from some constant names, so any other code that builds the intent by hand must
     * use these values, not the field names.
     */
    public final static String TIP_OBJ_EXTRA = "Review";
    public final static String AUTENTICATION_AUTO_POST_EXTRA = "autenticationAutoPost";
    public final static String STAY_HERE_FOR_UPDATE_EXTRA = "stayHereForUpdate";
    public final static String BUSINESS_OBJ_EXTRA = "Business";
    public final static String AUTENTICATION_FLOW_EXTRA = "autenticationFlow";
    public final static String RATING_FROM_CTA_EXTRA = "Rating";
    /**
     * Collects listeners during onCreate and notifies them when a content view is set;
     * onViewChanged on this activity is one of them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity object store behind getBean and putBean, keyed by class with one entry per
     * class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the superclass enterAfterLogged when the action added to intentFilter1_ in init_
     * arrives; with no handler given at registration, onReceive runs on the main thread.
     */
    private final BroadcastReceiver enterAfterLoggedReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            enterAfterLogged();
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Calls the superclass redirectAfterSignUp when the sign-up success action from intentFilter2_
     * is broadcast.
     */
    private final BroadcastReceiver redirectAfterSignUpReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            redirectAfterSignUp();
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Passes the whole broadcast intent to onRefresh, so that handler can read whatever extras the
     * sender attached.
     */
    private final BroadcastReceiver onRefreshReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh(intent);
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so that registerOnViewChangedListener in
        // init_ and any registration made during super.onCreate go to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees colors, services and injected
        // extras when its own onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier once creation registrations are done; later notifications
        // still reach this activity through the instance field.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calling setContentView triggers notifyViewChanged, so view binding and initUI happen
        // here, after super.onCreate has returned.
        setContentView(R.layout.activity_write_a_review);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's own cast decides the type, and a layout view of a different
        // class fails with ClassCastException at that cast.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed in onCreate, which is why init_ must run while
        // that notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Colors are resolved once per creation from resources, so a theme or configuration change
        // only takes effect after the activity is recreated.
        walifAquaColor = ContextCompat.getColor(this, R.color.walif_aqua);
        walifBackgroundColor = ContextCompat.getColor(this, R.color.walif_background);
        walifDarkgreyColor = ContextCompat.getColor(this, R.color.walif_dark_grey);
        // Both services are obtained before injectExtras_, so nothing that reads the extras
        // depends on them being missing.
        businessService = BusinessService_.getInstance_(this);
        tipsService = TipsService_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("com.intent.KEY_REFRESH_LOGGED_STATUS");
        intentFilter2_.addAction("com.intent.KEY_REFRESH_SIGN_UP_SUCCESS");
        intentFilter3_.addAction("com.walif.action.refresh.photos_tip");
        // All three receivers are registered here and unregistered in onDestroy; registering them
        // anywhere else would break that pairing and leak or double-unregister a receiver.
        registerReceiver(enterAfterLoggedReceiver_, intentFilter1_);
        registerReceiver(redirectAfterSignUpReceiver_, intentFilter2_);
        registerReceiver(onRefreshReceiver_, intentFilter3_);
    }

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
     * Entry points for launching this screen; each returns a builder whose setters add extras and
     * whose start methods choose how to launch.
     */
    public static WriteTipActivity_ .IntentBuilder_ intent(Context context) {
        return new WriteTipActivity_ .IntentBuilder_(context);
    }

    public static WriteTipActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WriteTipActivity_ .IntentBuilder_(fragment);
    }

    public static WriteTipActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new WriteTipActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when no bean was stored for the class; the cast is unchecked, so the value's
     * type depends on putBean having been given a matching pair.
     */
    public <T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    /**
     * Storing a second bean under the same class replaces the first.
     */
    public <T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Called once the content view exists; every field lookup may yield null if the layout lacks
     * that id, and the click wiring below checks for null before attaching.
     */
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        parentScrollView = ((NestedScrollView) hasViews.internalFindViewById(R.id.parentScrollView));
        reviewTextET = ((EditText) hasViews.internalFindViewById(R.id.reviewTextET));
        photoBtn = ((FancyButton) hasViews.internalFindViewById(R.id.photoBtn));
        videoBtn = ((FancyButton) hasViews.internalFindViewById(R.id.videoBtn));
        editBoxLL = ((LinearLayout) hasViews.internalFindViewById(R.id.editBoxLL));
        addPhotoTV = ((TextView) hasViews.internalFindViewById(R.id.addPhotoTV));
        businessNameTV = ((TextView) hasViews.internalFindViewById(R.id.businessNameTV));
        remainingTV = ((TextView) hasViews.internalFindViewById(R.id.remainingTV));
        errorTV = ((TextView) hasViews.internalFindViewById(R.id.errorTV));
        rateCommentTV = ((TextView) hasViews.internalFindViewById(R.id.rateCommentTV));
        postBtn = ((FancyButton) hasViews.internalFindViewById(R.id.postBtn));
        followBtn = ((FancyButton) hasViews.internalFindViewById(R.id.followBtn));
        oneStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.oneStarIconIV));
        twoStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.twoStarIconIV));
        threeStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.threeStarIconIV));
        fourStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fourStarIconIV));
        fiveStarIconIV = ((ImageView) hasViews.internalFindViewById(R.id.fiveStarIconIV));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        {
            // All five star views share selectRate and pass the clicked view, which is how
            // selectRate can tell which star was tapped.
            View view = hasViews.internalFindViewById(R.id.oneStarIconIV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.selectRate(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.twoStarIconIV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.selectRate(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.threeStarIconIV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.selectRate(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.fourStarIconIV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.selectRate(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.fiveStarIconIV);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.selectRate(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.followBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.onClickFollow();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.photoBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.addPicture();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.videoBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.onAddVideo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.postBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WriteTipActivity_.this.postReview();
                    }

                }
                );
            }
        }
        // Runs last, after every view field is assigned and every listener attached, so initUI can
        // use any of them.
        initUI();
    }

    private void injectExtras_() {
        // With no extras bundle, every injected field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so a missing key never resets a field; for
            // example, an intent carrying only Business updates businessObj and leaves tipObj,
            // ratingFromCTA and the flags unchanged.
            if (extras_.containsKey(BUSINESS_OBJ_EXTRA)) {
                businessObj = ((Business) extras_.getSerializable(BUSINESS_OBJ_EXTRA));
            }
            if (extras_.containsKey(STAY_HERE_FOR_UPDATE_EXTRA)) {
                stayHereForUpdate = extras_.getBoolean(STAY_HERE_FOR_UPDATE_EXTRA);
            }
            if (extras_.containsKey(TIP_OBJ_EXTRA)) {
                // getSerializable is cast straight to Tip; a value of another type under this key
                // throws ClassCastException during creation.
                tipObj = ((Tip) extras_.getSerializable(TIP_OBJ_EXTRA));
            }
            if (extras_.containsKey(RATING_FROM_CTA_EXTRA)) {
                ratingFromCTA = extras_.getInt(RATING_FROM_CTA_EXTRA);
            }
            if (extras_.containsKey(AUTENTICATION_AUTO_POST_EXTRA)) {
                autenticationAutoPost = extras_.getBoolean(AUTENTICATION_AUTO_POST_EXTRA);
            }
            if (extras_.containsKey(AUTENTICATION_FLOW_EXTRA)) {
                autenticationFlow = extras_.getBoolean(AUTENTICATION_FLOW_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reapplies its extras on top of the existing field values, with the
        // same present-keys-only rule as at creation.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations from init_ before the superclass tears down the activity.
        unregisterReceiver(enterAfterLoggedReceiver_);
        unregisterReceiver(redirectAfterSignUpReceiver_);
        unregisterReceiver(onRefreshReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first; then request code 2000 goes to
        // onResultImagePicker, 2001 goes to onResultVideo, and any other code gets no further
        // handling here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  2000 :
                onResultImagePicker(resultCode, data);
                break;
            case  2001 :
                onResultVideo(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNetworkError(final boolean red) {
        // Hands the superclass call to UiThreadExecutor with no delay, so background tasks below
        // can call it; the arguments are captured as final values for the later run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WriteTipActivity_ .super.showNetworkError(red);
            }

        }
        , 0L);
    }

    @Override
    public void showAlertDialog(final String errorMsg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WriteTipActivity_ .super.showAlertDialog(errorMsg);
            }

        }
        , 0L);
    }

    @Override
    public void goBackAndRefresh(final ReviewResource reviewR) {
        // As with the other UI wrappers, this can return before the superclass goBackAndRefresh
        // has run, so callers should not expect its effects right after the call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WriteTipActivity_ .super.goBackAndRefresh(reviewR);
            }

        }
        , 0L);
    }

    @Override
    public void dismissDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WriteTipActivity_ .super.dismissDialog();
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WriteTipActivity_ .super.showToast(msg);
            }

        }
        , 0L);
    }

    @Override
    public void postFinish() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WriteTipActivity_ .super.postFinish();
            }

        }
        , 0L);
    }

    @Override
    public void followBusiness() {
        // Runs the superclass followBusiness on the background executor and returns immediately; a
        // Throwable from that work goes to the default uncaught-exception handler instead of being
        // lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.followBusiness();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void callPostReview(final RateReviewDto reqReview) {
        // The request object is captured and sent from a background task; the screen learns the
        // outcome only through what the superclass does afterwards, for example through the
        // UI-thread wrappers in this class.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.callPostReview(reqReview);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void sentEventToWebEngage(final ReviewResource reviw, final String screenView, final String eventName) {
        // Event sending also runs off the calling thread, so it cannot delay the screen that calls
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.sentEventToWebEngage(reviw, screenView, eventName);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    protected void callEditReview(final RateReviewDto reqReview) {
        // Same background pattern as callPostReview, used for editing an existing review.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.callEditReview(reqReview);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void uploadAllAndGo(final boolean editReview) {
        // editReview is passed through unchanged to the superclass; the call returns before any
        // upload has started.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.uploadAllAndGo(editReview);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void uploadPictureAndGo(final boolean editReview) {
        // Picture-only variant of uploadAllAndGo, run on the background executor the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.uploadPictureAndGo(editReview);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void uploadVideoAndGo(final boolean editReview) {
        // Video-only variant, run on the background executor and reporting failures the same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    WriteTipActivity_ .super.uploadVideoAndGo(editReview);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launching intent; it remembers a fragment when created from one so that a result
     * can go back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WriteTipActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Context form: a result is only possible later if this context is an Activity.
         */
        public IntentBuilder_(Context context) {
            super(context, WriteTipActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent's context is the fragment's host activity, taken at construction time.
            super(fragment.getActivity(), WriteTipActivity_ .class);
            fragment_ = fragment;
        }

        /**
         * The host activity comes from getActivity, which may be null when the fragment
         * is not attached.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WriteTipActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in order: support fragment, platform fragment, Activity
            // context; a context that is none of these starts the screen with plain startActivity,
            // so requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter uses the same context, for example to set a transition once the
            // activity has been started.
            return new PostActivityStarter(context);
        }

        public WriteTipActivity_ .IntentBuilder_ businessObj(Business businessObj) {
            // Business travels as a serializable extra, and injectExtras_ reads it back with
            // getSerializable under the same key.
            return super.extra(BUSINESS_OBJ_EXTRA, businessObj);
        }

        public WriteTipActivity_ .IntentBuilder_ stayHereForUpdate(boolean stayHereForUpdate) {
            return super.extra(STAY_HERE_FOR_UPDATE_EXTRA, stayHereForUpdate);
        }

        public WriteTipActivity_ .IntentBuilder_ tipObj(Tip tipObj) {
            return super.extra(TIP_OBJ_EXTRA, tipObj);
        }

        public WriteTipActivity_ .IntentBuilder_ ratingFromCTA(int ratingFromCTA) {
            // Stored as an int under the Rating key; injectExtras_ reads it with getInt, so a
            // value stored under that key by other code with another type would not yield this
            // number.
            return super.extra(RATING_FROM_CTA_EXTRA, ratingFromCTA);
        }

        public WriteTipActivity_ .IntentBuilder_ autenticationAutoPost(boolean autenticationAutoPost) {
            return super.extra(AUTENTICATION_AUTO_POST_EXTRA, autenticationAutoPost);
        }

        public WriteTipActivity_ .IntentBuilder_ autenticationFlow(boolean autenticationFlow) {
            // Each setter returns the builder, so extras can be chained before a start call, and a
            // repeated setter overwrites the earlier value for that key.
            return super.extra(AUTENTICATION_FLOW_EXTRA, autenticationFlow);
        }

    }

}
