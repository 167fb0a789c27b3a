/*
 * Subclass that ties BusinessShowCaseFragment to its layout, arguments and threads. onCreate
 * installs this instance's notifier while init_ loads the two box backgrounds and copies the
 * arguments into businessId, pageSize and uploadBehaviour. onViewCreated then fires onViewChanged,
 * which binds every view, attaches click handlers to the six images and calls initUI last.
 * getShowCaseData runs on a background executor, while hideDialog and initGallery are queued on
 * the UI thread, all under the tag the parent's onDetach cancels. FragmentBuilder_ creates
 * instances with their argument bundle.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessShowCaseFragment_ extends BusinessShowCaseFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectFragmentArguments_; a change on one side alone
     * would leave the field at its default.
     */
    public final static String BUSINESS_ID_ARG = "businessId";
    public final static String PAGE_SIZE_ARG = "pageSize";
    public final static String UPLOAD_BEHAVIOUR_ARG = "uploadBehaviour";
    /**
     * Null before onCreateView and after onDestroyView, when internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Objects stored through putBean, keyed by class; a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Registers with whichever notifier is installed, which is onViewChangedNotifier_ because
     * onCreate swaps it in first. It runs in onCreate because the drawables need the activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        selectedBackground = ContextCompat.getDrawable(getActivity(), R.drawable.high_rounded_corners_selected);
        emptyBackground = ContextCompat.getDrawable(getActivity(), R.drawable.high_rounded_corners);
        injectFragmentArguments_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so views are rebound and initUI runs again each time the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, and restoring it after super.onCreate
        // keeps registrations made during init_ on this fragment's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent supplies no view; it is not attached here,
        // because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_business_showcase, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view is gone, so the fragment does not keep
        // destroyed views alive until the next onViewChanged.
        contentView_ = null;
        image1darkmask = null;
        image2darkmask = null;
        image3darkmask = null;
        image4darkmask = null;
        image5darkmask = null;
        image6darkmask = null;
        box1pencil = null;
        box2pencil = null;
        box3pencil = null;
        box4pencil = null;
        box5pencil = null;
        box6pencil = null;
        box1upload = null;
        box2upload = null;
        box3upload = null;
        box4upload = null;
        box5upload = null;
        box6upload = null;
        box1circle = null;
        box2circle = null;
        box3circle = null;
        box4circle = null;
        box5circle = null;
        box6circle = null;
        box1tick = null;
        box2tick = null;
        box3tick = null;
        box4tick = null;
        box5tick = null;
        box6tick = null;
        image1 = null;
        image2 = null;
        image3 = null;
        image4 = null;
        image5 = null;
        image6 = null;
        box2text = null;
        box3text = null;
        box4text = null;
        box5text = null;
        box6text = null;
        box1text = null;
        showcase_title = null;
        toolbar = null;
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup leaves the field null when the layout has no view with that ID.
        image1darkmask = hasViews.internalFindViewById(R.id.image1darkmask);
        image2darkmask = hasViews.internalFindViewById(R.id.image2darkmask);
        image3darkmask = hasViews.internalFindViewById(R.id.image3darkmask);
        image4darkmask = hasViews.internalFindViewById(R.id.image4darkmask);
        image5darkmask = hasViews.internalFindViewById(R.id.image5darkmask);
        image6darkmask = hasViews.internalFindViewById(R.id.image6darkmask);
        box1pencil = hasViews.internalFindViewById(R.id.box1pencil);
        box2pencil = hasViews.internalFindViewById(R.id.box2pencil);
        box3pencil = hasViews.internalFindViewById(R.id.box3pencil);
        box4pencil = hasViews.internalFindViewById(R.id.box4pencil);
        box5pencil = hasViews.internalFindViewById(R.id.box5pencil);
        box6pencil = hasViews.internalFindViewById(R.id.box6pencil);
        box1upload = hasViews.internalFindViewById(R.id.box1upload);
        box2upload = hasViews.internalFindViewById(R.id.box2upload);
        box3upload = hasViews.internalFindViewById(R.id.box3upload);
        box4upload = hasViews.internalFindViewById(R.id.box4upload);
        box5upload = hasViews.internalFindViewById(R.id.box5upload);
        box6upload = hasViews.internalFindViewById(R.id.box6upload);
        box1circle = hasViews.internalFindViewById(R.id.box1circle);
        box2circle = hasViews.internalFindViewById(R.id.box2circle);
        box3circle = hasViews.internalFindViewById(R.id.box3circle);
        box4circle = hasViews.internalFindViewById(R.id.box4circle);
        box5circle = hasViews.internalFindViewById(R.id.box5circle);
        box6circle = hasViews.internalFindViewById(R.id.box6circle);
        box1tick = hasViews.internalFindViewById(R.id.box1tick);
        box2tick = hasViews.internalFindViewById(R.id.box2tick);
        box3tick = hasViews.internalFindViewById(R.id.box3tick);
        box4tick = hasViews.internalFindViewById(R.id.box4tick);
        box5tick = hasViews.internalFindViewById(R.id.box5tick);
        box6tick = hasViews.internalFindViewById(R.id.box6tick);
        image1 = hasViews.internalFindViewById(R.id.image1);
        image2 = hasViews.internalFindViewById(R.id.image2);
        image3 = hasViews.internalFindViewById(R.id.image3);
        image4 = hasViews.internalFindViewById(R.id.image4);
        image5 = hasViews.internalFindViewById(R.id.image5);
        image6 = hasViews.internalFindViewById(R.id.image6);
        box2text = hasViews.internalFindViewById(R.id.box2text);
        box3text = hasViews.internalFindViewById(R.id.box3text);
        box4text = hasViews.internalFindViewById(R.id.box4text);
        box5text = hasViews.internalFindViewById(R.id.box5text);
        box6text = hasViews.internalFindViewById(R.id.box6text);
        box1text = hasViews.internalFindViewById(R.id.box1text);
        showcase_title = hasViews.internalFindViewById(R.id.showcase_title);
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        {
            // Each block attaches a listener only when the image exists, forwarding the click to
            // the matching OnClickBox method.
            View view = hasViews.internalFindViewById(R.id.image1);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OnClickBox1();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OnClickBox2();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image3);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OnClickBox3();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image4);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OnClickBox4();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image5);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OnClickBox5();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.image6);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        OnClickBox6();
                    }

                }
                );
            }
        }
        // Called last, so every field is bound before initUI sets the toolbar and starts loading.
        initUI();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Only keys present in the bundle overwrite fields; with no arguments, businessId stays null
     * and initUI does nothing.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(BUSINESS_ID_ARG)) {
                businessId = ((String) args_.getString(BUSINESS_ID_ARG));
            }
            if (args_.containsKey(PAGE_SIZE_ARG)) {
                pageSize = (args_.getInt(PAGE_SIZE_ARG));
            }
            if (args_.containsKey(UPLOAD_BEHAVIOUR_ARG)) {
                uploadBehaviour = (args_.getBoolean(UPLOAD_BEHAVIOUR_ARG));
            }
        }
    }

    @Override
    public void initGallery() {
        // Queues the parent's drawing on the main thread, since getShowCaseData calls this from
        // the background task; a cancel by onDetach drops it.
        UiThreadExecutor.runTask("cancelBusinessShowCaseTag", new Runnable() {


            @Override
            public void run() {
                BusinessShowCaseFragment_.super.initGallery();
            }

        }, 0L);
    }

    @Override
    public void hideDialog() {
        // Same UI-thread hop as initGallery, because the dialog must be dismissed on the main
        // thread.
        UiThreadExecutor.runTask("cancelBusinessShowCaseTag", new Runnable() {


            @Override
            public void run() {
                BusinessShowCaseFragment_.super.hideDialog();
            }

        }, 0L);
    }

    @Override
    public void getShowCaseData() {
        // Runs the blocking fetch on a worker thread under the cancel tag, with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessShowCaseTag", 0L, "") {


            @Override
            public void execute() {
                try {
                    BusinessShowCaseFragment_.super.getShowCaseData();
                } catch (Throwable e) {
                    // The parent already catches Exception, so only other throwables reach this
                    // point; they go to the default uncaught handler instead of being lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Collects arguments in the bundle inherited from FragmentBuilder and hands them to the new
     * fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, BusinessShowCaseFragment>
    {


        @Override
        public BusinessShowCaseFragment build() {
            // Always builds the subclass, so the threading and binding overrides apply even though
            // the return type is the parent.
            BusinessShowCaseFragment_ fragment_ = new BusinessShowCaseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under the same key injectFragmentArguments_ reads; returns this so calls can be
         * chained.
         */
        public FragmentBuilder_ businessId(String businessId) {
            args.putString(BUSINESS_ID_ARG, businessId);
            return this;
        }

        /**
         * Read back as an int and sent as a string in the gallery request.
         */
        public FragmentBuilder_ pageSize(int pageSize) {
            args.putInt(PAGE_SIZE_ARG, pageSize);
            return this;
        }

        /**
         * True switches the boxes to upload drawing and turns off selection on click.
         */
        public FragmentBuilder_ uploadBehaviour(boolean uploadBehaviour) {
            args.putBoolean(UPLOAD_BEHAVIOUR_ARG, uploadBehaviour);
            return this;
        }

    }

}
