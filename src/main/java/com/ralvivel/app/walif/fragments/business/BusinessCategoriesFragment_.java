/*
 * Puts the fragment's annotations into effect. In onCreate it injects the businessObj argument and
 * BusinessService, then inflates the layout. Once the view is created it binds views and click
 * listeners and calls initUI. Each UI-thread method is reposted through UiThreadExecutor and each
 * background method through BackgroundExecutor under the shared cancel tag, with the parent's body
 * run through super. FragmentBuilder_ creates this subclass and stores businessObj in its
 * arguments bundle.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessCategoriesFragment_
    extends BusinessCategoriesFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public static final String BUSINESS_OBJ_ARG = "businessObj";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ and the parent's onCreate run, so
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; otherwise the layout is inflated without attaching
        // to the container, since the fragment system adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the bound views lets setMainCategory's null check see that the view is gone,
        // and drops references to the destroyed hierarchy.
        super.onDestroyView();
        this.contentView_ = null;
        this.toolbar = null;
        this.selectedTV = null;
        this.secondaryCategoriesTV = null;
        this.mainCategoryTV = null;
    }

    /**
     * Runs before the parent's onCreate, so businessObj and businessService are set before it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after the parent's onViewCreated triggers onViewChanged, which binds fields
        // and then calls initUI.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusinessCategoriesFragment_.FragmentBuilder_ builder() {
        return new BusinessCategoriesFragment_.FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Beans by class for getBean and putBean; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups give null for ids missing from the layout; click listeners are attached only to
        // views that exist.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        selectedTV = hasViews.internalFindViewById(R.id.selectedTV);
        secondaryCategoriesTV = hasViews.internalFindViewById(R.id.secondaryCategoriesTV);
        mainCategoryTV = hasViews.internalFindViewById(R.id.mainCategoryTV);
        View view_mainCategory = hasViews.internalFindViewById(R.id.mainCategory);
        View view_secondaryCategories = hasViews.internalFindViewById(R.id.secondaryCategories);
        if (view_mainCategory!= null) {
            view_mainCategory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goMainCategory();
                }

            }
            );
        }
        if (view_secondaryCategories!= null) {
            view_secondaryCategories.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goSecondaryCategory();
                }

            }
            );
        }
        // Comes after the bindings so initUI sees the fields set; being posted, it runs after this
        // method returns.
        initUI();
    }

    /**
     * businessObj stays unchanged when there are no arguments or no businessObj key.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(BUSINESS_OBJ_ARG)) {
                businessObj = ((Business) args_.getSerializable(BUSINESS_OBJ_ARG));
            }
        }
    }

    @Override
    public void initUI() {
        // Posted with no delay under the cancel tag so onDetach can drop it if it has not run yet;
        // the super call then does the real setup on the UI thread.
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.initUI();
            }

        }
        , 0);
    }

    @Override
    public void showSpinner() {
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.showSpinner();
            }

        }
        , 0);
    }

    @Override
    public void dismissSpinner() {
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.dismissSpinner();
            }

        }
        , 0);
    }

    @Override
    public void showDialog(final Context context, final String title, final String message) {
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.showDialog(context, title, message);
            }

        }
        , 0);
    }

    @Override
    public void showConfirmDialog() {
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.showConfirmDialog();
            }

        }
        , 0);
    }

    @Override
    void showProgressDialog() {
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.showProgressDialog();
            }

        }
        , 0);
    }

    @Override
    void dismissProgressDialog() {
        UiThreadExecutor.runTask("cancelBusinessCategoriesTag", new Runnable() {


            @Override
            public void run() {
                BusinessCategoriesFragment_.super.dismissProgressDialog();
            }

        }
        , 0);
    }

    @Override
    public void reloadBusiness() {
        // Runs the parent's body on a BackgroundExecutor thread under the shared tag; any
        // Throwable that escapes goes to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessCategoriesTag", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessCategoriesFragment_.super.reloadBusiness();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void startPatch() {
        // Same wrapping as reloadBusiness: the patch runs on a background thread under the shared
        // tag.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessCategoriesTag", 0, "") {


            @Override
            public void execute() {
                try {
                    BusinessCategoriesFragment_.super.startPatch();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BusinessCategoriesFragment_.FragmentBuilder_, BusinessCategoriesFragment>
    {


        @Override
        public BusinessCategoriesFragment build() {
            // Always builds this subclass so the injections and reposting above apply, returned as
            // the parent type.
            BusinessCategoriesFragment_ fragment_ = new BusinessCategoriesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public BusinessCategoriesFragment_.FragmentBuilder_ businessObj(Business businessObj) {
            // Stored with putSerializable under the key that injectFragmentArguments_ reads back.
            args.putSerializable(BUSINESS_OBJ_ARG, businessObj);
            return this;
        }

    }

}
