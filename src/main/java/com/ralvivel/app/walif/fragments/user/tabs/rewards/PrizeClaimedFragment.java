/*
 * Shows one claimed reward's name, value and code, and lets the user have its email resent or
 * download it, with a blocking progress dialog over each request. The click handlers resendEmail
 * and claimReward open the dialog and then call getResendEmail or getReward. The subclass runs
 * those two on a background executor and posts showToast and showDownloadResult back to the UI
 * thread, all under one cancel tag. The reward and the three text views must be set before initUI
 * runs. Detaching cancels every task still pending under that tag, so results that arrive after
 * the user leaves are dropped.
 */
package com.ralvivel.app.walif.fragments.user.tabs.rewards;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Reward;
import com.ralvivel.app.walif.services.RewardsServices;
import com.ralvivel.app.walif.utils.DownloadUtils;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.RewardsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class PrizeClaimedFragment extends BaseFragment {


    private static final String TAG = "PrizeClaimedFragment";
    /**
     * Tag that onDetach cancels; its value must equal the literal the subclass queues its tasks
     * under, or those tasks would survive detach.
     */
    private static final String cancelPrizeClaimedTag = "cancelPrizeClaimedTag";

    /**
     * A new dialog is created on every showDialog call; getReward checks it for null before
     * dismissing.
     */
    ProgressDialog progressDialog;
    /**
     * Filled from the fragment arguments; initUI and both requests dereference it, so it must be
     * non-null by then.
     */
    Reward reward;

    RewardsServices rewardsServices;

    TextView rewardNameTV, rewardValueTV, code;

    /**
     * Copies the reward fields into the views; the value goes through String.valueOf, so a numeric
     * value such as 50 shows as "50".
     */
    void initUI() {

        rewardNameTV.setText(reward.getName());
        rewardValueTV.setText(String.valueOf(reward.getValue()));
        code.setText(reward.getCode());

    }

    /**
     * Builds a new indeterminate dialog each time and overwrites the reference to any earlier one;
     * since it is not cancellable, the back key cannot close it and the request path must dismiss
     * it.
     */
    private void showDialog(String text) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
        progressDialog.show();

    }

    void resendEmail() {

        Log.d(TAG, "reward - resend email - code: " + code.getText());
        Log.d(TAG, "reward - resend email - reward.code: " + reward.getCode());
        Log.d(TAG, "reward - resend email - reward.id: " + reward.getId());
        Log.d(TAG, "reward - resend email - reward.name: " + reward.getName());
        Log.d(TAG, "reward - resend email - reward.value: " + reward.getValue());

        // The dialog must be showing before the request starts, because every exit of
        // getResendEmail dismisses it.
        showDialog(getString(R.string.resending_email));
        getResendEmail();
    }

    void claimReward() {

        Log.d(TAG, "reward - download");

        // getReward dismisses this dialog once the download call returns, whatever state it
        // returns.
        showDialog(getString(R.string.downloading_prize));
        getReward();
    }

    /**
     * Runs on a background task. The two API exception branches dismiss the dialog and return,
     * leaving any message to the exception handler; any other exception falls
     * through to the dismiss and the failure toast.
     */
    public void getResendEmail() {

        // Stays false unless getRewardEmail returns normally, so an unknown exception still leads
        // to the failure toast.
        boolean success = false;

        try {

            rewardsServices.getRewardEmail(reward.getId());

            success = true;

        } catch (HiDubaiApiCommonException e) {

            ExceptionHandler.getInstance().handleException(e);
            progressDialog.dismiss();
            return;
        } catch (HiDubaiApiSilentException e) {

            ExceptionHandler.getInstance().handleSilentException(e);
            progressDialog.dismiss();
            return;
        } catch (Exception e) {

            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // Reached after a success and after an unknown exception; the two API branches have
        // already dismissed and returned.
        progressDialog.dismiss();

        if (success) {

            Log.d(TAG, "reward - resend email - SUCCESS");
            showToast(getString(R.string.successful_resend_mail));
        } else {

            Log.d(TAG, "reward - resend email - FAILURE");
            showToast(getString(R.string.failed_resend_mail));
        }

    }

    /**
     * Downloads the file for the reward id, closes the dialog and passes the resulting state on;
     * the download call blocks, which is why the subclass runs this off the UI thread.
     */
    public void getReward() {

        DownloadUtils.DownloadOperationState downloadOperationState;

        downloadOperationState = RewardsUtils.downloadClaimedReward(getActivity(), reward.getId());

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        showDownloadResult(downloadOperationState);

    }

    /**
     * Only the three failure states produce a message, shown as an error notification on the
     * activity's content view; any other state, success included, shows nothing here. A result
     * that arrives after the fragment stops being visible is dropped.
     */
    public void showDownloadResult(DownloadUtils.DownloadOperationState downloadOperationState) {

        if (!isVisible()) {
            return;
        }

        switch (downloadOperationState) {

            case FAILED_DOWNLOAD:

                WalifUtils.showNotificationError(getString(R.string.failed_download), getActivity().findViewById(android.R.id.content));
                break;

            case CANNOT_SAVE_ON_DEVICE:

                WalifUtils.showNotificationError(getString(R.string.download_err_save_on_device), getActivity().findViewById(android.R.id.content));
                break;

            case CANNOT_OPEN_FILE:

                WalifUtils.showNotificationError(getString(R.string.download_err_open_file_pdf), getActivity().findViewById(android.R.id.content));
                break;
        }
    }

    public void showToast(String msg) {
        if (!isVisible()) {
            return;
        }
        // The toast uses the application context from the SDK rather than the activity, after the
        // visibility check.
        Toast.makeText(FacebookSdk.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDetach() {

        // Passing true interrupts a request that is already running; the second call drops UI
        // tasks that are still queued, so no callback reaches the fragment after detach.
        BackgroundExecutor.cancelAll(cancelPrizeClaimedTag, true);
        UiThreadExecutor.cancelAll(cancelPrizeClaimedTag);
        super.onDetach();
    }

}
