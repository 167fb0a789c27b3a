/*
 * Wires TipDetailsFragment to its services, views, broadcasts and threads. onCreate looks up the
 * service instances, prepares the reply broadcast filter and registers the receiver. Once the view
 * exists, onViewCreated binds the toolbar and list and calls InitUI. Fetch methods are moved to a
 * background executor and UI methods are posted to the UI thread, all under the cancelTipDetailTag
 * tag that the base onDetach cancels. Instances come from builder(), which carries the arguments
 * InitUI reads.
 */
package com.ralvivel.app.walif.fragments.business;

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
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.TipsService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipDetailsFragment_
    extends TipDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Collects listeners registered while init_ runs; onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Any broadcast matching intentFilter1_ reloads the replies.
     */
    private final BroadcastReceiver onReplyTipReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            onReplyTip();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in around init_ so that the registerOnViewChangedListener call there attaches
        // this fragment to its own notifier; the previous notifier is restored afterwards.
        // Registration follows init_ so the filter already holds its action.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(onReplyTipReceiver_, intentFilter1_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times yield null
        // views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent class is kept; otherwise the tip details layout is
        // inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tip_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references here is what the null checks on recyclerView in the parent
        // class guard against.
        contentView_ = null;
        toolbar = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, as does the receiver registration in onCreate.
        walifBackground = ContextCompat.getColor(getActivity(), R.color.walif_background);
        userService = UserService_.getInstance_(getActivity());
        businessService = BusinessService_.getInstance_(getActivity());
        tipsService = TipsService_.getInstance_(getActivity());
        profileList = ProfileListContainer_.getInstance_(getActivity());
        intentFilter1_.addAction("com.walif.actions.tips.reply");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and starts InitUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public<T extends Object > T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object > void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // InitUI runs only after toolbar and recyclerView are set, since it attaches the action
        // bar and adapter to them.
        InitUI();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        getActivity().unregisterReceiver(onReplyTipReceiver_);
        super.onDestroy();
    }

    @Override
    public void showToast(final String message) {
        // Queued on the UI thread under the shared tag, so onDetach can drop it before it runs.
        UiThreadExecutor.runTask("cancelTipDetailTag", new Runnable() {


            @Override
            @SuppressWarnings("try")
            public void run() {
                TipDetailsFragment_.super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    public void showToast() {
        UiThreadExecutor.runTask("cancelTipDetailTag", new Runnable() {


            @Override
            @SuppressWarnings("try")
            public void run() {
                TipDetailsFragment_.super.showToast();
            }

        }
        , 0);
    }

    @Override
    public void initNestedUI(final boolean haveReply) {
        // downloadTip calls this from a background thread, so the header and footer work is posted
        // to the UI thread.
        UiThreadExecutor.runTask("cancelTipDetailTag", new Runnable() {


            @Override
            @SuppressWarnings("try")
            public void run() {
                TipDetailsFragment_.super.initNestedUI(haveReply);
            }

        }
        , 0);
    }

    @Override
    public void completeUpdateUser() {
        // Called from downloadUserToService on a background thread, hence the same posting.
        UiThreadExecutor.runTask("cancelTipDetailTag", new Runnable() {


            @Override
            @SuppressWarnings("try")
            public void run() {
                TipDetailsFragment_.super.completeUpdateUser();
            }

        }
        , 0);
    }

    @Override
    public void downloadTip() {
        // Runs the fetch on a background thread with no delay under the shared tag; any throwable
        // is handed to the thread's default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTipDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    TipDetailsFragment_.super.downloadTip();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void downloadUserToService() {
        // setupFooterView calls this from the UI thread; the network request is moved off it the
        // same way.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelTipDetailTag", 0, "") {


            @Override
            public void execute() {
                try {
                    TipDetailsFragment_.super.downloadUserToService();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TipDetailsFragment>
    {


        @Override
        public TipDetailsFragment build() {
            // Builds this subclass, so the wiring above is in place, with the arguments collected
            // by the builder.
            TipDetailsFragment_ fragment_ = new TipDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
