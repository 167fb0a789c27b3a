/*
 * Shows the signed-in user's personal lists for one business and lets the user add the business to
 * a list, remove it from one, or create a new list. The first page of lists is fetched in the
 * background when the views are ready, and later pages are fetched through getNextPage. Every
 * result lands in the shared userListsForBusiness list (a later page is added there by updateView),
 * and updateView then redraws from it on the UI thread. Each add, remove or create call runs in the
 * background and reports back through a UI-thread callback. That callback patches the shared list,
 * refreshes the header count and dismisses the shared progress dialog.
 */
package com.ralvivel.app.walif.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.adapters.AddToListAdapter;
import com.ralvivel.app.walif.aws.model.GenericPersonalListsResponse;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_add_to_list)
public class AddToListActivity extends NavigationActivity {

    private static final String TAG = "AddToListActivity";

    /**
     * Read from the launching intent under KEY_BUSINESS_ID and sent with every list and business
     * service call below.
     */
    @Extra(KEY_BUSINESS_ID)
    String businessId;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.eventRV)
    RecyclerView recyclerView;

    @ViewById(R.id.loadingFL)
    FrameLayout loadingFL;

    @ViewById(R.id.listEmpty)
    FrameLayout emptyView;

    @ViewById(R.id.headerText)
    TextView headerText;

    @ViewById(R.id.footerAdd)
    FancyButton addBtn;

    @ViewById(R.id.content)
    LinearLayout content;

    @Bean
    ListService listService;

    @Bean
    BusinessService businessService;

    NpaLinearLayoutManager linearLayoutManager;
    /**
     * Accumulates every fetched page in server order, and is also changed in place by the add,
     * remove and create callbacks. The same reference is given to the adapter, and each change is
     * followed by notifyDataSetChanged.
     */
    List<WalifList> userListsForBusiness;
    AddToListAdapter mAdapter;
    /**
     * Spinner row shown under the lists while more pages may exist. It is inflated once and reused
     * if the recycler view is set up again.
     */
    View footer;
    LocalBusinessDetailedResource localBusinessDetailedResource;

    /**
     * Shared by all operations. Callers set its message and show it, and the result callbacks
     * dismiss it, mostly through updateHeaderCount.
     */
    ProgressDialog progressDialog;
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";

    /**
     * Zero-based page index sent to the server. getNextPage increments it before each extra fetch.
     */
    private int nextPage = 0;
    /**
     * Gate for getNextPage, recomputed after every load: true while fewer items are held than the
     * server's reported total.
     */
    private boolean canDoOtherCall=true;

    @ColorInt
    int walifBackground;
    @ColorInt
    int walifGreen;

    /**
     * "private" or "public", taken from the dialog switch when Create is tapped; listCreated sends
     * it as an analytics parameter.
     */
    String listType;

    /**
     * Options-menu action that asks for a name and a visibility, then creates a list containing
     * this business.
     */
    @OptionsItem(R.id.btnNewConversation)
    void createListAction() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.new_list_dialog_layout, null);

        final EditText dialogEditText = (EditText)dialogView.findViewById(R.id.nameET);
        final SwitchCompat switchCompat = (SwitchCompat)dialogView.findViewById(R.id.privateSwitch);

        alertDialog.setView(dialogView).setTitle(R.string.create_list);
        // The positive button gets no listener here because the default one would always close the
        // dialog. A custom listener is attached after show().
        alertDialog.setPositiveButton(R.string.create, null)
                .setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog dialog = alertDialog.create();

        dialog.show();
        // AlertDialog creates its buttons only in show(), so this lookup must come after that
        // call.
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Custom listener so the dialog stays open while the name is empty
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Boolean wantToCloseDialog = false;
                // True when the trimmed name is blank. For example, "   " gives true, so the
                // dialog stays open and the name field gets focus again.
                Boolean valid = dialogEditText.getText().toString().trim().isEmpty();
                String listName = dialogEditText.getText().toString();
                Boolean listType = switchCompat.isChecked();
                // Kept in the field because listCreated runs later, on another callback, and needs
                // it for the analytics event.
                AddToListActivity.this.listType = listType?"private":"public";

                Log.d(TAG,"NEW LIST: "+ listName +" - "+ listType);

                if(!valid) {
                    Log.d(TAG,"creating new list");
                    progressDialog.setMessage(getString(R.string.creating_list));
                    progressDialog.show();
                    // The untrimmed text is sent, so a name with leading or trailing spaces keeps
                    // them.
                    createList(listName, listType);

                    wantToCloseDialog = true;
                }

                if(wantToCloseDialog)
                    dialog.dismiss();
                else {
                    dialogEditText.requestFocus();
                }
            }
        });



    }

    /**
     * Runs once the injected views exist: it sets up the toolbar, starts the first fetch and
     * builds the progress dialog.
     */
    @AfterViews
    void initUI() {

        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Adds the status bar height as a top margin so the toolbar is drawn below the status bar.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = WalifUtils.getStatusBarHeight(this);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.add_to_list);

        // Starts the background fetch of page 0. Its result reaches the screen only through
        // updateView on the UI thread, which happens after this method has returned and
        // progressDialog exists.
        getContainedLists();
        setProgressDialog();
    }

    void setProgressDialog() {
        // Progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    /**
     * EventBus subscriber: after logout, restarts the main screen with the tab to show and an
     * optional login redirect.
     */
    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {

        // Un-track user
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());

        Intent intent = new Intent(this, MainActivity_.class);
        intent.putExtra("selectedTab", event.getActiveTab());
        intent.putExtra("is_same_session", true);
        // NEW_TASK together with CLEAR_TASK drops this screen and the rest of the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (event.shouldLoginAgain()) {
            intent.putExtra("login_redirect", true);
        }
        startActivity(intent);
    }

    @UiThread
    void initRecyclerView() {
        if(recyclerView == null) return;

        mAdapter = new AddToListAdapter(this, userListsForBusiness);
        linearLayoutManager = new NpaLinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The footer row's position equals the list size, so a tap on it fails this check
                // and is ignored.
                if (userListsForBusiness != null && userListsForBusiness.size() > position) {
                    WalifList selectedList = userListsForBusiness.get(position);
                    Log.d("SELECTED LIST", selectedList.getListName());

                    // If business is added on that list, then remove it
                    if (selectedList.getContainsBusiness()) {
                        progressDialog.setMessage(getString(R.string.removing_to_list));
                        // Removal is offered only when the list holds more than one business. With
                        // businessesInList of 1, the list_empty error is shown and nothing is
                        // removed, so a list is never emptied from this screen.
                        if(selectedList.getBusinessesInList() > 1) viewMessageAlert(selectedList);
                        else WalifUtils.showNotificationError(getString(R.string.list_empty),findViewById(android.R.id.content));
                    } else {
                        progressDialog.setMessage(getString(R.string.adding_to_list));
                        progressDialog.show();
                        // Adding needs no confirmation; the progress dialog stays up until
                        // businessAdded.
                        addBusinessToList(selectedList.getId());
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
            
            }
        }));

        if(footer == null) footer = LayoutInflater.from(this).inflate(R.layout.footer_spinner, recyclerView, false);

        mAdapter.setFooterView(footer);

    }

    /**
     * Asks for confirmation before removing. The caller has already set the "removing" message, so
     * the dialog is only shown here once the user confirms.
     */
    void viewMessageAlert(final WalifList selectedList)
    {
        if(selectedList != null)
        {
            @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.activity_msg_confirm, null);
            TextView msgTV = (TextView) view.findViewById(R.id.msgTV);
            msgTV.setText(getString(R.string.remove_business_from_list));
            new MaterialDialog.Builder(this)
                    .title(R.string.remove_from_list)
                    .customView(view, true)
                    .positiveText(R.string.delete_action)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Log.d(TAG,"Business aare deleted from list...");
                            progressDialog.show();
                            removeBusinessToList(selectedList.getId());
                        }
                    })
                    .negativeText(R.string.hidubai_cancel)
                    .show();
        }

    }

    @UiThread
    @Background
    void getContainedLists() {
        GenericPersonalListsResponse genericPersonalListsResponse = null;
        try {

            genericPersonalListsResponse = listService.getUserListsForBusiness(businessId,String.valueOf(nextPage));
        } catch (HiDubaiApiCommonException e1) {
            ExceptionHandler.getInstance().handleException(e1);
        } catch (HiDubaiApiSilentException e2) {
            ExceptionHandler.getInstance().handleSilentException(e2);
        } catch (Exception e3) {
            ExceptionHandler.getInstance().handleUnknownException(e3);
        }
        int size=0;
        if(genericPersonalListsResponse!=null){
            if(genericPersonalListsResponse.getEmbedded()!=null){
                if(userListsForBusiness==null){
                    userListsForBusiness= new ArrayList<>();
                }
                userListsForBusiness.addAll(WalifList.fromDTOs(genericPersonalListsResponse.getEmbedded().getLists(),false,false));
            }
            // The server's total number of lists, not the length of this page.
            size = genericPersonalListsResponse.getPage().getTotalElements();
        }
        // Closes the gate once everything is loaded. For example, a total of 12 with 12 held sets
        // false, while 10 held out of 12 keeps true.
        if(userListsForBusiness!=null && userListsForBusiness.size()==size && size!=0)
            canDoOtherCall=false;
        else if(userListsForBusiness!=null)
            canDoOtherCall=true;
        updateView(false,size,null);
    }
    @UiThread
    @Background
    void getAdditionalLists() {
        GenericPersonalListsResponse genericPersonalListsResponse = null;
        try {

            genericPersonalListsResponse = listService.getUserListsForBusiness(businessId,String.valueOf(nextPage));
        } catch (HiDubaiApiCommonException e1) {
            ExceptionHandler.getInstance().handleException(e1);
        } catch (HiDubaiApiSilentException e2) {
            ExceptionHandler.getInstance().handleSilentException(e2);
        } catch (Exception e3) {
            ExceptionHandler.getInstance().handleUnknownException(e3);
        }
        int size=0;
        List<WalifList> page=null;
        if(genericPersonalListsResponse!=null){
            // Handed to updateView, which adds it to the list the adapter shows on the UI thread.
            if(genericPersonalListsResponse.getEmbedded()!=null)
                page=WalifList.fromDTOs(genericPersonalListsResponse.getEmbedded().getLists(),false,false);
            size = genericPersonalListsResponse.getPage().getTotalElements();
        } else nextPage--; // the failed page is asked again at the next getNextPage
        // The >= also closes the gate when a list created locally pushes the count past the server
        // total, for example 21 held against a total of 20.
        if(userListsForBusiness!=null && userListsForBusiness.size()>=size && size!=0)
            canDoOtherCall=false;
        else if(userListsForBusiness!=null)
            canDoOtherCall=true;
        updateView(true,size,page);
    }

    @UiThread
    void updateView(boolean scroll,int size,List<WalifList> page) {
        // A later page is only fetched once the adapter shows a list, so the list exists here.
        if(page!=null) userListsForBusiness.addAll(page);
        loadingFL.setVisibility(View.GONE);
        if (userListsForBusiness != null && userListsForBusiness.size() > 0) {
            showEmptyView(false);

            updateHeaderCount();

            // Init recyclerview with the first call only
            if(footer == null || mAdapter == null || recyclerView.getAdapter() == null)
                initRecyclerView();
            // Recomputed here because listCreated calls this method directly, without going
            // through a fetch method.
            if(userListsForBusiness!=null && userListsForBusiness.size()>=size && size!=0)
                canDoOtherCall=false;
            else if(userListsForBusiness!=null)
                canDoOtherCall=true;
            if(mAdapter!=null){
                if(canDoOtherCall)
                    footer.setVisibility(View.VISIBLE);
                else
                    footer.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged(); // Notify the adapter
                if(scroll){
                    // Moves to the last row so a newly loaded page or a just-created list is in
                    // view.
                    linearLayoutManager.scrollToPosition(userListsForBusiness.size() - 1);
                }
            }
        } else {
            // Reached when nothing is held, including when the very first fetch failed.
            showEmptyView(true);
        }
    }

    /**
     * Counts the lists that already contain the business and shows that count in the header. It
     * also dismisses the progress dialog on both branches, which is how most operations end their
     * progress display.
     */
    private void updateHeaderCount() {
        // Update count for in the LIST
        List<WalifList> inListEvents = new ArrayList<>();
        for (WalifList list : userListsForBusiness){
            if (list.getContainsBusiness()){
                inListEvents.add(list);
            }
        }

        int size = inListEvents.size();

        if (size > 0) {
            headerText.setVisibility(View.VISIBLE);
            // For example, 1 matching list gives "... 1 LIST" and 3 give "... 3 LISTS"; the whole
            // text is upper-cased.
            String header = getString(R.string.business_already_in_list).toUpperCase() + " " + size + " " + getString(size == 1 ?
                    R.string.list : R.string.lists).toUpperCase();
            headerText.setText(header);
            progressDialog.dismiss();
        } else {
            headerText.setVisibility(View.GONE);
            progressDialog.dismiss();
        }

    }

