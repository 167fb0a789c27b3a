/*
 * Concrete subclass of AddressDetailsFragment, built through builder(), that inflates the address
 * layout, looks up its views, wires the directions button and then calls InitUI. onCreate
 * temporarily installs this instance's OnViewChangedNotifier, so init_ registers the fragment as
 * its listener and loads the pin drawable. onViewCreated later fires that notifier, which runs
 * onViewChanged. onDestroyView drops the content view and the view references so they are not held
 * beyond the view's lifetime.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddressDetailsFragment_
    extends AddressDetailsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listener registry for this fragment; onViewCreated notifies it so that onViewChanged runs
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance objects keyed by their class, used by getBean and putBean; a class with no
     * stored object yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so the registration in init_ lands on this fragment's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no content view is held, so lookups made after onDestroyView leave the
        // fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view from the parent class if it supplies one, and otherwise inflates the address
        // details layout.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_address_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        address = null;
        landmarks = null;
        neighborhood = null;
        complex = null;
        entrance = null;
        floor = null;
        district = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in onCreate, before the view exists, so the pin is ready by the time the map
        // callback arrives.
        mapPinGreen = ContextCompat.getDrawable(getActivity(), R.drawable.map_pin_green);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddressDetailsFragment_.FragmentBuilder_ builder() {
        return new AddressDetailsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        address = hasViews.internalFindViewById(R.id.address);
        landmarks = hasViews.internalFindViewById(R.id.landmarks);
        neighborhood = hasViews.internalFindViewById(R.id.neighborhood);
        complex = hasViews.internalFindViewById(R.id.complex);
        entrance = hasViews.internalFindViewById(R.id.entrance);
        floor = hasViews.internalFindViewById(R.id.floor);
        district = hasViews.internalFindViewById(R.id.district);
        {
            // The directions button may be absent from the layout; when it is found, a tap calls
            // getDirection.
            View view = hasViews.internalFindViewById(R.id.getDirectionBtn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        getDirection();
                    }

                }
                );
            }
        }
        // Called last so that InitUI sees every view field already assigned.
        InitUI();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AddressDetailsFragment_.FragmentBuilder_, AddressDetailsFragment>
    {


        @Override
        public AddressDetailsFragment build() {
            // Creates the subclass and attaches the builder's arguments, which must contain the
            // Business that InitUI reads.
            AddressDetailsFragment_ fragment_ = new AddressDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
