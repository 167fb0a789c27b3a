/*
 * Subclass of EditTipActivity that fills the parent's fields, binds its views and click handlers,
 * reads the Tip intent extra, listens for a refresh broadcast and moves several inherited methods
 * onto the UI thread or a background executor. During onCreate, init_ loads resources, services
 * and the Tip and registers this object with the activity's own view notifier before
 * super.onCreate runs. The later setContentView call fires onViewChanged, which binds views,
 * builds the three rating button lists and only then calls initUI. The receiver registered in
 * init_ is released in onDestroy, and IntentBuilder_ builds the Intent that carries the Tip.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

/**
 * Implements BeanHolder for a per-activity bean map, and HasViews with OnViewChangedListener so it
 * can look up its own views and be told when the content view is set.
 */
public final class EditTipActivity_
    extends EditTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Both IntentBuilder_.tipObj and injectExtras_ use this key, so a Tip put by the builder is
     * the one read back into tipObj.
     */
    public final static String TIP_OBJ_EXTRA = "Tip";
    /**
     * Listeners registered while this is the current notifier are called each time
     * notifyViewChanged runs on it after a setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; keyed by class, so one bean per class and a second putBean for
     * the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every broadcast matching intentFilter1_ to onRefresh with its Intent; it is
     * registered in init_ and unregistered in onDestroy.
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
        // This notifier is made current so the registerOnViewChangedListener call inside init_
        // attaches to it; the previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so resource values, services and tipObj are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies listeners, which calls onViewChanged; the view
        // fields stay null until this line.
        setContentView(R.layout.activity_write_a_tip);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fills fields in order: dimensions and colors from resources, then the two service instances,
     * then the Tip extra, and last registers the refresh receiver.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dividerHeight = resources_.getDimension(R.dimen.divider_height);
        circProgressWidth = resources_.getDimension(R.dimen.circ_progress_width);
        walifAquaColor = ContextCompat.getColor(this, R.color.walif_aqua);
        walifBackgroundColor = ContextCompat.getColor(this, R.color.walif_background);
        walifDarkgreyColor = ContextCompat.getColor(this, R.color.walif_dark_grey);
        businessService = BusinessService_.getInstance_(this);
        tipsService = TipsService_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("com.walif.action.refresh.photos_tip");
        // Registered on every onCreate and paired with the single unregisterReceiver in onDestroy.
        registerReceiver(onRefreshReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the views exist before notifyViewChanged triggers the lookups in
        // onViewChanged.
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
     * Entry points for building the launch Intent from an activity context, a platform fragment or
     * a support fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T > T getBean(Class<T> clazz) {
        // Returns null when no bean was put for this class.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; the click wiring below checks for
        // null, the plain field assignments do not.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        tipTextET = ((EditText) hasViews.internalFindViewById(R.id.tipTextET));
        ratingPager = ((ViewPager) hasViews.internalFindViewById(R.id.ratingPager));
        addPhotoLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addPhotoLL));
        addVideoLL = ((LinearLayout) hasViews.internalFindViewById(R.id.addVideoLL));
        addPhotoTV = ((TextView) hasViews.internalFindViewById(R.id.addPhotoTV));
        postBtn = ((FancyButton) hasViews.internalFindViewById(R.id.postBtn));
        rate01FL = ((FrameLayout) hasViews.internalFindViewById(R.id.rate01FL));
        rate02FL = ((FrameLayout) hasViews.internalFindViewById(R.id.rate02FL));
        FancyButton l_qualityNoWayBtn = null;
        FancyButton l_qualityNiceBtn = null;
        FancyButton l_qualityWowBtn = null;
        // Each category collects its three buttons into a fresh list that replaces the parent's
        // field once all lookups are done.
        List<FancyButton> l_qualityButtons = new ArrayList<FancyButton>();
        FancyButton l_satisfactionNoWayBtn = null;
        FancyButton l_satisfactionNiceBtn = null;
        FancyButton l_satisfactionWowBtn = null;
        List<FancyButton> l_satisfactionButtons = new ArrayList<FancyButton>();
        FancyButton l_courtesyNoWayBtn = null;
        FancyButton l_courtesyNiceBtn = null;
        FancyButton l_courtesyWowBtn = null;
        List<FancyButton> l_courtesyButtons = new ArrayList<FancyButton>();
        l_qualityNoWayBtn = ((FancyButton) hasViews.internalFindViewById(R.id.qualityNoWayBtn));
        l_qualityNiceBtn = ((FancyButton) hasViews.internalFindViewById(R.id.qualityNiceBtn));
        l_qualityWowBtn = ((FancyButton) hasViews.internalFindViewById(R.id.qualityWowBtn));
        l_satisfactionNoWayBtn = ((FancyButton) hasViews.internalFindViewById(R.id.satisfactionNoWayBtn));
        l_satisfactionNiceBtn = ((FancyButton) hasViews.internalFindViewById(R.id.satisfactionNiceBtn));
        l_satisfactionWowBtn = ((FancyButton) hasViews.internalFindViewById(R.id.satisfactionWowBtn));
        l_courtesyNoWayBtn = ((FancyButton) hasViews.internalFindViewById(R.id.courtesyNoWayBtn));
        l_courtesyNiceBtn = ((FancyButton) hasViews.internalFindViewById(R.id.courtesyNiceBtn));
        l_courtesyWowBtn = ((FancyButton) hasViews.internalFindViewById(R.id.courtesyWowBtn));
        // Only buttons that were found are added, so each list holds zero to three buttons in
        // NoWay, Nice, Wow order; a layout without courtesyNiceBtn gives courtesyButtons as NoWay
        // then Wow.
        if (l_qualityNoWayBtn!= null) {
            l_qualityButtons.add(l_qualityNoWayBtn);
        }
        if (l_qualityNiceBtn!= null) {
            l_qualityButtons.add(l_qualityNiceBtn);
        }
        if (l_qualityWowBtn!= null) {
            l_qualityButtons.add(l_qualityWowBtn);
        }
        if (l_satisfactionNoWayBtn!= null) {
            l_satisfactionButtons.add(l_satisfactionNoWayBtn);
        }
        if (l_satisfactionNiceBtn!= null) {
            l_satisfactionButtons.add(l_satisfactionNiceBtn);
        }
        if (l_satisfactionWowBtn!= null) {
            l_satisfactionButtons.add(l_satisfactionWowBtn);
        }
        if (l_courtesyNoWayBtn!= null) {
            l_courtesyButtons.add(l_courtesyNoWayBtn);
        }
        if (l_courtesyNiceBtn!= null) {
            l_courtesyButtons.add(l_courtesyNiceBtn);
        }
        if (l_courtesyWowBtn!= null) {
            l_courtesyButtons.add(l_courtesyWowBtn);
        }
        if (addPhotoLL!= null) {
            // Clicks on the photo row, video row and post button call addPicture, onAddVideo and
            // editReview respectively.
            addPhotoLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addPicture();
                }

            }
            );
        }
        if (addVideoLL!= null) {
            addVideoLL.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddVideo();
                }

            }
            );
        }
        if (postBtn!= null) {
            postBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    editReview();
                }

            }
            );
        }
        // The lists are assigned before initUI so it sees the bound buttons.
        qualityButtons = l_qualityButtons;
        satisfactionButtons = l_satisfactionButtons;
        courtesyButtons = l_courtesyButtons;
        // Called last, after every view field and button list is set.
        initUI();
    }

    private void injectExtras_() {
        // When there are no extras or no Tip key, tipObj keeps whatever value it had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TIP_OBJ_EXTRA)) {
                tipObj = ((Tip) extras_.getSerializable(TIP_OBJ_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras makes tipObj follow a replacement intent; if the new intent lacks the
        // key, the old Tip stays.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the single registration in init_.
        unregisterReceiver(onRefreshReceiver_);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 goes to onResultImagePicker and 2001 to onResultVideo; any other code
        // is only passed to super.
        switch (requestCode) {
            case 2000:
                onResultImagePicker(resultCode, data);
                break;
            case 2001:
                onResultVideo(resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNetworkError(final boolean retryEnabled) {
        // The parent method is queued to the main thread with no delay, so callers on any thread
        // can use it; this method returns without waiting for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTipActivity_.super.showNetworkError(retryEnabled);
            }

        }
        , 0L);
    }

    @Override
    public void showAlertDialog(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTipActivity_.super.showAlertDialog(text);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String text) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTipActivity_.super.showToast(text);
            }

        }
        , 0L);
    }

    @Override
    public void postFinish() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTipActivity_.super.postFinish();
            }

        }
        , 0L);
    }

    @Override
    public void uploadPictureAndGo() {
        // The parent upload runs on BackgroundExecutor; any Throwable is handed to the default
        // uncaught-exception handler instead of escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditTipActivity_.super.uploadPictureAndGo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void uploadVideoAndGo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditTipActivity_.super.uploadVideoAndGo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void patchChanges() {
        // Same background routing as the uploads, applied to the parent's patchChanges.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EditTipActivity_.super.patchChanges();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent targeting EditTipActivity_ and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EditTipActivity_.class);
        }

        /**
         * The fragment is stored so startForResult delivers the result to it rather than to its
         * activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EditTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // Returned for chaining follow-up calls on the same context.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ tipObj(Tip tip) {
            // Read back by injectExtras_ through getSerializable under the same key.
            return super.extra(TIP_OBJ_EXTRA, tip);
        }

    }

}
