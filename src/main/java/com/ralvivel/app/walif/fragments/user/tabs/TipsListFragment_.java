/*
 * Supplies TipsListFragment with its resources, tips service, content view and recycler view, and
 * runs three of its screen-updating methods on the main thread. During onCreate the fragment's own
 * view notifier is installed so that init_ can register the fragment as a listener. Once the view
 * exists, onViewCreated fires that notifier, which binds recyclerView and calls initUI.
 * appendDataSet, manageEmptyState and showPrivateEmptyState each post the parent's version under
 * the tag "cancelTipsListTag", so callers on any thread can use them and pending work can be
 * cancelled by that tag.
 */
package com.ralvivel.app.walif.fragments.user.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.services.TipsService_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TipsListFragment_
  extends TipsListFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered during init_ go to this notifier, which onViewCreated fires once the
     * view is available.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    private final java.util.Map<Class<?>, Object> beans_ = new java.util.HashMap<Class<?>, Object>();

    public static TipsListFragment_.FragmentBuilder_ builder() {
        return new TipsListFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The previous notifier is kept and put back afterwards, so this fragment's registration
        // doesn't leak into whatever notifier was current before. init_ runs before super.onCreate
        // so the fields are set before the parent's onCreate reads them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView has run and after onDestroyView, so view lookups made at
        // those times get null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the parent supplies no view; attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references once the view is destroyed keeps the old view tree from being
        // held until the next onCreateView.
        contentView_ = null;
        recyclerView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() has to be non-null here, since every resource below is resolved
        // against it during onCreate.
        emptyTipsIcon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_tip_icon);
        empty_lock = ContextCompat.getDrawable(getActivity(), R.drawable.empty_lock);
        walifBackgroundColor = ContextCompat.getColor(getActivity(), R.color.walif_background);
        whiteColor = ContextCompat.getColor(getActivity(), R.color.white);
        tipsService = TipsService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Holds one bean per class: a class with no entry gives null, and putBean with the same
        // class replaces the earlier entry.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every onViewCreated, so a recreated view gets its recycler view rebound and
        // initUI called again.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        initUI();
    }


    public void appendDataSet(final java.util.List<Tip> mDataset) {
        // With a zero delay the task is queued for the main thread without any wait.
        UiThreadExecutor.runTask("cancelTipsListTag", new Runnable() {


            @Override
            public void run() {
                TipsListFragment_.super.appendDataSet(mDataset);
            }

        }
        , 0);
    }


    public void manageEmptyState() {
        UiThreadExecutor.runTask("cancelTipsListTag", new Runnable() {


            @Override
            public void run() {
                TipsListFragment_.super.manageEmptyState();
            }

        }
        , 0);
    }


    public void showPrivateEmptyState() {
        UiThreadExecutor.runTask("cancelTipsListTag", new Runnable() {


            @Override
            public void run() {
                TipsListFragment_.super.showPrivateEmptyState();
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TipsListFragment_.FragmentBuilder_, TipsListFragment>
    {


        @Override
        public TipsListFragment build() {
            TipsListFragment_ fragment_ = new TipsListFragment_();
            // args holds whatever the builder collected; the subclass is returned typed as
            // TipsListFragment, so callers get the wired-up version.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
