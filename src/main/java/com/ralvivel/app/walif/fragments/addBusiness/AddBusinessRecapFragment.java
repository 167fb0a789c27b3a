/*
 * Shows the business name and neighborhood held by the add-business activity for a final check,
 * then submits the collected request and moves on to the thank-you step. initUI fills the two text
 * views. nextBtn shows a blocking progress dialog and calls postAddBusiness, which sends the
 * activity's request through businessService, dismisses the dialog and pushes the thank-you
 * fragment. Failures are routed to ExceptionHandler according to their type. onDetach cancels
 * queued work tagged cancelRecapTag.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.app.ProgressDialog;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequest;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class AddBusinessRecapFragment extends BaseFragment {

    /**
     * Tag under which the dialog show and dismiss tasks are queued, so onDetach can cancel them.
     */
    private static final String cancelRecapTag = "cancelRecapTag";
    TextView businessNameTV, neighborhoodTV;
    BusinessService businessService;
    ProgressDialog progressDialog;

    public void initUI() {
        fillRecapFields();
    }

    private void fillRecapFields() {
        try {
            String businessName = ((AddBusinessActivity) getActivity()).getBusinessName();
            String neighborhood = ((AddBusinessActivity) getActivity()).getNeighborhood();
            businessNameTV.setText(businessName);
            neighborhoodTV.setText(neighborhood);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void nextBtn() {
        showProgressDialog();
        postAddBusiness();
    }

    public void postAddBusiness() {
        try {
            LocalBusinessCandidatesRequest request = ((AddBusinessActivity_) getActivity()).getRequest();
            businessService.addBusinessPost(request);
            dismissProgressDialog();
            goToThankyou();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Runs after every path, so the dialog is also closed on failure. On success it is simply
        // dismissed a second time.
        dismissProgressDialog();

    }

    public void goToThankyou() {
        ((AddBusinessActivity_)getActivity()).pushFragment(AddBusinessThankyouFragment_.builder().build());
    }

    void showProgressDialog() {
        // Does nothing while the fragment is not visible, so no dialog is attached to a hidden
        // screen.
        if (!isVisible()) {
            return ;
        }
        // One dialog is created lazily and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (progressDialog == null) {
            return ;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BackgroundExecutor.cancelAll(cancelRecapTag, true);
        UiThreadExecutor.cancelAll(cancelRecapTag);
    }
}
