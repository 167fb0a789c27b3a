/*
 * Extends AddToListActivity with AndroidAnnotations wiring. onCreate fills in the colors, the list
 * and business services and the business id extra before the parent's onCreate runs. It then
 * inflates the layout, which fires onViewChanged; that binds the views, hooks up the add button
 * and calls initUI. Methods that call the services are overridden to run the parent's code on a
 * background executor, and methods that report results are overridden to post the parent's code to
 * the main thread, so background work can hand its results to UI methods. IntentBuilder_ builds
 * the launching intent and carries the business id under BUSINESS_ID_EXTRA.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService_;
import com.ralvivel.app.walif.services.ListService_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddToListActivity_
  extends AddToListActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Intent extra key read by injectExtras_ and written by IntentBuilder_.businessId; both sides
   * must use this same key.
   */
  public final static String BUSINESS_ID_EXTRA = "BUSINESS_ID";
  /**
   * Per-instance notifier that collects this activity's view listener; every setContentView
   * overload fires it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Bean registry behind getBean and putBean, keyed by class, so each class holds at most one
   * bean.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the current one while init_ runs, so the
    // registerOnViewChangedListener call lands here; the previous notifier is restored right after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the parent's onCreate already sees the colors, services and
    // businessId.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating the layout here triggers onViewChanged, so views are bound and initUI runs only
    // after the parent's onCreate has returned.
    setContentView(R.layout.activity_add_to_list);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // Used by onViewChanged for each lookup; returns null when the id is not in the current
    // layout.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    walifBackground = ContextCompat.getColor(this, R.color.walif_background);
    walifGreen = ContextCompat.getColor(this, R.color.walif_green);
    listService = ListService_.getInstance_(this);
    businessService = BusinessService_.getInstance_(this);
    // Extras are read last, after the services are set and still before super.onCreate.
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the super call, so lookups run against the new content; view
    // fields are rebound on every replacement, not only on the first inflate.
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

  /**
   * Entry points for launching. The Context form starts from that context; the two fragment forms
   * start from the fragment's activity.
   */
  public static AddToListActivity_.IntentBuilder_ intent(Context context) {
    return new AddToListActivity_.IntentBuilder_(context);
  }

  public static AddToListActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new AddToListActivity_.IntentBuilder_(fragment);
  }

  public static AddToListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new AddToListActivity_.IntentBuilder_(fragment);
  }

  @Override
  @SuppressWarnings("unchecked")
  public<T> T getBean(Class<T> clazz) {
    // Returns null for a class that was never put.
    return ((T) beans_.get(clazz));
  }

  @Override
  public<T> void putBean(Class<T> clazz, T bean) {
    // A second put for the same class replaces the earlier bean.
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup leaves its field null if the layout has no view with that id.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    headerText = hasViews.internalFindViewById(R.id.headerText);
    addBtn = hasViews.internalFindViewById(R.id.addBtn);
    emptyView = hasViews.internalFindViewById(R.id.emptyView);
    loadingFL = hasViews.internalFindViewById(R.id.loadingFL);
    content = hasViews.internalFindViewById(R.id.content);
    // The click handler is attached only when the layout contains addBtn; a tap calls
    // createListAction.
    if (addBtn!= null) {
      addBtn.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          AddToListActivity_.this.createListAction();
        }

      }
      );
    }
    // Called after every field above is assigned, so initUI can use the views; it runs again on
    // each setContentView call.
    initUI();
  }

  private void injectExtras_() {
    // businessId keeps its previous value when the intent has no extras or lacks the key; when the
    // key is present, the value is read as a String.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(BUSINESS_ID_EXTRA)) {
        businessId = extras_.getString(BUSINESS_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so businessId follows any intent set after creation.
    injectExtras_();
  }

    @Override
    public void showNetworkError(final boolean errorMessageDisplay) {
        // Posts the parent's method to the main thread with no delay, so it can be called from
        // background tasks; every UI-facing override below follows the same pattern. Parameters
        // are final so the Runnable can capture them.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.showNetworkError(errorMessageDisplay);
            }
        }, 0);
    }

    @Override
    void viewMessageAlert(final WalifList list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.viewMessageAlert(list);
            }
        }, 0);
    }

    @Override
    void updateView(final boolean added, final int position, final List<WalifList> page) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.updateView(added, position, page);
            }
        }, 0);
    }

    @Override
    public void HTTPException() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.HTTPException();
            }
        }, 0);
    }

    @Override
    void listCreated(final WalifList list) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.listCreated(list);
            }
        }, 0);
    }

    @Override
    void businessAdded(final boolean error, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.businessAdded(error, message);
            }
        }, 0);
    }

    @Override
    void businessRemoved(final boolean error, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AddToListActivity_.super.businessRemoved(error, message);
            }
        }, 0);
    }

    @Override
    void getContainedLists() {
        // Runs the parent's loading code off the main thread with no delay; the call returns at
        // once, before the work finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddToListActivity_.super.getContainedLists();
                } catch (Throwable e) {
                    // Any failure, errors included, is handed to the process-wide default handler
                    // on the worker thread rather than being lost inside the executor task; each
                    // background override below does the same.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAdditionalLists() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddToListActivity_.super.getAdditionalLists();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void createList(final String name, final boolean isPrivate) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddToListActivity_.super.createList(name, isPrivate);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addBusinessToList(final String listId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddToListActivity_.super.addBusinessToList(listId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void removeBusinessToList(final String listId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AddToListActivity_.super.removeBusinessToList(listId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects extras for an intent that targets this activity and starts it from a context or a
     * fragment.
     */
    public static class IntentBuilder_
      extends ActivityIntentBuilder<AddToListActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, AddToListActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's getActivity() becomes the context, so the fragment must be attached when
      // the builder is made.
      super(fragment.getActivity(), AddToListActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), AddToListActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch order: a support fragment comes first, then a platform fragment, so the result
      // returns to that fragment; otherwise an Activity context starts for a result.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so requestCode is dropped here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Returned for the context, whichever path started the activity.
      return new PostActivityStarter(context);
    }

    public AddToListActivity_.IntentBuilder_ businessId(String businessId) {
      // Stores the id under BUSINESS_ID_EXTRA, which injectExtras_ reads back into businessId.
      return super.extra(AddToListActivity_.BUSINESS_ID_EXTRA, businessId);
    }

  }

}
