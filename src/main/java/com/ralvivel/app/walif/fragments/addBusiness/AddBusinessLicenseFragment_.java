/*
 * Sets up the license step of the add-business flow around its parent fragment's logic. onCreate
 * swaps in this fragment's own view notifier while init_ registers the fragment as a listener and
 * fetches the business service. onCreateView inflates the license layout when the parent supplies
 * no view, and onViewCreated then fires onViewChanged, which binds the widget fields, attaches the
 * next and skip click handlers and finally calls initUI. Progress and spinner overrides send the
 * parent's code to the main thread, and the prefix fetch sends it to a background thread.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.BusinessService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBusinessLicenseFragment_ extends AddBusinessLicenseFragment implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in before init_ so that the listener registration inside init_ goes
    // to this fragment's notifier, then the previous one is restored for whatever is created
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({
    "unchecked",
    "TypeParameterUnusedInFormals"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView or after onDestroyView this returns null, so the lookups in
    // onViewChanged yield null and the null checks there skip wiring the buttons.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view wins if it returns one; only a null result falls back to inflating the
    // license layout without attaching it to the container.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_add_business_license, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the view and widget references lets the destroyed hierarchy be released;
    // onViewChanged assigns them again when a new view is created.
    contentView_ = null;
    licenseSp = null;
    LicenseNrET = null;
    skipBtn = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    businessService = BusinessService_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after super.onViewCreated means onViewChanged, and with it initUI, runs only once
    // the view exists and can be searched.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static AddBusinessLicenseFragment_.FragmentBuilder_ builder() {
    return new AddBusinessLicenseFragment_.FragmentBuilder_();
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never stored; the cast is unchecked, so a wrong type fails
    // only where the caller uses the result.
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null when the id is missing from the layout, and a ClassCastException if
    // the view there has a different widget type.
    licenseSp = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.licenseSp));
    LicenseNrET = ((EditText) hasViews.internalFindViewById(R.id.LicenseNrET));
    skipBtn = ((TextView) hasViews.internalFindViewById(R.id.skipBtn));
    View view_nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
    if (view_nextBtn!= null) {
      view_nextBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(android.view.View view) {
          nextBtn();
        }

      }
      );
    }
    {
      final View view_;
      view_ = hasViews.internalFindViewById(R.id.skipBtn);
      if (view_!= null) {
        view_.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(android.view.View view) {
            skipBtn();
          }

        }
        );
      }
    }
    // initUI runs last, after every widget field and click listener above has been set.
    initUI();
  }

  @Override
  void showProgressDialog() {
    // The parent method runs through UiThreadExecutor under a shared tag with no delay, so callers
    // on a background thread can show the dialog.
    UiThreadExecutor.runTask("cancelTradeLicensesTag", new Runnable() {
      @Override
      public void run() {
        AddBusinessLicenseFragment_.super.showProgressDialog();
      }
    }
    , 0);
  }

  @Override
  void dismissProgressDialog() {
    UiThreadExecutor.runTask("cancelTradeLicensesTag", new Runnable() {
      @Override
      public void run() {
        AddBusinessLicenseFragment_.super.dismissProgressDialog();
      }
    }
    , 0);
  }

  @Override
  public void initSpinner() {
    UiThreadExecutor.runTask("cancelTradeLicensesTag", new Runnable() {
      @Override
      public void run() {
        // Spinner setup is sent to the main thread like the dialog methods, because it touches
        // views.
        AddBusinessLicenseFragment_.super.initSpinner();
      }
    }
    , 0);
  }

  @Override
  public void getTradeLicensesPrefixes() {
    // The parent fetch runs on a background thread; any Throwable is passed to the default
    // uncaught-exception handler rather than being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          AddBusinessLicenseFragment_.super.getTradeLicensesPrefixes();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<AddBusinessLicenseFragment_.FragmentBuilder_, AddBusinessLicenseFragment> {


    @Override
    public AddBusinessLicenseFragment build() {
      // Always builds this subclass, so the view binding and thread handling above apply, and
      // attaches the arguments collected by the builder.
      AddBusinessLicenseFragment_ fragment_ = new AddBusinessLicenseFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
