/*
 * Gives KeywordsFragment its arguments, service and views, and sets which thread each step runs
 * on. onCreate reads businessId and currentKeywords from the arguments and fetches the business
 * service; once the view exists, onViewChanged binds the toolbar, tag editor and list and then
 * calls initUI. getSuggestions and patchBusiness run on a background executor, while saveKeywords,
 * updateSuggestionsList and showErrorMessage, which those call, are queued onto the main thread
 * under the id the parent cancels in onDetach. Instances come from builder(), whose setters fill
 * the bundle under the keys read back here.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KeywordsFragment_
    extends KeywordsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_, so both ends must
     * use the same strings.
     */
    public final static String BUSINESS_ID_ARG = "businessId";
    public final static String CURRENT_KEYWORDS_ARG = "currentKeywords";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering this instance while its own notifier is current is what routes the later
        // notifyViewChanged to onViewChanged; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments are read before super.onCreate, so currentKeywords and businessId are set
        // before any later lifecycle step.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null while no content view exists.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_keywords, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references lets the old hierarchy be released; onViewChanged rebinds
        // them for a new view.
        toolbar = null;
        tagView = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        businessService = BusinessService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static KeywordsFragment_.FragmentBuilder_ builder() {
        return new KeywordsFragment_.FragmentBuilder_();
    }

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
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tagView = hasViews.internalFindViewById(R.id.tagView);
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        // initUI needs tagView and recyclerView, so it is called only after they are bound.
        initUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field unchanged, null by default; a builder call
        // without currentKeywords leaves that field null.
        if (args_ != null) {
            if (args_ .containsKey(CURRENT_KEYWORDS_ARG)) {
                currentKeywords = args_.getStringArrayList(CURRENT_KEYWORDS_ARG);
            }
            if (args_ .containsKey(BUSINESS_ID_ARG)) {
                businessId = args_.getString(BUSINESS_ID_ARG);
            }
        }
    }

    @Override
    void saveKeywords() {
        // patchBusiness calls this from a background thread, so the stack access and back press
        // are posted to the main thread.
        UiThreadExecutor.runTask("CANCELKEYWORDFRAGMENT", new Runnable() {


            @Override
            public void run() {
                KeywordsFragment_.super.saveKeywords();
            }

        }
        , 0L);
    }

    @Override
    void updateSuggestionsList() {
        // getSuggestions ends on a background thread, so the adapter update is posted here to
        // touch views only from the main thread.
        UiThreadExecutor.runTask("CANCELKEYWORDFRAGMENT", new Runnable() {


            @Override
            public void run() {
                KeywordsFragment_.super.updateSuggestionsList();
            }

        }
        , 0L);
    }

    @Override
    void showErrorMessage() {
        UiThreadExecutor.runTask("CANCELKEYWORDFRAGMENT", new Runnable() {


            @Override
            public void run() {
                KeywordsFragment_.super.showErrorMessage();
            }

        }
        , 0L);
    }

    @Override
    void getSuggestions(final String query) {
        // Each non-blank text change starts a new background task under the shared id.
        BackgroundExecutor.Task task_getSuggestions = new BackgroundExecutor.Task("CANCELKEYWORDFRAGMENT", 0L, "") {


            @Override
            public void execute() {
                try {
                    KeywordsFragment_.super.getSuggestions(query);
                } catch (Throwable e) {
                    // A Throwable reaches the default uncaught exception handler rather than being
                    // lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_getSuggestions);
    }

    @Override
    public void patchBusiness() {
        BackgroundExecutor.Task task_patchBusiness = new BackgroundExecutor.Task("CANCELKEYWORDFRAGMENT", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The network patch runs off the main thread; onOptionsItemSelected has
                    // already shown the spinner.
                    KeywordsFragment_.super.patchBusiness();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        ;
        BackgroundExecutor.execute(task_patchBusiness);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<KeywordsFragment_.FragmentBuilder_, KeywordsFragment>
    {


        @Override
        public KeywordsFragment build() {
            // Creating the subclass means the argument injection and threading above apply to the
            // built fragment.
            KeywordsFragment_ fragment_ = new KeywordsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public KeywordsFragment_.FragmentBuilder_ currentKeywords(ArrayList<String> currentKeywords) {
            // Setters return the builder so calls chain, as in
            // builder().businessId(id).currentKeywords(list).build().
            args.putStringArrayList(CURRENT_KEYWORDS_ARG, currentKeywords);
            return this;
        }

        public KeywordsFragment_.FragmentBuilder_ businessId(String businessId) {
            args.putString(BUSINESS_ID_ARG, businessId);
            return this;
        }

    }

}
