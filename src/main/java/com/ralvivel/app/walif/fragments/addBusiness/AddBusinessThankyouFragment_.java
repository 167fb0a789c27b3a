/*
 * Binds the thank-you step's view and click handling. onCreate registers the fragment with its own
 * notifier. After the view is created, the notifier calls onViewChanged, which looks up
 * thankyouTV, wires discoverBtn to nextBtn and then runs initUI. Here init_ only registers the
 * listener and sets no services.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessThankyouFragment_
        extends AddBusinessThankyouFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ during init_ and restoring the previous notifier
        // afterwards keeps the registration to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before a view exists or after onDestroyView, so lookups made then leave
        // fields null.
        return contentView_ == null ? null : ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_add_business_thankyou only when the base class supplies no view.
        // attachToRoot is false because the host attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_business_thankyou, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Released so that the discarded view tree is not kept alive. The next onViewChanged binds
        // it again.
        thankyouTV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        thankyouTV = (TextView) hasViews.internalFindViewById(R.id.thankyouTV);

        View view_discoverBtn = hasViews.internalFindViewById(R.id.discoverBtn);

        // Without a discoverBtn in the layout, no handler is attached and nextBtn cannot be
        // reached.
        if(view_discoverBtn != null) {
            view_discoverBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddBusinessThankyouFragment_.this.nextBtn();
                }
            });
        }
        // Called after binding, so initUI can write to thankyouTV. Its own catch covers a missing
        // view.
        initUI();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddBusinessThankyouFragment> {

        @Override
        public AddBusinessThankyouFragment build() {
            AddBusinessThankyouFragment_ fragment_ = new AddBusinessThankyouFragment_();
            // Carries the builder's arguments bundle into the new instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
