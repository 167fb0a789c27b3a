/*
 * Wraps the personal-information step of the add-business flow with view binding and service
 * wiring. During onCreate, init_ registers the fragment with its own notifier and gets the
 * business and user service instances before the base onCreate runs. onCreateView keeps or
 * inflates the content view. onViewCreated then fires the notifier, whose onViewChanged looks up
 * each widget, hooks the next button to nextBtn and finally calls initUI. onDestroyView clears the
 * view references, and builder creates instances that carry an arguments bundle.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessPersonalInformationFragment_
        extends AddBusinessPersonalInformationFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in around init_ so that registerOnViewChangedListener
        // attaches this fragment to its own onViewChangedNotifier_. The previous notifier is put
        // back afterwards, leaving any enclosing component's notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view or after onDestroyView has cleared
        // it, so lookups made outside that window yield null fields.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the base class wins. The layout is inflated only when that returns
        // null, with attachToRoot false because the fragment host adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_business_personal_information, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every widget reference lets the old view tree be collected while the fragment
        // instance lives on, for example on the back stack. onViewChanged binds them again when a
        // new view is created.
        contentView_ = null;
        prefixesSP = null;
        submitNameET = null;
        phoneET = null;
        emailET = null;
        name_error = null;
        phone_error = null;
        email_error = null;
        nextBtn = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        businessService = BusinessService_.getInstance_(getActivity());
        userService = UserService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never stored with putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        prefixesSP = (Spinner) hasViews.internalFindViewById(R.id.prefixesSP);
        submitNameET = (EditText) hasViews.internalFindViewById(R.id.submitNameET);
        phoneET = (EditText) hasViews.internalFindViewById(R.id.phoneET);
        emailET = (EditText) hasViews.internalFindViewById(R.id.emailET);
        name_error = (TextView) hasViews.internalFindViewById(R.id.name_error);
        phone_error = (TextView) hasViews.internalFindViewById(R.id.phone_error);
        email_error = (TextView) hasViews.internalFindViewById(R.id.email_error);
        nextBtn = (FancyButton) hasViews.internalFindViewById(R.id.nextBtn);

        // A layout without nextBtn leaves the field null, and no click handler is set instead of
        // failing.
        if (nextBtn != null) {
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessPersonalInformationFragment_.this.nextBtn();
                }
            });
        }
        // Runs last so that initUI sees every widget already bound.
        initUI();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddBusinessPersonalInformationFragment> {

        @Override
        public AddBusinessPersonalInformationFragment build() {
            AddBusinessPersonalInformationFragment_ fragment_ = new AddBusinessPersonalInformationFragment_();
            // args is the bundle filled through the inherited builder methods, and it becomes the
            // fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
