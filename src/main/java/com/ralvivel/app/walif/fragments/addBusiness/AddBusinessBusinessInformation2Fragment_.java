/*
 * Wraps AddBusinessBusinessInformation2Fragment in a concrete subclass that binds its views and
 * service through the AndroidAnnotations runtime API. During onCreate it briefly installs its own
 * OnViewChangedNotifier, so init_ registers this fragment as a listener and fetches the business
 * service. Once the view exists, onViewCreated fires that notifier. onViewChanged then looks up
 * the seven views by id, attaches click handlers to the next button and the skip label, and
 * finally calls initUI. onDestroyView drops every view reference, and FragmentBuilder_ produces
 * instances that carry the caller's arguments.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessBusinessInformation2Fragment_ extends AddBusinessBusinessInformation2Fragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it is null before creation and after onDestroyView, and
     * in those windows internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Owned by this instance: onCreate makes it the current notifier so the registration in init_
     * attaches here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-fragment BeanHolder store keyed by class, so a second putBean for the same class
     * replaces the first value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public AddBusinessBusinessInformation2Fragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // replaceNotifier hands back the previously active notifier, which is restored at the end
        // of onCreate so later registrations by other components don't land on this fragment.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the listener and businessService are already in place
        // during the parent's setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A view supplied by the parent class is kept as is; only a null result falls back to
        // inflating the layout, with attach set to false because the framework adds the view to
        // the container itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_add_business_business_information_2, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing every view field lets the old hierarchy be collected while the fragment object
        // lives on, for example on the back stack.
        contentView_ = null;
        prefixesSP = null;
        phoneET = null;
        emailET = null;
        phone_error = null;
        email_error = null;
        nextBtn = null;
        skipTV = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        businessService = BusinessService_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Must follow super.onViewCreated; it triggers onViewChanged against the fully inflated
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> class1)
    {
        // Unchecked cast; returns null when no bean was stored for that class.
        return (T)beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Any id missing from the layout yields null, which is why click handlers are attached
        // only after a null check.
        prefixesSP = (AppCompatSpinner)hasviews.internalFindViewById(R.id.prefixesSP);
        phoneET = (EditText)hasviews.internalFindViewById(R.id.phoneET);
        emailET = (EditText)hasviews.internalFindViewById(R.id.emailET);
        phone_error = (TextView)hasviews.internalFindViewById(R.id.phone_error);
        email_error = (TextView)hasviews.internalFindViewById(R.id.email_error);
        nextBtn = (FancyButton)hasviews.internalFindViewById(R.id.nextBtn);
        skipTV = (TextView)hasviews.internalFindViewById(R.id.skipTV);
        if(nextBtn != null)
            nextBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    nextBtn();
                }

            }
);
        if(skipTV != null)
            skipTV.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    skipBtn();
                }

            }
);
        // Called last so initUI sees every view field already populated.
        initUI();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddBusinessBusinessInformation2Fragment>
    {

        public AddBusinessBusinessInformation2Fragment build()
        {
            // Declared as the parent type but instantiates this subclass, so the lifecycle
            // overrides above run.
            AddBusinessBusinessInformation2Fragment addbusinessbusinessinformation2fragment = new AddBusinessBusinessInformation2Fragment_();
            // args is the Bundle collected by the FragmentBuilder base class.
            addbusinessbusinessinformation2fragment.setArguments(args);
            return addbusinessbusinessinformation2fragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
