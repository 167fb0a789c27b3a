/*
 * Makes AddBusinessBusinessInformationFragment concrete by binding its six views, routing clicks
 * and the picker result, and moving updateField onto the UI thread. onCreate installs an instance
 * notifier around init_ so the registration lands there. onViewCreated then fires that notifier,
 * and onViewChanged binds the views, makes the neighborhood label open the picker and the next
 * button run validation, and then calls initUI. onActivityResult forwards request code 999 to
 * onPickNeighborhood, and onDestroyView nulls every view reference. Instances should come from
 * builder() so these overrides take effect.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessBusinessInformationFragment_ extends AddBusinessBusinessInformationFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Null outside the view lifecycle; internalFindViewById relies on that to return null.
     */
    private View contentView_;
    /**
     * Made current only for the span of onCreate, then fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage, one value per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public AddBusinessBusinessInformationFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is saved here and restored after super.onCreate, limiting the swap
        // to this call.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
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
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_add_business_business_information_fragment, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // After this, the name watcher's early return applies, because name_error is null.
        contentView_ = null;
        neighborhoodTV = null;
        name_error = null;
        neighborhood_error = null;
        submitNameET = null;
        nextBtn = null;
        switchButton = null;
    }

    private void init_(Bundle bundle)
    {
        // Only registers the listener; this step fetches no service.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public <T> T getBean(Class<T> class1)
    {
        return (T)beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }

    public void onViewChanged(HasViews hasviews)
    {
        neighborhoodTV = (TextView)hasviews.internalFindViewById(R.id.neighborhoodTV);
        name_error = (TextView)hasviews.internalFindViewById(R.id.name_error);
        neighborhood_error = (TextView)hasviews.internalFindViewById(R.id.neighborhood_error);
        submitNameET = (EditText)hasviews.internalFindViewById(R.id.submitNameET);
        nextBtn = (FancyButton)hasviews.internalFindViewById(R.id.nextBtn);
        switchButton = (SwitchCompat)hasviews.internalFindViewById(R.id.switchButton);
        // The neighborhood label acts as the button that launches the picker activity.
        if(neighborhoodTV != null)
            neighborhoodTV.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    pickNeighborhood();
                }

            }
);
        if(nextBtn != null)
            nextBtn.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    nextBtn();
                }

            }
);
        // initUI comes last because it uses submitNameET and switchButton, which are bound above.
        initUI();
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // 999 equals REQUEST_PICK_NEIGHBORHOOD; other request codes only reach super.
        if(i == 999)
            onPickNeighborhood(j, intent);
    }

    public void updateField()
    {
        // Runs the parent's setText on the main thread with no delay, using the same id as the
        // parent's cancel tag.
        UiThreadExecutor.runTask("cancelAddBusinessInformationTag", new Runnable() {

            public void run()
            {
                // The qualified super call reaches the parent implementation; a plain
                // updateField() would call this override again.
                AddBusinessBusinessInformationFragment_.super.updateField();
            }
        }, 0x0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AddBusinessBusinessInformationFragment>
    {

        public AddBusinessBusinessInformationFragment build()
        {
            // Builds this subclass so binding and result routing are active, and attaches the
            // builder's arguments.
            AddBusinessBusinessInformationFragment addbusinessbusinessinformationfragment = new AddBusinessBusinessInformationFragment_();
            addbusinessbusinessinformationfragment.setArguments(args);
            return addbusinessbusinessinformationfragment;
        }

        public FragmentBuilder_()
        {
        }
    }

}
