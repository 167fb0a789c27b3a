/*
 * Extends OnboardingMainActivity to look up its views, attach click handlers once a layout is set,
 * and provide intent builders that launch it. During onCreate, this activity's notifier is
 * installed as the current one, so registrations made while the parent's onCreate runs attach to
 * it. Each setContentView overload then fires the notifier, which calls onViewChanged.
 * onViewChanged fills the view fields, binds the skip, goToHiDubaiBtn and next buttons, and calls
 * initUI. showNetworkError is moved onto the UI thread, and a class-keyed map backs the bean
 * holder interface.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;

import java.util.HashMap;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnboardingMainActivity_
  extends OnboardingMainActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Collects the listeners registered during onCreate and is fired after every setContentView, so
   * view lookups always see the layout just set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Holds one bean per class key: putBean with an existing key replaces the old bean, and getBean
   * returns null for a key never stored.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is kept so it can be put back; until then, init_ and the parent's
    // onCreate register against this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The old notifier is restored before the layout is set; setContentView fires the field
    // directly, so this activity still gets its callback.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The views exist only after this call, so onViewChanged and initUI run here, at the end of
    // onCreate.
    setContentView(R.layout.activity_onboarding_main);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so the type expected at the call site decides T; a mismatch fails
    // there with ClassCastException, and an id missing from the layout gives null.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    // The notifier swap happens before this call, so the registration lands on
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The notifier fires after the parent call so the new layout's views can be found; every
    // further setContentView re-runs onViewChanged, rebinding listeners and calling initUI again.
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

  public static OnboardingMainActivity_ .IntentBuilder_ intent(Context context) {
    return new OnboardingMainActivity_ .IntentBuilder_(context);
  }

  public static OnboardingMainActivity_ .IntentBuilder_ intent(Fragment fragment) {
    return new OnboardingMainActivity_ .IntentBuilder_(fragment);
  }

  public static OnboardingMainActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new OnboardingMainActivity_ .IntentBuilder_(supportFragment);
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
    // Any id missing from the current layout leaves its field null.
    pager = hasViews.internalFindViewById(R.id.view_pager);
    pageControl = hasViews.internalFindViewById(R.id.page_control);
    nextBtn = hasViews.internalFindViewById(R.id.nextBtn);
    goToHiDubaiBtn = hasViews.internalFindViewById(R.id.goToHiDubaiBtn);
    skipBtn = hasViews.internalFindViewById(R.id.skipBtn);
    activity_main = hasViews.internalFindViewById(R.id.activity_main);
    image0 = hasViews.internalFindViewById(R.id.image0);
    image1 = hasViews.internalFindViewById(R.id.image1);
    image2 = hasViews.internalFindViewById(R.id.image2);
    {
      View view = hasViews.internalFindViewById(R.id.skipBtn);
      // A layout without this id simply gets no listener, with no error.
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            OnboardingMainActivity_.this.goToSearchActivity();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.goToHiDubaiBtn);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            // The goToHiDubaiBtn button has the same action as skip, while the next button calls
            // goNext instead.
            OnboardingMainActivity_.this.goToSearchActivity();
          }

        }
        );
      }
    }
    {
      View view = hasViews.internalFindViewById(R.id.nextBtn);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            OnboardingMainActivity_.this.goNext();
          }

        }
        );
      }
    }
    // initUI runs only after every field and listener is set, so it can rely on them.
    initUI();
  }

  @Override
  public void showNetworkError(final boolean showOption) {
    // The parent call is handed to the UI thread, with an empty id and zero delay, so callers on a
    // background thread can use this method.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        OnboardingMainActivity_.super.showNetworkError(showOption);
      }
    }
    , 0);
  }

  /**
   * Remembers where the launch starts from; each constructor sets at most one of the two fragment
   * fields.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<OnboardingMainActivity_ .IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OnboardingMainActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), OnboardingMainActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), OnboardingMainActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The launch origin is chosen in priority order: support fragment, then framework fragment,
      // then activity context, then plain startActivity. For example, a builder made from a
      // non-Activity context takes the last branch, where the request code is ignored and no
      // result comes back. The support fragment branch passes no options.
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

  }

}
