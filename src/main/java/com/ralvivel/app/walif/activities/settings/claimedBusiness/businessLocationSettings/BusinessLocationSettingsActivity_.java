/*
 * Subclass of BusinessLocationSettingsActivity whose wiring comes from the AndroidAnnotations
 * runtime. onCreate sets the business service and the businessId extra before the parent's
 * onCreate runs. setContentView then triggers onViewChanged, which binds the view fields, attaches
 * click listeners and calls initUI. UI-facing methods are queued on the main thread through
 * UiThreadExecutor. loadData, saveInBackground and resolveAddressAndSaveLocation run their parent
 * versions on BackgroundExecutor, so a background save can report through the dialog methods.
 * IntentBuilder_ builds the Intent that starts this activity, carrying the id under the key that
 * injectExtras_ reads back.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views.BusinessLocationAutocompleteTextView;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.custom_views.LockableScrollView;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService_;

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

public final class BusinessLocationSettingsActivity_ extends BusinessLocationSettingsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Extra key read by injectExtras_; IntentBuilder_.businessId writes the same literal key.
     */
    public static final String BUSINESS_ID_EXTRA = "businessId";
    /**
     * This activity's own notifier. A listener registered while it is the current notifier
     * receives the notifyViewChanged calls made by the setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances keyed by their class, at most one per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the registration in init_ lands on it. The
        // previous notifier is restored right after, so later registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so businessService and businessId are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires notifyViewChanged, which leads to onViewChanged binding the
        // views and calling initUI.
        setContentView(R.layout.activity_business_location_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Service obtained from BusinessService_.getInstance_ with this activity as the context.
        businessService = BusinessService_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Every setContentView overload notifies after the parent call, so calling any of them again
     * rebinds all view fields and runs initUI again.
     */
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

    public static BusinessLocationSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new BusinessLocationSettingsActivity_.IntentBuilder_(context);
    }

    public static BusinessLocationSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BusinessLocationSettingsActivity_.IntentBuilder_(fragment);
    }

    public static BusinessLocationSettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BusinessLocationSettingsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClazz) {
        // Returns null when no bean of that class has been put.
        return (T) beans_.get(beanClazz);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        // A second put for the same class replaces the first bean.
        beans_.put(beanClazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds every view field from the current content; an id absent from the layout leaves its
        // field null.
        coordinatesLabel = (TextView) hasViews.internalFindViewById(R.id.coordinatesLabel);
        buttonEdit = hasViews.internalFindViewById(R.id.buttonEdit);
        buttonDone = hasViews.internalFindViewById(R.id.buttonDone);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        mapMessage = hasViews.internalFindViewById(R.id.mapMessage);
        scrollView = (LockableScrollView) hasViews.internalFindViewById(R.id.scrollView);
        floorNumberInputClear = hasViews.internalFindViewById(R.id.floorNumberInputClear);
        buildingEntranceInputClear = hasViews.internalFindViewById(R.id.buildingEntranceInputClear);
        makaniNumberInputClear = hasViews.internalFindViewById(R.id.makaniNumberInputClear);
        addressInputClear = hasViews.internalFindViewById(R.id.addressInputClear);
        mapPinDefault = hasViews.internalFindViewById(R.id.mapPinDefault);
        mapPinCross = hasViews.internalFindViewById(R.id.mapPinCross);
        addressInput = (EditText) hasViews.internalFindViewById(R.id.addressInput);
        buildingInput = (BusinessLocationAutocompleteTextView) hasViews.internalFindViewById(R.id.buildingInput);
        complexInput = (BusinessLocationAutocompleteTextView) hasViews.internalFindViewById(R.id.complexInput);
        neighborhoodInput = (BusinessLocationAutocompleteTextView) hasViews.internalFindViewById(R.id.neighborhoodInput);
        landmarkInput = (BusinessLocationAutocompleteTextView) hasViews.internalFindViewById(R.id.landmarkInput);
        makaniNumberInput = (EditText) hasViews.internalFindViewById(R.id.makaniNumberInput);
        familyInput = (BusinessLocationAutocompleteTextView) hasViews.internalFindViewById(R.id.familyInput);
        buildingEntranceInput = (EditText) hasViews.internalFindViewById(R.id.buildingEntranceInput);
        floorNumberInput = (EditText) hasViews.internalFindViewById(R.id.floorNumberInput);
        floorNumberInputLabel = (TextView) hasViews.internalFindViewById(R.id.floorNumberInputLabel);
        mainView = (ViewGroup) hasViews.internalFindViewById(R.id.mainView);
        // mapMessageCancel is needed only for its listener, so it is kept in a local variable and
        // not a field.
        View view = hasViews.internalFindViewById(R.id.mapMessageCancel);

        // Listeners are attached only to views that exist, so a layout without one of these ids
        // does not cause a NullPointerException.
        if (buttonEdit != null) {
            buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessLocationSettingsActivity_.this.onButtonEditClicked();
                }
            });
        }
        if (buttonDone != null) {
            buttonDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessLocationSettingsActivity_.this.onButtonDoneClicked();
                }
            });
        }
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusinessLocationSettingsActivity_.this.hideMessage();
                }
            });
        }
        // Called last, so initUI sees every field bound and every listener attached.
        initUI();
    }

    /**
     * Copies the businessId extra into the field. With no extras, or without that key, the current
     * value is kept.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(BUSINESS_ID_EXTRA)) {
                businessId = extras_.getString(BUSINESS_ID_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extra whenever the intent is replaced, so businessId follows the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void showNetworkError(final boolean silent) {
        // This override and the UI overrides below queue the parent's version on the main thread
        // with zero delay. Each returns at once and the parent's work runs afterwards on that
        // thread, even when called from a background task.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showNetworkError(silent);
            }
        }, 0L);

    }

    @Override
    void onDataLoaded(final Business business) {
        // Queued on the main thread like the methods around it, so the business can be applied to
        // views whatever thread delivers it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.onDataLoaded(business);
            }
        }, 0L);

    }

    @Override
    public void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showToast(message);
            }
        }, 0L);

    }

    @Override
    public void showLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showLoading();
            }
        }, 0L);

    }

    @Override
    public void hideLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.hideLoading();
            }
        }, 0L);

    }

    @Override
    public void finishActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.finishActivity();
            }
        }, 0L);

    }

    @Override
    public void showAlertDialogAndFinishActivity(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showAlertDialogAndFinishActivity(message);
            }
        }, 0L);

    }

    @Override
    public void showAlertDialog(final int title, final int message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showAlertDialog(title, message);
            }
        }, 0L);

    }

    @Override
    public void showAlertDialog(final RequiredFieldException e) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showAlertDialog(e);
            }
        }, 0L);

    }

    @Override
    public void showAlertDialog(final int message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.showAlertDialog(message);
            }
        }, 0L);

    }

    @Override
    void updateAddressView(final Address streetAddress) {
        // Queued on the main thread so an Address produced by background work can be shown in the
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BusinessLocationSettingsActivity_.super.updateAddressView(streetAddress);
            }
        }, 0L);

    }

    @Override
    void loadData(final String businessId) {
        // Runs the parent's loading on BackgroundExecutor with an empty id and serial and no
        // delay. Any Throwable is handed to the default uncaught exception handler instead of
        // staying inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessLocationSettingsActivity_.super.loadData(businessId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveInBackground(final LocalBusinessPatchResource localBusinessPatchResource, final boolean exitOnSuccess) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessLocationSettingsActivity_.super.saveInBackground(localBusinessPatchResource, exitOnSuccess);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void resolveAddressAndSaveLocation(final LatLng latLng, final boolean updateAddress) {
        // Reached from the presenter's second confirmation dialog. The parent's resolve-and-save
        // runs off the main thread, with the same forwarding of any Throwable.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BusinessLocationSettingsActivity_.super.resolveAddressAndSaveLocation(latLng, updateAddress);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the Intent that opens this activity. The fragment constructors remember their
     * fragment, so startForResult can start the activity from that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<BusinessLocationSettingsActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BusinessLocationSettingsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the Intent.
            super(fragment.getActivity(), BusinessLocationSettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BusinessLocationSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Stores the id under "businessId", the same key as BUSINESS_ID_EXTRA that injectExtras_
         * reads.
         */
        public BusinessLocationSettingsActivity_.IntentBuilder_ businessId(String businessId) {
            return super.extra("businessId", businessId);
        }
    }

}
