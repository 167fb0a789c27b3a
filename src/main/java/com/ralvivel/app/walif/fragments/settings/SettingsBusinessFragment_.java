/*
 * Wraps SettingsBusinessFragment so that its dependencies, layout and views are supplied, and so
 * that handleEmptyState always runs through the UI thread executor. During onCreate, init_
 * registers the fragment as a view listener and loads the drawable, the background colour and the
 * business service, all before the parent's onCreate runs. onCreateView keeps the parent's view if
 * it returns one and otherwise inflates fragment_settings_business. onViewCreated then fires the
 * notifier, so onViewChanged binds the toolbar and the recycler view and calls initUI. New
 * instances come from builder().
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsBusinessFragment_
  extends SettingsBusinessFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed only while init_ runs, so the listener registered
    // there attaches to it; the previous notifier is put back afterwards for whatever was using
    // it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null before onCreateView and after onDestroyView, so view lookups only work while a
    // view hierarchy exists.
    return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The parent gets the first chance to supply a view, and the default layout is used only when
    // it returns null.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_settings_business, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these fields drops the old hierarchy while the fragment instance survives, for
    // example on the back stack, and the next onViewChanged binds them again.
    contentView_ = null;
    toolbar = null;
    recyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // getActivity() is used here, so this needs an attached fragment; onCreate is called after
    // attach.
    empty_belong_business_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
    walifBackground = ContextCompat.getColor(getActivity(), R.color.walif_background);
    businessService = BusinessService_.getInstance_(getActivity());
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
  public <T> T getBean(Class<T> beanClass) {
    return (T) beans_.get(beanClass);
  }

  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    // initUI runs only after both fields are assigned, and either field is null if the layout
    // lacks that id.
    initUI();
  }

  @Override
  public void handleEmptyState()
  {
    // The parent's handleEmptyState is queued on the UI thread under cancelSettingsBusinessTag
    // with no delay, so callers on any thread can use it and the task can be cancelled by that
    // tag.
    UiThreadExecutor.runTask("cancelSettingsBusinessTag", new Runnable()
    {
      public void run() {
        SettingsBusinessFragment_.super.handleEmptyState();
      }
    }
            , 0L);
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsBusinessFragment>
  {

    @Override
    public SettingsBusinessFragment build() {
      SettingsBusinessFragment_ fragment_ = new SettingsBusinessFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
