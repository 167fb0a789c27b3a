/*
 * Shows a paged list of a business's transactions. initUI shows the loading view and starts
 * getEmpayTransactions in the background. That call fetches page currentPage for businessId, then
 * either passes the result to updateUI on the main thread or sends the failure to the exception
 * handler or to handleNoTransactionsFound. The adapter calls onLoadMoreClicked to fetch the next
 * page, which updateUI appends, and refreshPage restarts from page zero. All background and
 * UI-thread work uses cancelDedTransactionsTag and is cancelled in onDetach. businessId has to be
 * set through setBusinessId before the views are created, or no request is made.
 */
package com.ralvivel.app.walif.fragments.business;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.EmpayTransactionsAdapter;
import com.ralvivel.app.walif.aws.model.GenericErrorResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessEmpayTransactionResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessEmpayTransactionsResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiActionException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.EmpayTransactionsService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment(R.layout.fragment_ded_transactions)
public class DedTransactionsFragment extends BaseFragment implements EmpayTransactionsAdapter.LoadMoreListener{

    private static final String cancelDedTransactionsTag = "cancelDedTransactionsTag" ;
    /**
     * Null until the first page arrives. updateUI creates it for page 0 and appends later pages to
     * it.
     */
    private EmpayTransactionsAdapter empayTransactionsAdapter;
    /**
     * Zero-based page index sent to the service; it grows through onLoadMoreClicked, steps back when
     * that fetch fails, and resets on refreshPage.
     */
    private int currentPage = 0;
    /**
     * Popup most recently built by onDidNotSeeClicked; its own touch listener dismisses it through
     * this field.
     */
    Balloon balloon = null;

    @ViewById
    Toolbar toolbar;
    @ViewById
    View loadingLayout;
    @ViewById
    View errorLayout;
    @ViewById
    TextView errorMsg;
    @ViewById
    TextView didNotSee;
    @ViewById
    RecyclerView transactionsRv;

    MaterialDialog spinner;

    @Bean
    EmpayTransactionsService empayTransactionsService;

    /**
     * A null or empty value makes getEmpayTransactions skip the request.
     */
    String businessId;