/**
 * CREATE LIST
 */

    @Background
    void createList(String listName, boolean publicList) {
        WalifList walifList = null;
        try {
            walifList = listService.createList(listName, publicList, businessId);
            listCreated(walifList);
        } catch (HiDubaiApiCommonException e1) {
            ExceptionHandler.getInstance().handleException(e1);
            listCreated(walifList);
        } catch (HiDubaiApiSilentException e2) {
            ExceptionHandler.getInstance().handleSilentException(e2);
            listCreated(walifList);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            listCreated(walifList);
        }
    }

    @UiThread
    void listCreated(WalifList walifList) {


        if (walifList == null) {
            progressDialog.dismiss();
            WalifUtils.showNotificationError(getString(R.string.list_exists),findViewById(android.R.id.content));
        } else {
            //Send an event to GTM
            Bundle eventParams = new Bundle();
            eventParams.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_ADD_LIST_MODAL_CREATE.getActionID());
            eventParams.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_ADD_LIST_MODAL_CREATE.getCategoryID());
            eventParams.putString("list_type",listType);
            eventParams.putString("user_id",AppPreferences.getLoggedUserId());

            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_ADD_LIST_MODAL_CREATE.getActionID(),eventParams,this);

            // Refresh lists
            getApplicationContext().sendBroadcast(new Intent("com.walif.action.refresh.lists"));

            if (userListsForBusiness == null) {
                userListsForBusiness = new ArrayList<>();
            }

            userListsForBusiness.add(walifList);
            // Passing the new length as size closes the paging gate. For example, with 5 held, 6
            // against 6 sets canDoOtherCall to false and hides the footer.
            updateView(true,userListsForBusiness.size(),null);
            WalifUtils.showNotificationSuccess(getString(R.string.added_to_list_btn),findViewById(android.R.id.content));
            startTimerToCloseShowDialog();

            updateHeaderCount();
        }
    }

    /**
     * ADD BUSINESS TO LIST
     */
    @Background
    void addBusinessToList(String listId) {
        try {
            listService.addBusinessToList(businessId, listId);
            localBusinessDetailedResource = businessService.getBusinessDetails(businessId);

            businessAdded(true,listId);
        } catch (HiDubaiApiCommonException e1) {
            businessAdded(false,listId);
            ExceptionHandler.getInstance().handleException(e1);
        } catch (HiDubaiApiSilentException e2) {
            businessAdded(false,listId);
            ExceptionHandler.getInstance().handleSilentException(e2);
        } catch (Exception e3) {
            businessAdded(false,listId);
            ExceptionHandler.getInstance().handleUnknownException(e3);

        }
    }

    @UiThread
    void businessAdded(boolean success,String listId) {
        if(success){
            //Send an event to GTM
            Bundle eventParams = new Bundle();
            eventParams.putString("event_name",GoogleAnalyticsUtils.GAEvent.GA_ACTION_ADD_LIST_MODAL_ADD.getActionID());
            eventParams.putString("event_category",GoogleAnalyticsUtils.GAEvent.GA_ACTION_ADD_LIST_MODAL_ADD.getCategoryID());
            eventParams.putString("user_id",AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_ADD_LIST_MODAL_ADD.getActionID(),eventParams,this);
            WalifUtils.showNotificationSuccess(getString(R.string.added_to_list),findViewById(android.R.id.content));

            for (WalifList walifList : userListsForBusiness){
                if(walifList.getId().equals(listId)){
                    walifList.setContainsBusiness(true);
                    walifList.setBusinessesInList(walifList.getBusinessesInList()+1);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            updateHeaderCount();
            startTimerToCloseShowDialog();
        }else{
            progressDialog.dismiss();
            WalifUtils.showNotificationErrorDefault(findViewById(android.R.id.content));
        }

    }

    /**
     * Dismisses the shared progress dialog 2.5 seconds after being started; the one-second ticks
     * do nothing.
     */
    public void startTimerToCloseShowDialog() {
        // Create a countdown of 2.5 seconds
        new CountDownTimer(2500, 1000) {

            public void onTick(long millisUntilFinished) { }
            public void onFinish() {

                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * REMOVE BUSINESS TO LIST
     */
    @Background
    void removeBusinessToList(String listId) {
        try {
            listService.removeBusinessToList(businessId, listId);
            businessRemoved(true,listId);
        } catch (HiDubaiApiCommonException e1) {
            businessRemoved(false,listId);
            ExceptionHandler.getInstance().handleException(e1);
        } catch (HiDubaiApiSilentException e2) {
            businessRemoved(false,listId);
            ExceptionHandler.getInstance().handleSilentException(e2);
        } catch (Exception e3) {
            businessRemoved(false,listId);
            ExceptionHandler.getInstance().handleUnknownException(e3);
        }
    }

    @UiThread
    void businessRemoved(boolean success,String listId) {
        progressDialog.dismiss();
        if(success){
            WalifUtils.showNotificationSuccess(getString(R.string.successfully_removed),findViewById(android.R.id.content));

            for (WalifList walifList : userListsForBusiness){
                if(walifList.getId().equals(listId)){
                    walifList.setContainsBusiness(false);
                    walifList.setBusinessesInList(walifList.getBusinessesInList()-1);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }else WalifUtils.showNotificationErrorDefault(findViewById(android.R.id.content));

        updateHeaderCount();
    }

    /**
     * Shows the empty view or the recycler view, never both. recyclerView is checked for null
     * before use.
     */
    void showEmptyView(Boolean value) {
        if (value) {
            emptyView.setVisibility(View.VISIBLE);

            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);

            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads one more page only while the gate is open. nextPage is increased before the fetch, so
     * the first call asks for page 1; a failed fetch takes it back.
     */
    public void getNextPage() {
        if(canDoOtherCall){
            nextPage++;
            getAdditionalLists();
        }
    }
    public void HTTPException() {
        //nothing so far...
    }

}
