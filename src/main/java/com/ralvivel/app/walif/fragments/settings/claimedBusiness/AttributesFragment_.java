/*
 * Subclass of AttributesFragment that supplies its layout, arguments, service and threading.
 * onCreate reads businessID from the arguments and takes a BusinessService_ instance. After the
 * view is created, onViewChanged finds recyclerView and emptyView, routes contact clicks to
 * contactClick and calls initUI. loadData is overridden to run the fetch on a background task and
 * displayData to run on the main thread, so the worker's result only touches views from the main
 * thread.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.services.BusinessService_;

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

public final class AttributesFragment_ extends AttributesFragment implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Same key that the builder's businessID() and injectFragmentArguments_ use as a literal.
     */
    public final static String BUSINESS_ID_ARG = "businessID";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The swap wraps init_ and super.onCreate so their registrations reach this fragment's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the span from onCreateView to onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.fragment_business_attributes, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the two list views are cleared; displayData's emptyView check relies on this to
        // skip a result that arrives after the view is gone.
        contentView_ = null;
        recyclerView = null;
        emptyView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyListIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_list_icon);
        // Arguments are read here, in onCreate, so when the bundle holds businessID it replaces
        // any value set earlier through setBusinessID.
        injectFragmentArguments_();
        // The service instance comes from BusinessService_.getInstance_ with the host activity as
        // context.
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; displayData returns early when emptyView is null.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        View view_contact = hasViews.internalFindViewById(R.id.contact);
        if (view_contact!= null) {
            view_contact.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AttributesFragment_.this.contactClick();
                }
            });
        }
        // initUI starts loadData only after both list views are assigned.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AttributesFragment> {

        @Override
        public AttributesFragment build() {
            AttributesFragment_ fragment_ = new AttributesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ businessID(String businessID) {
            // Stores the id under the key that injectFragmentArguments_ reads. For example,
            // builder().businessID(id).build() gives a fragment whose businessID equals id after
            // onCreate.
            args.putString("businessID", businessID);
            return this;
        }
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments, or no businessID key, the field keeps whatever value it already had.
        if (args!= null) {
            if (args.containsKey("businessID")) {
                businessID = args.getString("businessID");
            }
        }
    }

    @Override
    void displayData(final List<FieldGroup> fieldGroupList) {
        // Hands the parent's displayData to the main thread under the tag that onDetach cancels,
        // so a result still pending when the fragment detaches is dropped.
        UiThreadExecutor.runTask("CANCELATTRIBUTESFRAGMENTTAG", new Runnable() {
            @Override
            public void run() {
                AttributesFragment_.super.displayData(fieldGroupList);
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Moves the parent's fetch off the calling thread: loadData returns at once and the result
        // arrives later through displayData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AttributesFragment_.super.loadData();
                } catch (Throwable e) {
                    // Errors from the fetch's own unhandled paths reach the process default
                    // uncaught-exception handler instead of being lost on the worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