    /**
     * Runs after view binding. setUIToLoading is queued on the main thread and
     * getEmpayTransactions on a background thread, so the fetch does not block the view setup
     * below.
     */
    @AfterViews
    void initUI() {
        setUIToLoading();
        getEmpayTransactions();
        // The underline flag is OR-ed in so the paint flags already set on the view are kept.
        didNotSee.setPaintFlags(didNotSee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        didNotSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDidNotSeeClicked(didNotSee);
            }
        });
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true interrupts a running fetch. Cancelling the pending UI tasks stops queued
        // updateUI or error calls from touching views after detach.
        BackgroundExecutor.cancelAll(cancelDedTransactionsTag, true);
        UiThreadExecutor.cancelAll(cancelDedTransactionsTag);
    }

    @UiThread(id = cancelDedTransactionsTag)
    public void setUIToLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        transactionsRv.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the page as a string, for example currentPage 2 becomes "2". loaded turns true only
     * after updateUI is queued.
     */
    @Background(id = cancelDedTransactionsTag)
    public void getEmpayTransactions() {
        boolean loaded = false;
        try {
            if (!TextUtils.isEmpty(businessId)) {
                updateUI(empayTransactionsService.getEmpayTransactions(businessId, currentPage + ""));
                loaded = true;
            }
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (HiDubaiApiActionException e) {
            handleNoTransactionsFound(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        } finally {
            // Undoes the increment made by onLoadMoreClicked when no page was loaded, so the next
            // try asks for the same page. For example, if fetching page 3 fails, currentPage drops
            // back to 2 and the next click requests 3 again. Page 0 is never decremented.
            if (!loaded && currentPage > 0) {
                currentPage--;
            }
        }
    }

    @UiThread(id = cancelDedTransactionsTag)
    public void handleNoTransactionsFound(HiDubaiApiActionException e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())){
            loadingLayout.setVisibility(View.GONE);
            transactionsRv.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            GenericErrorResponse genericErrorResponse = WalifUtils.getGenericErrorResponseFromString(e.getMessage());
            if (genericErrorResponse != null &&
                    genericErrorResponse.getMessage() != null && !TextUtils.isEmpty(genericErrorResponse.getMessage().getEn())) {
                Log.e("EMPAY",genericErrorResponse.getMessage().getEn());
                errorMsg.setText(genericErrorResponse.getMessage().getEn());
            } else {
                // Reached when the message cannot be parsed or has no English text; the error
                // layout is already visible at this point.
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
        }
    }

    @UiThread(id = cancelDedTransactionsTag)
    public void updateUI(LocalBusinessEmpayTransactionsResponse response) {
        // A null response or an empty list leaves the views exactly as they were.
        if (response != null && response.getEmbedded() != null &&
            response.getEmbedded().getEmpayTransactions() != null &&
                response.getEmbedded().getEmpayTransactions().size() > 0) {
            List<LocalBusinessEmpayTransactionResource> empayTransactionResources = response.getEmbedded().getEmpayTransactions();
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            transactionsRv.setVisibility(View.VISIBLE);
            // The page number comes from the response, not from currentPage. Page 0 gets a fresh
            // adapter and layout manager, and any later page is appended to the existing adapter.
            if(response.getPage().getNumber()==0) {
                empayTransactionsAdapter =  new EmpayTransactionsAdapter(empayTransactionResources, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
                transactionsRv.setLayoutManager(layoutManager);
                transactionsRv.setAdapter(empayTransactionsAdapter);
            } else {
                empayTransactionsAdapter.appendList(empayTransactionResources);
            }
            // Shows the load-more footer while pages remain. For example, with totalPages 3,
            // currentPage 1 gives 1 < 2 and shows the footer, while currentPage 2 hides it.
            if(currentPage < response.getPage().getTotalPages()-1) {
                empayTransactionsAdapter.setShouldShowFooter(true);
            } else {
                empayTransactionsAdapter.setShouldShowFooter(false);
            }
            empayTransactionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the analytics event first and then opens a fixed link through WalifUtils.openUrl.
     */
    void goToEmPay() {
        trackClickedOnEmPayCTA();
        WalifUtils.openUrl(getContext(),"https://click.business.example/GoToEmpay");
    }

    public void onDidNotSeeClicked(final View anchor) {
        // Builds a new popup on every click and replaces the field, so the touch listener
        // dismisses the newest one.
        balloon = new Balloon.Builder(anchor.getContext()).setLayout(R.layout.ded_more_popup)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setWidthRatio(0.9f)
                .setHeight(Integer.MIN_VALUE)
                .setDismissWhenShowAgain(true)
                .setTextSize(15f)
                .setCornerRadius(4f)
                .setTextIsHtml(true)
                .setMarginRight(36)
                .setMarginBottom(2)
                .setBackgroundColor(ContextCompat.getColor(anchor.getContext(),R.color.popup_grey))
                .setOnBalloonTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (balloon != null)
                            balloon.dismiss();
                        // Returning false leaves the touch unconsumed after dismissing.
                        return false;
                    }
                }).build();
        View view = balloon.getContentView();
        final TextView ded_voucher = (TextView) view.findViewById(R.id.ded_voucher);
        final TextView ded_amount = (TextView) view.findViewById(R.id.ded_amount);
        // The two rows of the popup are filled from string resources after build, through its
        // content view.
        ded_voucher.setText(anchor.getContext().getString(R.string.point1));
        ded_amount.setText(anchor.getContext().getString(R.string.point2));
        balloon.show(anchor);
    }

    @UiThread(id = cancelDedTransactionsTag)
    public void goBack() {
       // Pops the navigation stack only when the host is MainActivity; otherwise it does nothing.
       if(getActivity() != null && getActivity() instanceof MainActivity) {
           ((MainActivity)getActivity()).mNavController.pop();
       }
    }

    private void trackClickedOnEmPayCTA(){
        Bundle eventBundle = new Bundle();
        // The same action id is both the bundle's event_name and the event name passed to
        // sendEventToGTM.
        eventBundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_CLICKED_EMPAY_CTA.getActionID());
        eventBundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_CLICKED_EMPAY_CTA.getCategoryID());
        eventBundle.putString("event_label", getString(R.string.clicked_empay_cta));
        eventBundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_CLICKED_EMPAY_CTA.getActionID(),eventBundle,getContext());
    }

    @UiThread(id = cancelDedTransactionsTag)
    public void showAlertDialog(final int title, final int message, final boolean backButtonPressed) {
        // The dialog cannot be cancelled, so OK is the only way to close it; it also triggers the
        // activity's back press when backButtonPressed is true.
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (backButtonPressed && getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onLoadMoreClicked() {
        // Advances the page before the fetch; getEmpayTransactions steps it back if the fetch
        // fails.
        currentPage++;
        getEmpayTransactions();
    }

    public void refreshPage(){
        // Resetting to 0 makes the next response page 0, so updateUI replaces the adapter instead
        // of appending.
        currentPage = 0;
        setUIToLoading();
        getEmpayTransactions();
    }
}
