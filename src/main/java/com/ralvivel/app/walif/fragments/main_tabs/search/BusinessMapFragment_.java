/*
 * Does the view wiring for BusinessMapFragment. onCreate loads the two pin drawables and registers
 * for view notifications, and onCreateView inflates the map layout. onViewCreated then triggers
 * onViewChanged, which binds viewPager and mapFragmentContainer before calling initUI.
 * onDestroyView drops the view references so a later view is bound afresh, and builder() creates
 * instances carrying arguments.
 */
package com.ralvivel.app.walif.fragments.main_tabs.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessMapFragment_ extends BusinessMapFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so its listener registration lands on
        // this fragment's notifier; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until a view exists, so lookups made before onCreateView find nothing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_business_map when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        viewPager = null;
        mapFragmentContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The pins are loaded here, before any view exists, because getMarkerBitmap casts them to
        // BitmapDrawable whenever pins are drawn.
        mapPinWhite = ContextCompat.getDrawable(getActivity(), R.drawable.pin_selected);
        mapPinBlue = ContextCompat.getDrawable(getActivity(), R.drawable.pin);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and starts the map.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BusinessMapFragment_.FragmentBuilder_ builder() {
        return new BusinessMapFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Class-keyed store; returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        mapFragmentContainer = (FrameLayout) hasViews.internalFindViewById(R.id.mapFragmentContainer);
        // initUI runs only after both views are bound, because the map fragment needs its
        // container.
        initUI();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BusinessMapFragment> {

        @Override
        public BusinessMapFragment build() {
            // Builds the concrete subclass so the view wiring above applies, with args attached.
            BusinessMapFragment_ fragment_ = new BusinessMapFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
