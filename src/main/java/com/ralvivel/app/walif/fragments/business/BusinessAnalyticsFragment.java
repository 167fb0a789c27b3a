/*
 * Shows usage metrics for one business: all-time totals (saved in lists, followers, reviews) and
 * period counts (views, email clicks, phone clicks) for a filter chosen in a spinner. initUI wires
 * the spinner and requests the totals. Each spinner selection stores the filter, shows a loader
 * and requests the period counts. getAnalyticsResources calls the API client synchronously, routes
 * the result to setupTotalView or setupPeriodicalView and hides the loader at the end. The
 * subclass runs the fetch on a background executor and the view and loader methods on the UI
 * thread, all under a tag that onDetach cancels. businessId should be set before the view is
 * created, because initUI starts a request for it.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.MetricsResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class BusinessAnalyticsFragment extends BaseFragment {
    /**
     * Task id shared by this screen's background and UI-thread work so onDetach can cancel all of
     * it together; the tasks must be queued with this same string.
     */
    private static final String cancelBusinessAnalyticsFragment = "cancelBusinessAnalyticsFragment";

    TextView nOfViewsTV;
    TextView clicksOnEmailTV;
    TextView clicksOnPhoneTV;
    TextView nOfReviewTV;
    TextView savedInListTV;
    TextView nOfFollowersTV;
    Spinner filterSpinner;

    private ProgressDialog progressDialog;
    /**
     * Current period filter; its enum name is what the API receives for period requests.
     */
    private AnalyticsFilterTypeEnum analyticsFilterTypeEnum = AnalyticsFilterTypeEnum.LAST_7_DAYS;
    String businessId;

    public void initUI() {
        initSpinner();
        getAnalyticsResources(true);
    }

    private void initSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.analytics_filter_type, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        filterSpinner.setAdapter(adapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Maps the spinner position to a filter: 0 is last 7 days, 1 is current month and
                // 2 is current year, with any other position falling back to last 7 days. This
                // order must match the entries of the analytics_filter_type array.
                switch (i) {
                    case 0:
                        updateFilter(AnalyticsFilterTypeEnum.LAST_7_DAYS);
                        break;
                    case 1:
                        updateFilter(AnalyticsFilterTypeEnum.CURRENT_MONTH);
                        break;
                    case 2:
                        updateFilter(AnalyticsFilterTypeEnum.CURRENT_YEAR);
                        break;
                    default:
                        updateFilter(AnalyticsFilterTypeEnum.LAST_7_DAYS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onDetach() {
        // Cancels pending and running fetches (interrupting them) and queued UI updates before
        // detaching, so no result arrives at a detached fragment.
        BackgroundExecutor.cancelAll(cancelBusinessAnalyticsFragment, true);
        UiThreadExecutor.cancelAll(cancelBusinessAnalyticsFragment);
        super.onDetach();
    }

    public void updateFilter(AnalyticsFilterTypeEnum analyticsTypeEnum) {
        // The filter is stored before the fetch so that getAnalyticsResources sends the new
        // period.
        analyticsFilterTypeEnum = analyticsTypeEnum;
        showLoader();
        getAnalyticsResources(false);
    }

    public void getAnalyticsResources(boolean isTotal) {
        try {
            // The last argument selects the period: empty for totals, or the filter name, such as
            // CURRENT_MONTH, for period counts. A null result updates nothing, but the loader is
            // still hidden.
            MetricsResource metricsResource =
                    WalifApiClient.getDefaultClient().localBusinessesIdAnalyticsMetricsGet(businessId, WalifApiClient.getWLChannel(),
                            AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(), WalifApiClient.getAuthorizationCodeBusiness(), !isTotal ? analyticsFilterTypeEnum.name() : "");
            if (metricsResource != null) {
                if (isTotal) {
                    setupTotalView(metricsResource);
                } else {
                    setupPeriodicalView(metricsResource);
                }
            }
        } catch (Exception e) {
            // A failed periodic request blanks the period numbers; the loader is still hidden
            // by finally.
            e.printStackTrace();
            if (!isTotal) {
                setupPeriodicalView(new MetricsResource());
            }
        } finally {
            hideLoader();
        }
    }

    public void setupPeriodicalView(MetricsResource metricsResource) {
        if (metricsResource == null) {
            return;
        }
        if (!isVisible()) { //To avoid crash when screen is destroyed before thread finished
            return;
        }
        // Each view field is null-checked because onDestroyView clears them while a result may
        // still be pending.
        if (nOfViewsTV != null) {
            nOfViewsTV.setText(metricsResource.getViewsCount() != null ? metricsResource.getViewsCount().toString() : "");
        }
        if (clicksOnEmailTV != null) {
            clicksOnEmailTV.setText(metricsResource.getEmailClickCount() != null ? metricsResource.getEmailClickCount().toString() : "");
        }
        if (clicksOnPhoneTV != null) {
            clicksOnPhoneTV.setText(metricsResource.getPhoneNumberClickCount() != null ? metricsResource.getPhoneNumberClickCount().toString() : "");
        }
    }

    public void setupTotalView(MetricsResource metricsResource) {
        if (!isVisible()) { //To avoid crash when screen is destroyed before thread finished
            return;
        }
        // Fills the all-time counts; each null count is shown as empty text.
        if (savedInListTV != null) {
            savedInListTV.setText(metricsResource.getSavedListCount() != null ? metricsResource.getSavedListCount().toString() : "");
        }
        if (nOfFollowersTV != null) {
            nOfFollowersTV.setText(metricsResource.getFollowersCount() != null ? metricsResource.getFollowersCount().toString() : "");
        }
        if (nOfReviewTV != null) {
            nOfReviewTV.setText(metricsResource.getReviewsCount() != null ? metricsResource.getReviewsCount().toString() : "");
        }

    }

    /**
     * Requests both the totals and the current period again; in the subclass, each one becomes a
     * separate background task.
     */
    public void refreshPage() {
        getAnalyticsResources(true);
        getAnalyticsResources(false);
    }

    public void showLoader() {
        // The dialog is created once and reused; because it cannot be cancelled, only hideLoader
        // closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    public void hideLoader() {
        // Does nothing when no dialog has been created yet, as can happen after the first totals
        // fetch.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * The constant names are sent to the API as the period filter, so renaming one changes the
     * request.
     */
    static public enum AnalyticsFilterTypeEnum {
        LAST_7_DAYS,
        CURRENT_MONTH,
        CURRENT_YEAR
    }
}
