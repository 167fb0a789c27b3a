/*
 * Subclass that supplies SplashActivity's service beans and runs its @Background and @UiThread
 * methods on the right threads. init_ fills the bean fields before super.onCreate, because
 * SplashActivity.onCreate immediately calls loginVerifyRegistration and loadConfigData. The
 * overrides here hand both to BackgroundExecutor. Their follow-up calls to goToMainActivity,
 * loginResponse and showAlertRequiredDialog are posted back through UiThreadExecutor. A nested
 * IntentBuilder_ starts the activity from a context or fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.SplashService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WalkthroughService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity implements BeanHolder, HasViews {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bean registry keyed by class; getBean returns null for an unregistered class and putBean
   * replaces an existing entry.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This activity's notifier is installed only for init_ and super.onCreate, then the previous
    // one is restored, so view-change listeners registered during creation attach here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so the background jobs started there are already
    // running when the views appear.
    setContentView(R.layout.activity_splash);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // Each service comes from its getInstance_ factory with this activity as context; every field
    // must be set before super.onCreate reads them.
    userService = UserService_.getInstance_(this);
    loginService = LoginService_.getInstance_(this);
    splashService = SplashService_.getInstance_(this);
    businessService = BusinessService_.getInstance_(this);
    profileList = ProfileListContainer_.getInstance_(this);
    walkthroughService = WalkthroughService_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant notifies listeners so view-bound fields refresh after the layout
    // changes.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beans_.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void goToMainActivity() {
    // Posts to the main thread so navigation runs on the UI thread even when loadConfigData calls
    // it from its background task.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SplashActivity_.super.goToMainActivity();
      }
    }, 0);
  }

  @Override
  public void loginResponse(final boolean loginSuccess) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        // Same hand-off as goToMainActivity; the boolean is captured as final for the Runnable.
        SplashActivity_.super.loginResponse(loginSuccess);
      }
    }, 0);
  }

  @Override
  public void showAlertRequiredDialog(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        SplashActivity_.super.showAlertRequiredDialog(message);
      }
    }, 0);
  }

  @Override
  public void loadConfigData() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // Any Throwable is forwarded to the process default uncaught handler rather than being
          // dropped inside the executor.
          SplashActivity_.super.loadConfigData();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void loginVerifyRegistration(final String verifyToken) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          SplashActivity_.super.loginVerifyRegistration(verifyToken);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SplashActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SplashActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SplashActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment wins, then a platform fragment, then an Activity context. A
      // non-Activity context can only start without a result, so the request code is ignored
      // there.
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
