/*
 * Extends RateTipActivity with view binding, resource and extra loading, and a builder for launch
 * intents. In onCreate the activity's own OnViewChangedNotifier is swapped in. init_ then
 * registers this activity as its listener and loads the dimension, the colors and the resetTips
 * extra, all before the superclass onCreate runs. setContentView fires that notifier, and
 * onViewChanged looks up the progress view, the text view and the nine rating buttons, attaches
 * click handlers and finally calls initUI. showNetworkError is routed to the UI thread, and
 * IntentBuilder_ starts the activity from a context, a platform fragment or a support fragment.
 */
package com.ralvivel.app.walif.activities.tips;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hookedonplay.decoviewlib.DecoView;
import com.ralvivel.app.walif.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements BeanHolder for the bean map, HasViews so onViewChanged can look views up through this
 * activity, and OnViewChangedListener to receive the view-change notification.
 */
@Deprecated
public final class RateTipActivity_ extends RateTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ reads this key, and it matches the literal key that IntentBuilder_.resetTips
     * writes, so both must change together.
     */
    public final static String RESET_TIPS_EXTRA = "resetTips";
    /**
     * Installed as the current notifier only while init_ and super.onCreate run, so listeners
     * registered then are notified by this activity's setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean. Putting a second bean of the same class replaces the first, and
     * getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so the replacement ends
        // once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so circWidth, both colors and resetTips are already
        // set when the superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override below still notifies onViewChangedNotifier_ here, which triggers
        // onViewChanged and then initUI once the layout is inflated.
        setContentView(R.layout.activity_rating_tip);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers with whichever notifier is current; because onCreate swapped in
        // onViewChangedNotifier_ first, this activity becomes that notifier's listener.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        circWidth = resources_.getDimension(R.dimen.circ_big_progress_width);
        walifAquaColor = ContextCompat.getColor(this, R.color.walif_aqua);
        walifBackgroundColor = ContextCompat.getColor(this, R.color.walif_background);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after setting content, so every content change
        // rebinds all view fields and reruns initUI; setting content twice runs initUI twice.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RateTipActivity_.IntentBuilder_ intent(Context context) {
        return new RateTipActivity_.IntentBuilder_(context);
    }

    public static RateTipActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new RateTipActivity_.IntentBuilder_(fragment);
    }

    public static RateTipActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RateTipActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both casts assume the layout's view types; a different view type at these ids throws
        // ClassCastException here.
        overallProgress = ((DecoView) hasViews.internalFindViewById(R.id.overallProgress));
        rateTV = ((TextView) hasViews.internalFindViewById(R.id.rateTV));
        {
            final View view = hasViews.internalFindViewById(R.id.qualityNoWayBtn);
            final View view2 = hasViews.internalFindViewById(R.id.qualityNiceBtn);
            final View view3 = hasViews.internalFindViewById(R.id.qualityWowBtn);
            // Each group's list holds only the buttons found, in the order NoWay, Nice, Wow, so a
            // missing button shortens the list instead of leaving a null slot. For example,
            // without qualityNiceBtn, qualityButtons holds two entries, NoWay then Wow.
            ArrayList<FancyButton> buttons = new ArrayList<>();
            if (view!= null) {
                buttons.add(((FancyButton) view));
                ((FancyButton) view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The onClick parameter shadows the outer view, so qualityRated receives
                        // the button that was clicked.
                        qualityRated(((FancyButton) view));
                    }

                }
                );
            }
            if (view2!= null) {
                buttons.add(((FancyButton) view2));
                ((FancyButton) view2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qualityRated(((FancyButton) view));
                    }

                }
                );
            }
            if (view3!= null) {
                buttons.add(((FancyButton) view3));
                ((FancyButton) view3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qualityRated(((FancyButton) view));
                    }

                }
                );
            }
            // A new list replaces qualityButtons on every notification, so it matches the latest
            // layout.
            this.qualityButtons = buttons;
        }
        {
            final View view = hasViews.internalFindViewById(R.id.satisfactionNoWayBtn);
            final View view2 = hasViews.internalFindViewById(R.id.satisfactionNiceBtn);
            final View view3 = hasViews.internalFindViewById(R.id.satisfactionWowBtn);
            ArrayList<FancyButton> buttons = new ArrayList<>();
            if (view!= null) {
                buttons.add(((FancyButton) view));
                ((FancyButton) view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        satisfactionRated(((FancyButton) view));
                    }

                }
                );
            }
            if (view2!= null) {
                buttons.add(((FancyButton) view2));
                ((FancyButton) view2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        satisfactionRated(((FancyButton) view));
                    }

                }
                );
            }
            if (view3!= null) {
                buttons.add(((FancyButton) view3));
                ((FancyButton) view3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        satisfactionRated(((FancyButton) view));
                    }

                }
                );
            }
            this.satisfactionButtons = buttons;
        }
        {
            final View view = hasViews.internalFindViewById(R.id.courtesyNoWayBtn);
            final View view2 = hasViews.internalFindViewById(R.id.courtesyNiceBtn);
            final View view3 = hasViews.internalFindViewById(R.id.courtesyWowBtn);
            ArrayList<FancyButton> buttons = new ArrayList<>();
            if (view!= null) {
                buttons.add(((FancyButton) view));
                ((FancyButton) view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        courtesyRated(((FancyButton) view));
                    }

                }
                );
            }
            if (view2!= null) {
                buttons.add(((FancyButton) view2));
                ((FancyButton) view2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        courtesyRated(((FancyButton) view));
                    }

                }
                );
            }
            if (view3!= null) {
                buttons.add(((FancyButton) view3));
                ((FancyButton) view3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        courtesyRated(((FancyButton) view));
                    }

                }
                );
            }
            this.courtesyButtons = buttons;
        }
        // initUI runs only after all three button groups and both view fields are assigned.
        initUI();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // If there are no extras, or the extras lack the key, resetTips keeps its current value
        // instead of being reset to false.
        if (extras_!= null) {
            if (extras_.containsKey(RESET_TIPS_EXTRA)) {
                resetTips = extras_.getBoolean(RESET_TIPS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new intent, so resetTips follows it; if the key is absent, the
        // value from the earlier intent stays.
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean finishOnClose) {
        // The superclass call goes to UiThreadExecutor with an empty id and no delay, so
        // showNetworkError can be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RateTipActivity_.super.showNetworkError(finishOnClose);
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RateTipActivity_ .IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used;
         * startForResult checks the support one first.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RateTipActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), RateTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Uses the support fragment's getActivity as the context, while the
            // platform-fragment constructor uses getActivity.
            super(fragment.getActivity(), RateTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start paths are tried in this order: support fragment, platform fragment, an
            // Activity context, then any other context. Only the last path calls startActivity
            // without a request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public RateTipActivity_ .IntentBuilder_ resetTips(boolean resetTips) {
            return super.extra("resetTips", resetTips);
        }

    }

}
