/*
 * Subclass of ChangePasswordFragment that supplies loginService in onCreate and binds the toolbar,
 * the three password fields and the padding frame once the view exists, then runs initUI. It moves
 * changePassword onto a background thread and applyResult back onto the UI thread. Both use the
 * tag "cancelChangePasswordTag", which the base onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.LoginService_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordFragment_
  extends ChangePasswordFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap();
  private View contentView_;
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  private void init_(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Resolved from the activity context during onCreate, so it is ready before any view or save
    // action can call changePassword.
    this.loginService = LoginService_.getInstance_(getActivity());
  }
  
  public <T> T getBean(Class<T> clazz)
  {
    return (T)this.beans_.get(clazz);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }
  
  public <T> void putBean(Class<T> clazz, T bean)
  {
    this.beans_.put(clazz, bean);
  }
  
  public void onCreate(Bundle bundle)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    if (this.contentView_ == null) {
      // The layout is inflated only when the base class returns no view of its own.
      this.contentView_ = inflater.inflate(R.layout.fragment_change_password, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears every bound view so nothing uses the old hierarchy; the base onPause, which touches
    // paddingFL, runs before this.
    this.contentView_ = null;
    this.toolbar = null;
    this.currentPassET = null;
    this.newPassET = null;
    this.newAgainPassET = null;
    this.paddingFL = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.toolbar = ((Toolbar)views.internalFindViewById(R.id.toolbar));
    this.currentPassET = ((EditText)views.internalFindViewById(R.id.currentPassET));
    this.newPassET = ((EditText)views.internalFindViewById(R.id.newPassET));
    this.newAgainPassET = ((EditText)views.internalFindViewById(R.id.newAgainPassET));
    this.paddingFL = ((FrameLayout)views.internalFindViewById(R.id.paddingFL));
    // initUI needs all five fields; an id missing from the layout leaves its field null and makes
    // initUI fail.
    initUI();
  }
  
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  /**
   * changePassword calls applyResult from its background thread, so this override posts the call
   * to the main thread before it touches views or checks isVisible.
   */
  public void applyResult(final boolean result, final String errorString)
  {
    UiThreadExecutor.runTask("cancelChangePasswordTag", new Runnable()
    {
      public void run()
      {
        ChangePasswordFragment_.super.applyResult(result, errorString);
      }
    }, 0L);
  }
  
  /**
   * Moves the login-service call off the main thread. A Throwable is passed to the default
   * uncaught-exception handler, while the API exceptions are already handled inside the base
   * method.
   */
  public void changePassword(final String pass, final String newPass, final String newPassAgain)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelChangePasswordTag", 0L, "")
    {
      public void execute()
      {
        try
        {
          ChangePasswordFragment_.super.changePassword(pass, newPass, newPassAgain);
          return;
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, ChangePasswordFragment>
  {
    /**
     * Returns the subclass with the builder's args attached, so injection and view binding apply.
     */
    public ChangePasswordFragment build()
    {
      ChangePasswordFragment_ fragment = new ChangePasswordFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
