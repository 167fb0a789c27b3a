/*
 * Subclass of GalleryFragment that fills the parent's fields (fragment arguments, drawables,
 * services) before the parent's onCreate runs, then binds the toolbar and recycler view and calls
 * initUI once a view exists. onCreate installs this instance's OnViewChangedNotifier so init_ can
 * register the fragment as its listener, and onViewCreated later fires that notifier, which runs
 * onViewChanged. Loading methods run on BackgroundExecutor and screen-update methods are posted to
 * the main thread, all under the id "cancelGalleryTag". A broadcast receiver registered in
 * onCreate and unregistered in onDestroy forwards refresh broadcasts to the parent.
 */
package com.ralvivel.app.walif.fragments.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.ReviewsUsersImagesResponse;
import com.ralvivel.app.walif.aws.model.ReviewsUsersVideosResponse;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GalleryFragment_
    extends GalleryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root returned by onCreateView. It is null before onCreateView and after onDestroyView, and
     * internalFindViewById returns null for every id while it is.
     */
    private View contentView_;
    /**
     * Owned by this instance. onCreate makes it the current notifier, so the registration in init_
     * attaches this fragment to it and to no other.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder. getBean returns null for a class never put, and putBean with a class
     * already present replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Starts with no actions. init_ adds the refresh action before onCreate registers the
     * receiver, so registering any earlier would match nothing.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Every broadcast matching intentFilter1_ is forwarded to the parent's onRefreshGalleryTips.
     * With the two-argument registerReceiver, onReceive runs on the main thread.
     */
    private final BroadcastReceiver onRefreshGalleryTipsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            GalleryFragment_.this.onRefreshGalleryTips();
        }

    }
    ;
    /**
     * The builder setters write under these keys and injectFragmentArguments_ reads under them, so
     * a key only has to change here.
     */
    public final static String USER_OBJ_ARG = "USER_OBJ";
    public final static String TIP_OBJ_ARG = "TIP_ITEM";
    public final static String BUSINESS_OBJ_ARG = "BUSINESS_OBJ";
    public final static String IS_PERSONAL_ARG = "IS_PERSONAL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. Swapping in the notifier lets init_ register this listener, and init_
        // injects arguments and services before super.onCreate reads them. Restoring the previous
        // notifier afterwards keeps later registrations from attaching to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered against the activity, paired with the unregister in onDestroy; unregistering
        // a receiver that was never registered throws IllegalArgumentException.
        getActivity().registerReceiver(onRefreshGalleryTipsReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; recyclerview_with_toolbar is inflated
        // only when super returns null, without attaching it, because the fragment manager adds it
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.recyclerview_with_toolbar, container, false);
        }

        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After super.onDestroyView the references are cleared so a fragment kept on the back
        // stack does not hold the old hierarchy; onViewChanged rebinds them on the next
        // onViewCreated.
        contentView_ = null;
        toolbar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity is non-null here because init_ runs from onCreate, after attachment.
        empty_gallery_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_gallery_icon);
        empty_lock = ContextCompat.getDrawable(getActivity(), R.drawable.empty_lock);
        // Runs before super.onCreate, so the parent already sees isPersonal, businessObj, userObj
        // and tipObj.
        injectFragmentArguments_();
        businessService = BusinessService_ .getInstance_(getActivity());
        userService = UserService_ .getInstance_(getActivity());
        intentFilter1_ .addAction("com.walif.action.refresh.gallery");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so view binding and initUI come after the
        // parent's own setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public<T> T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the field null; a view of another type throws
        // ClassCastException.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        initUI();
    }

    private void injectFragmentArguments_() {
        // Null when the fragment was made without arguments; every injected field then keeps its
        // default.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(IS_PERSONAL_ARG)) {
                // Each key is optional. A key present with a null value assigns null, and a value
                // of another type throws ClassCastException.
                isPersonal = ((Boolean) args_.getSerializable(IS_PERSONAL_ARG));
            }
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = ((Business) args_.getSerializable(BUSINESS_OBJ_ARG));
            }
            if (args_.containsKey(USER_OBJ_ARG)) {
                userObj = ((User) args_.getSerializable(USER_OBJ_ARG));
            }
            if (args_.containsKey(TIP_OBJ_ARG)) {
                tipObj = ((Tip) args_.getSerializable(TIP_OBJ_ARG));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, while getActivity still returns the host.
        getActivity().unregisterReceiver(onRefreshGalleryTipsReceiver_);
        super.onDestroy();
    }

    void updateMediaDataFromTips() {
        // Hands the parent call to the main thread with no delay, so background work can call it;
        // tasks posted under this id can be cancelled as a group.
        UiThreadExecutor.runTask("cancelGalleryTag", new Runnable() {


            @Override
            public void run() {
                GalleryFragment_ .super.updateMediaDataFromTips();
            }

        }
        , 0);
    }

    void updateMediaDataFromTips(final ReviewsUsersImagesResponse response, final ReviewsUsersVideosResponse responseVideo) {
        UiThreadExecutor.runTask("cancelGalleryTag", new Runnable() {


            @Override
            public void run() {
                GalleryFragment_ .super.updateMediaDataFromTips(response, responseVideo);
            }

        }
        , 0);
    }

    @Override
    public void updateMediaData(final List<LocalBusinessGalleryResource> _resources) {
        UiThreadExecutor.runTask("cancelGalleryTag", new Runnable() {


            @Override
            public void run() {
                GalleryFragment_ .super.updateMediaData(_resources);
            }

        }
        , 0);
    }

    @Override
    public void showEmpty() {
        UiThreadExecutor.runTask("cancelGalleryTag", new Runnable() {


            @Override
            public void run() {
                GalleryFragment_ .super.showEmpty();
            }

        }
        , 0);
    }

    @Override
    public void showBlocked() {
        UiThreadExecutor.runTask("cancelGalleryTag", new Runnable() {


            @Override
            public void run() {
                GalleryFragment_ .super.showBlocked();
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String message) {
        UiThreadExecutor.runTask("cancelGalleryTag", new Runnable() {


            @Override
            public void run() {
                GalleryFragment_ .super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    void getBusinessGalleryTips() {
        // The parent's network or disk work runs off the main thread under the same id as the UI
        // callbacks, and results reach the screen through the posted overrides below.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelGalleryTag", 0, "") {


            @Override
            public void execute() {
                try {
                    GalleryFragment_.super.getBusinessGalleryTips();
                }  catch (Throwable e) {
                    // Any Throwable from the parent call goes to the default uncaught-exception
                    // handler, so it is reported as an uncaught exception would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getBusinessGallery() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelGalleryTag", 0, "") {


            @Override
            public void execute() {
                try {
                    GalleryFragment_.super.getBusinessGallery();
                }  catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GalleryFragment>
    {


        @Override
        public GalleryFragment build() {
            // Returns the subclass, so injection and the threading overrides apply; the arguments
            // set through the setters below become its arguments.
            GalleryFragment_ fragment_ = new GalleryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ isPersonal(Boolean isPersonal) {
            // A boxed Boolean is stored as Serializable and read back with a Boolean cast in
            // injectFragmentArguments_.
            args.putSerializable(IS_PERSONAL_ARG, isPersonal);
            return this;
        }

        public FragmentBuilder_ businessObj(Business businessObj) {
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

        public FragmentBuilder_ userObj(User userObj) {
            args.putSerializable(USER_OBJ_ARG, userObj);
            return this;
        }

        public FragmentBuilder_ tipObj(Tip tipObj) {
            args.putSerializable(TIP_OBJ_ARG, tipObj);
            return this;
        }

    }

}
