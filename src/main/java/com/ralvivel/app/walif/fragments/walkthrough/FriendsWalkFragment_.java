/*
 * Wires FriendsWalkFragment at runtime: it injects services and the background color on creation,
 * supplies the content view, and after the view is created looks up recyclerView and calls initUI.
 * Selected methods are rerouted. Data loading, login and analytics run on BackgroundExecutor, and
 * methods that touch views or navigation are posted to UiThreadExecutor. Each task is scheduled
 * under "cancelFriendsWalkTag" or "cancelSocialLoginFlowTag", so the parent's onDetach can cancel
 * its group. A builder and a class-keyed bean map complete the class.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.services.LoginService_;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsWalkFragment_ extends FriendsWalkFragment implements BeanHolder, HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current while init_ registers the listener, then restores the
    // previous one so other instances are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the services and color exist before the parent's creation
    // logic.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    // Null before onCreateView and after onDestroyView.
    if (view == null) {
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Uses the parent's view if it supplies one, otherwise falls back to the simple_recyclerview
    // layout.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.simple_recyclerview, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Drops view references; recyclerView is assigned again on the next onViewChanged.
    recyclerView = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Read later by initUI to color the RecyclerView background.
    walifBg = ContextCompat.getColor(getActivity(), R.color.walif_background);
    loginService = LoginService_.getInstance_(getActivity());
    webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
    userService = UserService_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged after the parent has handled the new view, which triggers the
    // recyclerView lookup and initUI.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  public <T extends Object> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put, following HashMap lookup.
    return (T) beans_.get(beanClass);
  }

  public <T extends Object> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookup goes through internalFindViewById on contentView_; initUI relies on this being
    // non-null.
    recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
    initUI();
  }

  @Override
  public void showLoginProgressDialog() {
    // Delay 0 posts straight to the main thread; the tag groups it with the social login tasks for
    // cancellation.
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
      @Override
      public void run() {
        FriendsWalkFragment_.super.showLoginProgressDialog();
      }
    }
    , 0);
  }

  @Override
  public void dismissLoginProgressDialog() {
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
      @Override
      public void run() {
        FriendsWalkFragment_.super.dismissLoginProgressDialog();
      }
    }
    , 0);
  }

  @Override
  public void loginDone(final boolean isNewUser) {
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
      @Override
      public void run() {
        FriendsWalkFragment_.super.loginDone(isNewUser);
      }
    }
    , 0);
  }

  @Override
  public void showErrorToast(final String errorMsg) {
    UiThreadExecutor.runTask("cancelFriendsWalkTag", new Runnable() {
      @Override
      public void run() {
        // Two hops under different tags, so cancelling either tag before its hop runs drops the
        // toast.
        UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable() {
          @Override
          public void run() {
            FriendsWalkFragment_.super.showErrorToast(errorMsg);
          }
        }
        , 0);
      }
    }
    , 0);
  }

  @Override
  public void goToFindFriends(final PeopleListFragment.Task socialFind) {
    UiThreadExecutor.runTask("cancelFriendsWalkTag", new Runnable() {
      @Override
      public void run() {
        FriendsWalkFragment_.super.goToFindFriends(socialFind);
      }
    }
    , 0);
  }

  @Override
  void coolPeopleReceived() {
    // getCoolPeople calls this from a background thread, so the hop is what lets the parent touch
    // views and the adapter.
    UiThreadExecutor.runTask("cancelFriendsWalkTag", new Runnable() {
      @Override
      public void run() {
        FriendsWalkFragment_.super.coolPeopleReceived();
      }
    }
    , 0);
  }

  @Override
  public void doAuthLogin(final boolean isNewUser) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
      public void execute() {
        try {
          // Any Throwable is passed to the default uncaught exception handler, so background
          // failures are reported rather than lost inside the executor.
          FriendsWalkFragment_.super.doAuthLogin(isNewUser);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  protected void sendGoogleAnalyticsEvent() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
      public void execute() {
        try {
          FriendsWalkFragment_.super.sendGoogleAnalyticsEvent();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void getCoolPeople() {
    // Keeps the UserService fetch off the main thread; the parent then calls coolPeopleReceived,
    // which this class moves back to the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelFriendsWalkTag", 0L, "") {
      public void execute() {
        try {
          FriendsWalkFragment_.super.getCoolPeople();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FriendsWalkFragment> {

    @Override
    public FriendsWalkFragment build() {
      // Builds the wired subclass so the injection and threading above apply, then attaches the
      // builder's collected arguments.
      FriendsWalkFragment_ fragment_ = new FriendsWalkFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
