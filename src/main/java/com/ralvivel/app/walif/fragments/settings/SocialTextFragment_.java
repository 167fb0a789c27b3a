/*
 * Subclass of SocialTextFragment that ties it to its layout. It inflates fragment_settings_social
 * when the parent supplies no view. Once the view exists, it finds toolbar and mainET, routes
 * savedSocialBtn clicks to savedSocialBtn(), then calls initUI(). Control runs onCreate, which
 * registers this object as a view listener, then onCreateView, then onViewCreated, which fires
 * onViewChanged. The builder creates this subclass and attaches its arguments.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialTextFragment_ extends SocialTextFragment implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Notifier owned by this fragment: onCreate makes it current so the registration in init_
     * lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never passed to putBean; the cast is unchecked.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The swap must wrap both init_ and super.onCreate so their registrations reach this
        // fragment's notifier; restoring the previous one afterwards keeps later registrations
        // elsewhere from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups outside the view's lifetime
        // give null instead of throwing.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_settings_social, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old hierarchy be freed; parent code must expect
        // toolbar and mainET to be null until the next onViewChanged.
        contentView_ = null;
        toolbar = null;
        mainET = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        mainET = (EditText) hasViews.internalFindViewById(R.id.mainET);
        View view_savedSocialBtn = hasViews.internalFindViewById(R.id.savedSocialBtn);
        // A layout without savedSocialBtn gets no listener instead of a crash.
        if (view_savedSocialBtn!= null) {
            view_savedSocialBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocialTextFragment_.this.savedSocialBtn();
                }
            });
        }
        // initUI runs last, after every field above is assigned.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SocialTextFragment> {

        @Override
        public SocialTextFragment build() {
            SocialTextFragment_ fragment_ = new SocialTextFragment_();
            // args is the bundle the builder filled; as fragment arguments it is kept when the
            // system re-creates the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
