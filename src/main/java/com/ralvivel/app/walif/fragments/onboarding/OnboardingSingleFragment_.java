/*
 * Binds the onboarding page at runtime through AndroidAnnotations. onCreate loads the three icon
 * drawables and reads the page index from the arguments. onCreateView inflates the page layout,
 * and onViewCreated fires the notification that looks up the four views and calls initUI. The
 * builder writes the index into the argument bundle that injectFragmentArguments_ later reads
 * back. onDestroyView drops the view references, while the drawables and index stay for the next
 * view.
 */
package com.ralvivel.app.walif.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnboardingSingleFragment_
    extends OnboardingSingleFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same value as KEY_INDEX_ONBOARDING; the builder and the argument reader use the same
     * literal.
     */
    public final static String INDEX_ARG = "INDEX_ONBOARDING";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on
        // onViewChangedNotifier_, then restores the previous one so an enclosing component's
        // notifier is not left replaced.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a view, and again after onDestroyView clears
        // it.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T)view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the page layout when the base class supplies no view; attachToRoot is false
            // because the fragment manager adds the view to the container.
            contentView_ = inflater.inflate(com.ralvivel.app.walif.R.layout.fragment_onboarding_single, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the view references lets destroyed views be collected; the drawables and index
        // are kept and reused when a new view is created.
        contentView_ = null;
        titleTV = null;
        mainTextTV = null;
        logoIV = null;
        supportIV = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        onboardingIcon1 = ContextCompat.getDrawable(getActivity(), R.drawable.onboarding_search);
        onboardingIcon2 = ContextCompat.getDrawable(getActivity(), R.drawable.onboarding_list);
        onboardingIcon3 = ContextCompat.getDrawable(getActivity(), R.drawable.onboarding_connect);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged below, which binds the views and then calls initUI, so the page
        // is filled only once the layout exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OnboardingSingleFragment_.FragmentBuilder_ builder() {
        return new OnboardingSingleFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class that was never put; the cast is unchecked.
        return ((T) beans_ .get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleTV = ((TextView) hasViews.internalFindViewById(com.ralvivel.app.walif.R.id.titleTV));
        this.mainTextTV = ((TextView) hasViews.internalFindViewById(com.ralvivel.app.walif.R.id.mainTextTV));
        this.logoIV = ((ImageView) hasViews.internalFindViewById(com.ralvivel.app.walif.R.id.logoIV));
        this.supportIV = ((ImageView) hasViews.internalFindViewById(com.ralvivel.app.walif.R.id.supportIV));
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("INDEX_ONBOARDING")) {
                // A missing bundle or key leaves index at the int default 0, so the first page is
                // shown. Example: builder().index(2).build() stores 2 under this key, it is read
                // back here, and initUI shows the third title and text.
                index = args.getInt("INDEX_ONBOARDING");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OnboardingSingleFragment_.FragmentBuilder_, OnboardingSingleFragment>
    {


        @Override
        public OnboardingSingleFragment build() {
            // Each call creates a new fragment instance that receives the builder's bundle.
            OnboardingSingleFragment_ fragment_ = new OnboardingSingleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OnboardingSingleFragment_.FragmentBuilder_ index(int index) {
            args.putInt("INDEX_ONBOARDING", index);
            return this;
        }
    }
}
