/*
 * Subclass of BusinessInProfileFragment that supplies its resources, services and views, and moves
 * some methods onto other threads. onCreate puts in its own OnViewChangedNotifier, runs init_ to
 * fill the drawable, the color and the service singletons, and then puts back the previous
 * notifier. onViewCreated fires that notifier, which calls onViewChanged to bind recyclerView and
 * the goToEmpay click and then runs initUI. getProfilesList is posted to the UI thread, and the
 * three tracking calls run on the background executor. All of them share the tag
 * "cancelBusinessInProfileTag", so they can be cancelled as a group, and instances come from
 * builder().
 */
package com.ralvivel.app.walif.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.ProfileListContainer_;
import com.ralvivel.app.walif.services.BusinessService_;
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

public final class BusinessInProfileFragment_
  extends BusinessInProfileFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Owned by this instance, and current only while onCreate runs, so listeners registered in init_
   * attach here and not to another fragment's notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Class-keyed bean store for BeanHolder: putBean replaces any earlier bean of the same class,
   * and getBean returns null for a class never put.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap();
  private View contentView_;
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  /**
   * Uses getActivity as the context for every lookup, so it needs the fragment attached
   * to an activity. It runs before super.onCreate, so the base class sees the services already
   * set.
   */
  private void init_(Bundle bundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.empty_belong_business_icon = ContextCompat.getDrawable(getActivity(), R.drawable.empty_belong_business_icon);
    this.walifBackground = ContextCompat.getColor(getActivity(), R.color.walif_background);
    this.profileList = ProfileListContainer_.getInstance_(getActivity());
    this.userService = UserService_.getInstance_(getActivity());
    this.businessService = BusinessService_.getInstance_(getActivity());
    this.webEngageUserTrackingService = WebEngageUserTrackingService_.getInstance_(getActivity());
  }
  
  public <T> T getBean(Class<T> clazz)
  {
    return (T)this.beans_.get(clazz);
  }
  
  /**
   * Returns null before onCreateView and after onDestroyView, so fields bound in onViewChanged may
   * be null if it is called outside that window.
   */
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
    // replaceNotifier hands back the notifier that was current, and it is restored after
    // super.onCreate so later registrations elsewhere are not routed to this fragment.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
  {
    // The base class's view wins, and the layout is inflated only when super returns null.
    this.contentView_ = super.onCreateView(inflater, container, bundle);
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.fragment_business_in_profile, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the view references once the view is gone keeps later calls from touching a
    // detached hierarchy; recyclerView is rebound on the next onViewChanged.
    this.contentView_ = null;
    this.recyclerView = null;
  }
  
  public void onViewChanged(HasViews views)
  {
    this.recyclerView = ((RecyclerView)views.internalFindViewById(R.id.recyclerView));
    // goToEmpay is optional: the click is wired only when the layout contains that id.
    View goToEmpayView = views.internalFindViewById(R.id.goToEmpay);
    if (goToEmpayView != null) {
      goToEmpayView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          BusinessInProfileFragment_.this.goToEmPay();
        }
      });
    }
    // Called last, so initUI can use recyclerView, which may still be null if the layout lacks
    // that id.
    initUI();
  }
  
  public void onViewCreated(View view, Bundle bundle)
  {
    super.onViewCreated(view, bundle);
    // Binding happens after super.onViewCreated, so the base class's onViewCreated runs with the
    // view fields still unbound.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  void getProfilesList()
  {
    // Queued on the main thread with no delay, under the shared tag, so a group cancel on that tag
    // can drop it before it runs.
    UiThreadExecutor.runTask("cancelBusinessInProfileTag", new Runnable()
    {
      public void run()
      {
        BusinessInProfileFragment_.super.getProfilesList();
      }
    }, 0L);
  }
  
  public void trackingBusinessWE(final String businessId)
  {
    // Runs on the background executor with an empty serial id, so these tasks are not serialised
    // with each other. Any Throwable is passed to the default uncaught-exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessInProfileTag", 0L, "")
    {
      public void execute()
      {
        try
        {
          BusinessInProfileFragment_.super.trackingBusinessWE(businessId);
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void trackingUserWE()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessInProfileTag", 0L, "")
    {
      public void execute()
      {
        try
        {
          BusinessInProfileFragment_.super.trackingUserWE();
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public void sendEventToWE(final String businessId)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("cancelBusinessInProfileTag", 0L, "")
    {
      public void execute()
      {
        try
        {
          BusinessInProfileFragment_.super.sendEventToWE(businessId);
        }
        catch (Throwable throwable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
      }
    });
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, BusinessInProfileFragment>
  {
    /**
     * The builder's collected args become the fragment's arguments, and the subclass is returned
     * so all of the wiring above applies.
     */
    public BusinessInProfileFragment build()
    {
      BusinessInProfileFragment_ fragment = new BusinessInProfileFragment_();
      fragment.setArguments(this.args);
      return fragment;
    }
  }
}
