/*
 * Shows a list of neighborhood suggestions loaded from the user service, filters it as the user
 * types, and ends the screen with the picked name and id as its result. Once the views are bound,
 * initUI loads the list, builds the adapter and attaches the text watcher. Each keystroke then
 * runs setSuggestions, which filters the loaded list into the adapter. A tapped item, or the fixed
 * Other choice, is returned with RESULT_OK; closing finishes without setting a result. A logout
 * event sends the user back to the main screen on a fresh task.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.adapters.NeighborhoodsSuggstionAdapter;
import com.ralvivel.app.walif.aws.model.NeighborhoodResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.services.LoginService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.Subscribe;

public class NeighborhoodPickerActivity extends BaseActivity implements NeighborhoodsSuggstionAdapter.OnWalifNeighborHoodsItemClickListener {
    /**
     * Result extra keys; a caller reads the picked name and id under these.
     */
    public static final String NEIGHBORHOOD_NAME = "NEIGHBORHOOD_NAME";
    public static final String NEIGHBORHOOD_ID = "NEIGHBORHOOD_ID";
    private static final String TAG = NeighborhoodPickerActivity.class.getSimpleName();
    /**
     * Background and UI tasks under this tag are cancelled when the screen is destroyed.
     */
    private static final String cancelNearSuggestionTag = "cancelNearSuggestionTag";
    @ViewById
    EditText neighborhoodET;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView otherTV;
    @ViewById
    ImageView closeIV;
    @Bean
    UserService userService;
    @ViewById
    RelativeLayout toolbarRL;
    @ViewById
    ProgressBar loadingSpinner;

    /**
     * neighborhoodResources holds the full loaded list; neighborhoodToShow holds the current
     * filtered subset handed to the adapter.
     */
    List<NeighborhoodResource> neighborhoodResources, neighborhoodToShow;
    NeighborhoodsSuggstionAdapter neighborhoodsSuggstionAdapter;

    @AfterViews
    public void initUI() {
        setTitle(getResources().getString(R.string.neighborhood));
        // The action bar options are set on the toolbar after it becomes the support action bar,
        // since getSupportActionBar returns it only then.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = toolbarRL.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
        // Loads the list before the text watcher is attached, so typing filters data that is
        // already loaded.
        getNeighborhoods();
        initTextListener();
    }

    //get Neighborhoods
    @UiThread
    public void getNeighborhoods(){
        try {
            neighborhoodResources = userService.getNeighborhoodsSuggestions();
            // With an empty list no adapter is built, so setSuggestions later does nothing; a null
            // list throws here and is caught below.
            if (!neighborhoodResources.isEmpty()) {
                initSearchByNeighborhoodsAdapter(neighborhoodResources);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether loading worked or failed, so the spinner never stays up.
        hideSpinner();
    }

    @Subscribe
    public void onLogoutDone(LoginService.LogoutDoneEvent event) {
        FirebaseCrashlytics.getInstance().setUserId(AppPreferences.getLoggedUserId());
        // Restarts the main screen on a cleared task, so this picker and the screens behind it are
        // removed after logout.
        Intent mainActivity = new Intent(this, MainActivity_.class);
        mainActivity.putExtra("selectedTab", event.getActiveTab());
        mainActivity.putExtra("is_same_session", true);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (event.shouldLoginAgain()) {
            // The extra is added only when the event asks for a new login.
            mainActivity.putExtra("login_redirect", true);
        }
        startActivity(mainActivity);
    }
    public void initSearchByNeighborhoodsAdapter(List<NeighborhoodResource> neighborhoods){
        neighborhoodsSuggstionAdapter = new NeighborhoodsSuggstionAdapter(new ArrayList<>(), this,this);

        // The view may be unbound, so the adapter is created anyway and setSuggestions can still
        // fill it.
        if (recyclerView != null) {
            recyclerView.setAdapter(neighborhoodsSuggstionAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initTextListener() {
        neighborhoodET.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int arg) {
                setSuggestions(s);
            }
        });
    }

    public void setSuggestions(CharSequence s) {
        if (neighborhoodsSuggstionAdapter != null) {
            // Non-empty text refilters; empty text clears the list. The match ignores case and
            // outer spaces: typing " Mar " becomes "mar", which is found inside "dubai marina".
            neighborhoodToShow = new ArrayList<>();
            if (s != null && !s.toString().isEmpty()) {
                for (NeighborhoodResource neighborhoodResource : neighborhoodResources) {
                    if (WalifUtils.getStringFromLocalized(neighborhoodResource.getName()).trim().toLowerCase().
                            contains(s.toString().trim().toLowerCase())) {
                        neighborhoodToShow.add(neighborhoodResource);
                    }
                }
            }
            neighborhoodsSuggstionAdapter.setmDataset(neighborhoodToShow);
            neighborhoodsSuggstionAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    public void hideSpinner() {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops pending work under this tag so it cannot reach views after the activity is gone.
        BackgroundExecutor.cancelAll(cancelNearSuggestionTag, true);
        UiThreadExecutor.cancelAll(cancelNearSuggestionTag);
    }

    @Override
    public void onWalifNeighborItemClick(NeighborhoodResource neighborhoodResource) {
        Intent resultIntent = new Intent();
        // The result carries the localized name as a plain string, alongside the resource id.
        resultIntent.putExtra(NEIGHBORHOOD_NAME, WalifUtils.getStringFromLocalized(neighborhoodResource.getName()));
        resultIntent.putExtra(NEIGHBORHOOD_ID, neighborhoodResource.getId());
        setResult(Activity.RESULT_OK,resultIntent);
        finish();
    }

    @Click
    public void close(){
        finish();
    }

    @Click
    public void clickOther() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(NEIGHBORHOOD_NAME, getResources().getString(R.string.other));
        // An id of -1 marks the Other choice, which has no entry in the loaded list; its name is
        // the localized Other label.
        resultIntent.putExtra(NEIGHBORHOOD_ID, -1);
        setResult(Activity.RESULT_OK,resultIntent);
        finish();
    }
}
