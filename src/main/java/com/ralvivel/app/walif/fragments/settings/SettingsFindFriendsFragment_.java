/*
 * Extends SettingsFindFriendsFragment to inject its services, supply a default layout, bind the
 * toolbar and the Facebook button, and move methods onto other threads. onCreate runs init_ first,
 * which registers the fragment as a view listener and sets the login, tracking and user services,
 * then calls the parent's onCreate. onViewCreated fires the notifier; onViewChanged then binds the
 * views and calls initUI. The dialog, navigation, progress, toast and loginDone calls are queued
 * on the UI thread. doAuthLogin and sendGoogleAnalyticsEvent run on a background executor. The
 * find-friends overrides use cancelFindFriendsTag, which the parent's onDetach cancels; the
 * login-flow overrides use cancelSocialLoginFlowTag.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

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

public final class SettingsFindFriendsFragment_
  extends SettingsFindFriendsFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped only around init_, so the listener registration inside init_ goes to
    // this fragment's notifier, and the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null outside the window between onCreateView and onDestroyView.
    return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // The default layout is inflated only when the parent's onCreateView returns null.
      contentView_ = inflater.inflate(R.layout.fragment_find_friends, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Only the toolbar is cleared, because the button's click listener lives on the discarded view
    // and needs no field.
    toolbar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // All three services are set before super.onCreate, so the parent's onCreate can already use
    // them.
    loginService = LoginService_.getInstance_(getActivity());
    webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
    userService = UserService_.getInstance_(getActivity());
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
    View view_checkoutFbBtn = hasViews.internalFindViewById(R.id.checkoutFbBtn);
    // If the layout has no checkoutFbBtn, no click handling is set up and onFacebookClick is never
    // reached from this screen.
    if (view_checkoutFbBtn!= null) {
      view_checkoutFbBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onFacebookClick();
        }
      });
    }
    // initUI dereferences toolbar, so the layout must contain R.id.toolbar for this call to
    // succeed.
    initUI();
  }

  @Override
  public void showLoginProgressDialog()
  {
    // This queues the call on the main thread with no delay under cancelSocialLoginFlowTag. That
    // tag is not the one cancelled in this class's onDetach.
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable()
    {
      public void run() {
        SettingsFindFriendsFragment_.super.showLoginProgressDialog();
      }
    }
            , 0L);
  }

  @Override
  public void dismissLoginProgressDialog()
  {
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable()
    {
      public void run() {
        SettingsFindFriendsFragment_.super.dismissLoginProgressDialog();
      }
    }
            , 0L);
  }

  @Override
  public void loginDone(final boolean terminate)
  {
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable()
    {
      public void run() {
        SettingsFindFriendsFragment_.super.loginDone(terminate);
      }
    }
            , 0L);
  }

  @Override
  public void showErrorToast(final String err)
  {
    UiThreadExecutor.runTask("cancelSocialLoginFlowTag", new Runnable()
    {
      public void run() {
        SettingsFindFriendsFragment_.super.showErrorToast(err);
      }
    }
            , 0L);
  }

  @Override
  void showSocialLoginAlertDialog(final String socialNetworkType)
  {
    // This uses the same tag as the parent's cancelFindFriendsTag constant, so a dialog still
    // queued at detach is dropped.
    UiThreadExecutor.runTask("cancelFindFriendsTag", new Runnable()
    {
      public void run() {
        SettingsFindFriendsFragment_.super.showSocialLoginAlertDialog(socialNetworkType);
      }
    }
            , 0L);
  }

  @Override
  public void goToFindFriends(final PeopleListFragment.Task task)
  {
    UiThreadExecutor.runTask("cancelFindFriendsTag", new Runnable()
    {
      public void run() {
        SettingsFindFriendsFragment_.super.goToFindFriends(task);
      }
    }
            , 0L);
  }

  @Override
  public void doAuthLogin(final boolean signingUp)
  {
    // The login work runs off the main thread under cancelSocialLoginFlowTag with no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
      public void execute() {
        try {
          SettingsFindFriendsFragment_.super.doAuthLogin(signingUp);
        } catch (Throwable e) {
          // Any throwable is forwarded to the default uncaught-exception handler, so the failure
          // is reported instead of being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  protected void sendGoogleAnalyticsEvent()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelSocialLoginFlowTag", 0L, "") {
      public void execute() {
        try {
          SettingsFindFriendsFragment_.super.sendGoogleAnalyticsEvent();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsFindFriendsFragment>
  {

    @Override
    public SettingsFindFriendsFragment build() {
      // The builder's collected arguments become the fragment's arguments before it is returned.
      SettingsFindFriendsFragment_ fragment_ = new SettingsFindFriendsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
