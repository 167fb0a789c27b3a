/*
 * Binds the header pager's views and starts its setup. onCreate makes a private notifier current
 * while registering this fragment as its listener. onCreateView inflates
 * fragment_user_header_pager, and onViewCreated fires the notifier so onViewChanged binds
 * headerPager and circleIndicator and then calls initUI. onDestroyView clears the root and both
 * fields until the next view is created; the builder yields this subclass.
 */
package com.ralvivel.app.walif.fragments.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserHeaderPagerFragment_
    extends UserHeaderPagerFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets init_'s static registration attach to this instance's notifier; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass calls the no-argument Fragment constructor and does not override this
        // method, so the default returns null and the layout is inflated here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_header_pager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until a new view exists, internalFindViewById returns null and initUI must not
        // run.
        contentView_ = null;
        headerPager = null;
        circleIndicator = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after contentView_ is stored, so the lookups in onViewChanged search the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserHeaderPagerFragment_.FragmentBuilder_ builder() {
        return new UserHeaderPagerFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @SuppressWarnings("unchecked")
    public<T> void putBean(Class<T> clazz, T t) {
        beans_.put(clazz, t);
    }

    public void onViewChanged(HasViews hasViews) {
        headerPager = ((ViewPager) hasViews.internalFindViewById(R.id.headerPager));
        circleIndicator = ((CircleIndicator) hasViews.internalFindViewById(R.id.circleIndicator));
        // Called only after both fields are assigned, since initUI dereferences them; a layout
        // missing either id would make it throw NullPointerException.
        initUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UserHeaderPagerFragment_.FragmentBuilder_, UserHeaderPagerFragment>
    {


        @Override
        public UserHeaderPagerFragment build() {
            // Returning this subclass keeps the binding above; an instance of the base class would
            // never bind headerPager or circleIndicator.
            UserHeaderPagerFragment_ fragment_ = new UserHeaderPagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
