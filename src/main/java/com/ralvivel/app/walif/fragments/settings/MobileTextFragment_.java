/*
 * Extends MobileTextFragment with view binding and a builder. onCreate registers this fragment on
 * its own notifier. onCreateView keeps or inflates the content view. onViewCreated fires the
 * notifier, which calls onViewChanged to look up toolbar, mainET and paddingFL and then run
 * initUI. onDestroyView clears those references.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MobileTextFragment_
    extends MobileTextFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so registerOnViewChangedListener
        // attaches this fragment to this instance's notifier. The previous notifier is restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no content view, so every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins. The layout is inflated only when the parent
        // returns null, with attachToRoot false, which returns the inflated root itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_mobile_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references releases the hierarchy while the fragment instance lives
        // on. The next onViewCreated binds them again.
        contentView_ = null;
        toolbar = null;
        mainET = null;
        paddingFL = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is the listener registered in init_, so this call runs its onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MobileTextFragment_ .FragmentBuilder_ builder() {
        return new MobileTextFragment_ .FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // An unknown key yields null; the cast is unchecked.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mainET = ((EditText) hasViews.internalFindViewById(R.id.mainET));
        paddingFL = ((FrameLayout) hasViews.internalFindViewById(R.id.paddingFL));
        // initUI runs only after all three fields have been looked up.
        initUI();
    }

    /**
     * A fragment builder for {@link MobileTextFragment}, which can be used to set arguments on the
     * fragment and create new instances of the fragment through {@link #build()}.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MobileTextFragment>
    {


        @Override
        public MobileTextFragment build() {
            // The builder always creates this subclass, so the binding above takes effect, and
            // passes on the arguments collected by FragmentBuilder.
            MobileTextFragment_ fragment_ = new MobileTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
