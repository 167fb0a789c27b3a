/*
 * Subclass of AddBusinessNeighborhoodFragment that creates its view and binds it. During onCreate
 * it makes its own OnViewChangedNotifier current, so init_ registers this instance as the
 * listener. onCreateView uses the parent's view, or inflates fragment_add_business_neighborhood
 * when the parent returns null. onViewCreated fires the notifier, and onViewChanged then binds
 * otherTV and recyclerView before calling initUI. builder() produces instances that carry the
 * arguments bundle.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessNeighborhoodFragment_
  extends AddBusinessNeighborhoodFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Receives the registration made in init_ and triggers onViewChanged from onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = (new HashMap());

  /**
   * The Fragment.onCreate
   * @see org.androidannotations.api.view.OnViewChangedNotifier
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround init_ so registration reaches this notifier, and the previous
    // notifier is restored once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view is created and after onDestroyView, so binding in that window
    // leaves fields null.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  /***
   * The Fragment.onCreateView
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Fallback inflation, not attached to the container, which the fragment framework attaches
      // itself.
      contentView_ = inflater.inflate(R.layout.fragment_add_business_neighborhood, container, false);
    }
    return contentView_;
  }

  /**
   * The Fragment.onDestroyView
   * @see org.androidannotations.api.view.OnViewChangedNotifier
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the root and both fields releases the destroyed view hierarchy until the next
    // onCreateView.
    contentView_ = null;
    otherTV = null;
    recyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * The Fragment.onViewCreated
   * @see org.androidannotations.api.view.OnViewChangedNotifier
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // contentView_ is already set at this point, so lookups made from onViewChanged find the
    // inflated views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts fail only when an id resolves to a view of another type; a missing id yields null.
    otherTV = ((TextView) hasViews.internalFindViewById(R.id.otherTV));
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    // initUI runs after both fields are bound, so its setup can use them.
    initUI();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, AddBusinessNeighborhoodFragment>
  {


    @Override
    public AddBusinessNeighborhoodFragment build() {
      // Returns the subclass so the view wiring applies, with the builder's args set as the
      // fragment arguments.
      AddBusinessNeighborhoodFragment_ fragment_ = new AddBusinessNeighborhoodFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
