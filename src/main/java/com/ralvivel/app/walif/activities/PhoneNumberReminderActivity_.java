/*
 * Concrete subclass that is actually launched: it injects the two services and the intent extras,
 * binds views and click handlers once the layout is set, and then calls initUI. It also sends the
 * dialog and close methods to the UI thread and the reminder, profile and don't-ask calls to a
 * background executor. Each of these still calls super, so the base logic runs unchanged.
 * IntentBuilder_ builds the launch intent with the two flags and starts it from a context, a
 * platform fragment or a support fragment.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.services.UserService_;
import com.ralvivel.app.walif.services.WebEngageUserTrackingService_;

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

public final class PhoneNumberReminderActivity_ extends PhoneNumberReminderActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Extra keys read by injectExtras_; the builder setters write the same strings.
   */
  public final static String SHOW_DONT_ASK_ME_AGAIN_EXTRA = "showDontAskMeAgain";
  public final static String IS_MANDATORY_FLOW_EXTRA = "isMandatoryFlow";

  /**
   * Receives this activity's view-changed callbacks; beans_ holds one bean per class for this
   * activity only.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The activity's notifier is made current while init_ and super.onCreate run, so listeners
    // registered in that window attach to it; the previous notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Services and extras are set before super.onCreate and before the layout, so they are ready
    // when onViewChanged calls initUI.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout fires notifyViewChanged, which reaches onViewChanged and therefore
    // initUI.
    setContentView(R.layout.phone_number_reminder_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    userService = UserService_.getInstance_(this);
    webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static PhoneNumberReminderActivity_.IntentBuilder_ intent(Context context) {
    return new PhoneNumberReminderActivity_.IntentBuilder_(context);
  }

  public static PhoneNumberReminderActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new PhoneNumberReminderActivity_.IntentBuilder_(fragment);
  }

  public static PhoneNumberReminderActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new PhoneNumberReminderActivity_.IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getBean(Class<T> beanClass) {
    // Returns null when no bean of that class has been put.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups return null for ids missing from the layout, and all fields are set before initUI at
    // the end uses them.
    toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
    title = (TextView) hasViews.internalFindViewById(R.id.title);
    desc = (TextView) hasViews.internalFindViewById(R.id.desc);
    container = (LinearLayout) hasViews.internalFindViewById(R.id.container);
    remindMeLaterTV = (TextView) hasViews.internalFindViewById(R.id.remindMeLaterTV);
    dontAskCheckbox = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.dontAskCheckbox);
    prefixTV = (TextView) hasViews.internalFindViewById(R.id.prefixTV);
    mobileNumberTIL = (TextInputLayout) hasViews.internalFindViewById(R.id.mobileNumberTIL);
    mobileNumberET = (TextInputEditText) hasViews.internalFindViewById(R.id.mobileNumberET);
    dontAskLL = (LinearLayout) hasViews.internalFindViewById(R.id.dontAskLL);
    header = (FrameLayout) hasViews.internalFindViewById(R.id.header);
    {
      // confirmBtn is not kept as a field; only its click handler is wired to onConfirm, and only
      // when the view exists.
      View view = hasViews.internalFindViewById(R.id.confirmBtn);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            PhoneNumberReminderActivity_.this.onConfirm();
          }

        });
      }
    }
    {
      if (remindMeLaterTV != null) {
        remindMeLaterTV.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            PhoneNumberReminderActivity_.this.remindMeLater();
          }

        });
      }
    }
    initUI();
  }

  private void injectExtras_() {
    // A flag keeps its current value when the bundle is missing or lacks its key, so the defaults
    // stay false.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(SHOW_DONT_ASK_ME_AGAIN_EXTRA)) {
        showDontAskMeAgain = extras_.getBoolean(SHOW_DONT_ASK_ME_AGAIN_EXTRA);
      }
      if (extras_.containsKey(IS_MANDATORY_FLOW_EXTRA)) {
        isMandatoryFlow = extras_.getBoolean(IS_MANDATORY_FLOW_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only the two fields are refreshed from the new intent; visibility already applied by initUI
    // is left as it was.
    injectExtras_();
  }

  @Override
  public void showNetworkError(final boolean retryEnabled) {
    // Posted with an empty tag, so onDestroy's cancellation does not remove it.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PhoneNumberReminderActivity_.super.showNetworkError(retryEnabled);
      }
    }, 0L);
  }

  @Override
  public void showConfirmDialog(final int messageId) {
    // The UI-thread overrides post to the main thread with zero delay under the shared tag, so
    // background tasks can call them and onDestroy can drop them before they run.
    UiThreadExecutor.runTask("cancelPhoneReminderTag", new Runnable() {
      @Override
      public void run() {
        PhoneNumberReminderActivity_.super.showConfirmDialog(messageId);
      }
    }, 0L);
  }

  @Override
  void showProgressDialog() {
    UiThreadExecutor.runTask("cancelPhoneReminderTag", new Runnable() {
      @Override
      public void run() {
        PhoneNumberReminderActivity_.super.showProgressDialog();
      }
    }, 0L);
  }

  @Override
  void dismissProgressDialog() {
    UiThreadExecutor.runTask("cancelPhoneReminderTag", new Runnable() {
      @Override
      public void run() {
        PhoneNumberReminderActivity_.super.dismissProgressDialog();
      }
    }, 0L);
  }

  @Override
  protected void closeModalWithResult() {
    UiThreadExecutor.runTask("cancelPhoneReminderTag", new Runnable() {
      @Override
      public void run() {
        PhoneNumberReminderActivity_.super.closeModalWithResult();
      }
    }, 0L);
  }

  @Override
  public void incrementReminderCount() {
    // Runs the base method on a background thread under the shared tag, and any Throwable goes to
    // the default uncaught exception handler. The base then closes the screen through
    // closeModalWithResult, which the override above posts back to the UI thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelPhoneReminderTag", 0L, "") {
      @Override
      public void execute() {
        try {
          PhoneNumberReminderActivity_.super.incrementReminderCount();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void updateProfileAndClose() {
    // The profile save runs off the main thread, and its dialog calls return to the UI thread
    // through the overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelPhoneReminderTag", 0L, "") {
      @Override
      public void execute() {
        try {
          PhoneNumberReminderActivity_.super.updateProfileAndClose();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void dontAskAgain() {
    // Queued with an empty id, so onDestroy does not cancel this task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          PhoneNumberReminderActivity_.super.dontAskAgain();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Collects extras into an intent and starts this activity; the fragment constructors keep the
   * fragment so the result returns to it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<PhoneNumberReminderActivity_.IntentBuilder_> {

    private Fragment fragment;

    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, PhoneNumberReminderActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), PhoneNumberReminderActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), PhoneNumberReminderActivity_.class);
      fragmentSupport = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Chooses the launcher in this order: support fragment (started without lastOptions),
      // platform fragment, an Activity context, and finally a plain startActivity, which delivers
      // no result.
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if ((context instanceof Activity)) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public PhoneNumberReminderActivity_.IntentBuilder_ showDontAskMeAgain(boolean showDontAskMeAgain) {
      // Both setters store the flag under the same key that injectExtras_ reads back.
      return super.extra("showDontAskMeAgain", showDontAskMeAgain);
    }

    public PhoneNumberReminderActivity_.IntentBuilder_ isMandatoryFlow(boolean isMandatoryFlow) {
      return super.extra("isMandatoryFlow", isMandatoryFlow);
    }

  }
}
