/*
 * Extends PanicButtonActivity to supply its services, business extra and toolbar before the
 * parent's code reads them. onCreate registers with its own notifier while the parent's onCreate
 * runs, restores the old one, then sets the activity_panic_button layout. That fires
 * onViewChanged, which finds the toolbar and calls initUI, and initUI calls callService.
 * callService is moved to a background executor and showNetworkError to the UI thread.
 * IntentBuilder_ puts the business into the launch intent under BUSINESS_OBJ_EXTRA.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.PanicButtonService_;
import com.ralvivel.app.walif.services.UserService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PanicButtonActivity_
  extends PanicButtonActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * This key is shared by the builder's businessObj method and injectExtras_, so the two always
   * agree.
   */
  public final static String BUSINESS_OBJ_EXTRA = "businessObj";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ must come before the parent's onCreate, because initNavController there hands
    // businessObj to the root fragment; injected later, the fragment would get null.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last triggers onViewChanged, then initUI, then callService, by which
    // point both services are set.
    setContentView(R.layout.activity_panic_button);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both services are obtained with this activity as context before any parent code that uses
    // them.
    userService = UserService_.getInstance_(this);
    panicButtonService = PanicButtonService_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static PanicButtonActivity_ .IntentBuilder_ intent(Context context) {
    return new PanicButtonActivity_ .IntentBuilder_(context);
  }

  public static PanicButtonActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new PanicButtonActivity_ .IntentBuilder_(fragment);
  }

  public static PanicButtonActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new PanicButtonActivity_ .IntentBuilder_(supportFragment);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    return ((T) beans_.get(clazz));
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    // The toolbar field must be filled before initUI, which reads its layout params.
    initUI();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras or no matching key, businessObj is left as it was, which is null on a first
    // launch.
    if (extras_!= null) {
      if (extras_.containsKey(BUSINESS_OBJ_EXTRA)) {
        // getSerializable is cast to Business, so the extra must hold a Business.
        businessObj = ((Business) extras_.getSerializable(BUSINESS_OBJ_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replacing intent re-reads the extras, so businessObj follows the latest intent; one
    // without the key keeps the old value. The root fragment built in onCreate keeps the business
    // it was given.
    injectExtras_();
  }

  @Override
  public void showNetworkError(final boolean showOption) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        PanicButtonActivity_.super.showNetworkError(showOption);
      }
    }
    , 0);
  }

  @Override
  public void callService() {
    // The parent's fetches run on a worker thread with an empty id, no delay and an empty serial,
    // so the data fields are written off the UI thread and the getters may return null while the
    // work is in progress.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          PanicButtonActivity_.super.callService();
        } catch (final Throwable e) {
          // The parent already catches Exception inside its try block, so what reaches here is an
          // Error or a failure from the getUser line after that block. It goes to the default
          // uncaught handler.
          this.uncaughtException(Thread.currentThread(), e);
        }
      }

      public void uncaughtException(Thread thread, Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, e);
      }

    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PanicButtonActivity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PanicButtonActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PanicButtonActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), PanicButtonActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Uses the same priority as the onboarding builder: support fragment, then framework
      // fragment, then Activity context, then plain startActivity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public PanicButtonActivity_ .IntentBuilder_ businessObj(Business businessObj) {
      // Stores the business under BUSINESS_OBJ_EXTRA, where injectExtras_ reads it back with
      // getSerializable.
      return super.extra(BUSINESS_OBJ_EXTRA, businessObj);
    }

  }

}
