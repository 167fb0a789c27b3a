/*
 * Subclass of AddBusinessLocationFragment that handles view setup and threading for the location
 * step. onCreate temporarily installs this instance's OnViewChangedNotifier so that init_
 * registers the fragment as its listener. onCreateView keeps the root view, and onViewCreated
 * fires the notifier, which runs onViewChanged. That method binds the parent's view fields,
 * attaches click handlers and finally calls initUI. Loading and address display calls are handed
 * to UiThreadExecutor, and address resolution is handed to BackgroundExecutor. Instances come from
 * builder(), which sets the arguments bundle on the new fragment.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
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

public final class AddBusinessLocationFragment_
  extends AddBusinessLocationFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered during onCreate and is fired from onViewCreated once the root
   * view exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view that internalFindViewById searches; it is null before onCreateView and again after
   * onDestroyView, and lookups then return null.
   */
  private View contentView_;
  /**
   * Per-instance store keyed by class; getBean returns null for any class that was never put, and
   * a second putBean for the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = (new HashMap());

  /**
   * The Fragment.onCreate
   * @see org.androidannotations.api.view.OnViewChangedNotifier
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier sets the shared current notifier and returns the one it replaced. init_ must
    // run while this instance's notifier is current, and restoring the previous one afterwards
    // keeps later registrations from landing here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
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
    // The parent gets the first chance to supply the view; the layout is inflated only when it
    // returns null, and it is not attached to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_add_business_location, container, false);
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
    // Dropping the root and every bound view after the view is destroyed keeps the old hierarchy
    // from being held, and lookups return null until a new view is created.
    contentView_ = null;
    mainView = null;
    coordinatesLabel = null;
    skipBtn = null;
    buttonEdit = null;
    addressInput = null;
    buttonDone = null;
    mapPinDefault = null;
    mapPinCross = null;
    mapMessage = null;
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
    // Runs after super so the parent's own view setup comes before field binding, and contentView_
    // is already set so lookups succeed.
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
    // Each lookup may return null when the layout lacks that id; the fields are then left null
    // rather than causing a failure here.
    mainView = ((ViewGroup) hasViews.internalFindViewById(R.id.mainView));
    coordinatesLabel = ((TextView) hasViews.internalFindViewById(R.id.coordinatesLabel));
    skipBtn = ((TextView) hasViews.internalFindViewById(R.id.skipBtn));
    buttonEdit = hasViews.internalFindViewById(R.id.buttonEdit);
    addressInput = ((EditText) hasViews.internalFindViewById(R.id.addressInput));
    buttonDone = hasViews.internalFindViewById(R.id.buttonDone);
    mapPinDefault = hasViews.internalFindViewById(R.id.mapPinDefault);
    mapPinCross = hasViews.internalFindViewById(R.id.mapPinCross);
    mapMessage = hasViews.internalFindViewById(R.id.mapMessage);
    // These two views are only looked up locally to receive click handlers and are not stored in
    // fields.
    View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
    View view_mapMessageCancel = hasViews.internalFindViewById(R.id.mapMessageCancel);
    // Each listener is attached only when its view was found, so a missing id skips that handler
    // instead of throwing.
    if (view_nextBtn!= null) {
      view_nextBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          nextBtn();
        }

      }
      );
    }
    if (view_mapMessageCancel!= null) {
      view_mapMessageCancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onClickMapCancel();
        }

      }
      );
    }
    if (buttonEdit!= null) {
      buttonEdit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onButtonEditClicked();
        }

      }
      );
    }
    if (buttonDone!= null) {
      buttonDone.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          onButtonDoneClicked();
        }

      }
      );
    }
    if (skipBtn!= null) {
      skipBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          skipBtn();
        }

      }
      );
    }
    // initUI runs last, after every field and click handler is in place.
    initUI();
  }

  /**
   * Runs on the UI thread.
   */
  @Override
  public void showLoading() {
    // Hands the parent's showLoading to UiThreadExecutor with an empty id and zero delay, so
    // callers on any thread can use it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddBusinessLocationFragment_ .super.showLoading();
      }

    }
    , 0);
  }

  /**
   * Runs on the UI thread.
   */
  @Override
  public void hideLoading() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddBusinessLocationFragment_ .super.hideLoading();
      }

    }
    , 0);
  }

  @Override
  void updateAddressView(final Address address) {
    // The address parameter is final so the runnable can capture it and pass it to the parent on
    // the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        AddBusinessLocationFragment_ .super.updateAddressView(address);
      }

    }
    , 0);
  }

  /**
   * Runs on a background thread.
   */
  @Override
  public void resolveAddressAndSaveLocation(final LatLng location, final boolean resolve) {
    // The parent's work runs as a BackgroundExecutor task with an empty id, zero delay and an
    // empty serial. Any Throwable is passed to the default uncaught-exception handler, so a
    // failure is not silently dropped inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          AddBusinessLocationFragment_ .super.resolveAddressAndSaveLocation(location, resolve);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, AddBusinessLocationFragment>
  {


    @Override
    public AddBusinessLocationFragment build() {
      // build creates the subclass so that the wiring above applies, even though the declared
      // return type is the parent class.
      AddBusinessLocationFragment_ fragment_ = new AddBusinessLocationFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
