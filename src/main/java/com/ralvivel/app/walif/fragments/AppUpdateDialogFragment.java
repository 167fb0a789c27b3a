/*
 * Shows an untitled dialog asking the user to update the app, filling its texts from an
 * AppUpdateValues object passed in the arguments under VALUES_KEY. Once the activity is created,
 * the values are read, a "shown" event is tracked, the views are filled and both buttons get click
 * handlers; without values the dialog is dismissed at once. The update button opens the store
 * listing through a market: URI and shows an error dialog when no app can handle it. The later
 * button tracks its click and dismisses the dialog. Each tracked event sends the same fields,
 * including the logged user id and both app versions.
 */
package com.ralvivel.app.walif.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.model.event_model.AppUpdateValues;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Dialog fragment to show app update dialog.
 * <p>
 * {@link #newInstance} should be used to create instance of the fragment.
 * <p>
 * <br>Requires {@link AppUpdateValues} Parcelable object to be supplied.
 */
public class AppUpdateDialogFragment extends DialogFragment {
    /**
     * Argument key under which callers of newInstance must put the AppUpdateValues parcelable;
     * onActivityCreated dismisses the dialog when it is absent.
     */
    public static final String VALUES_KEY = "values";
    FancyButton updateButton;
    AppUpdateValues appUpdateValues;
    TextView title;
    TextView newFeatures;
    TextView later;

    /**
     * The bundle is stored as the fragment's arguments, so it is restored when the fragment is
     * recreated; it should hold the values under VALUES_KEY.
     */
    public static AppUpdateDialogFragment newInstance(Bundle bundle) {
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is dropped here because window features must be requested before the
        // dialog's content view is set, which happens after this method returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //Hiding title from dialog
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the arguments and the parcelable under VALUES_KEY must be present; otherwise the
        // else branch dismisses the dialog and no event is tracked.
        if(getArguments() != null && getArguments().getParcelable(VALUES_KEY) != null) {
            appUpdateValues = getArguments().getParcelable(VALUES_KEY);
            // Tracking reads getMinimumAppVersion from appUpdateValues, so it must come after the
            // assignment above.
            trackAppUpdateDialogShown();
            title = getView().findViewById(R.id.title);
            newFeatures = getView().findViewById(R.id.whats_new);
            updateButton = getView().findViewById(R.id.updateBtn);
            later = getView().findViewById(R.id.laterBtn);
            //Null check for app update values
            if (appUpdateValues != null){
                // TextUtils.isEmpty is true for both null and "", so a missing title, message or
                // label keeps the text the layout already gives that view.
                if(!TextUtils.isEmpty(appUpdateValues.getUpdateTitle())){
                    title.setText(appUpdateValues.getUpdateTitle());
                }
                if(!TextUtils.isEmpty(appUpdateValues.getUpdateMessage())){
                    // The message is parsed as HTML, so tags in the update message, such as line
                    // breaks or bold, are rendered rather than shown literally.
                    newFeatures.setText(Html.fromHtml(appUpdateValues.getUpdateMessage()));
                }
                if(!TextUtils.isEmpty(appUpdateValues.getUpdateBtnLabel())){
                    updateButton.setText(appUpdateValues.getUpdateBtnLabel());
                }
                //Hiding skip button if requested, otherwise showing it when a skip label exists.
                if(appUpdateValues.shouldHideSkip()){
                    // shouldHideSkip wins over any skip label; when it is false and the label is
                    // empty, the button keeps whatever visibility and text the layout gives it.
                    later.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(appUpdateValues.getSkipBtnLabel())){
                    later.setVisibility(View.VISIBLE);
                    later.setText(appUpdateValues.getSkipBtnLabel());
                }
            }
            //Update button click
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The click is tracked before the launch, so the event is sent even when
                        // no store app is found.
                        trackAppUpdateClickedOnUpdate();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market: scheme is handled by an installed store app; if none can
                        // handle it, startActivity throws ActivityNotFoundException, which is
                        // caught below. The dialog stays open after this click.
                        intent.setData(Uri.parse("market://details?id=com.tejuri.app.walif"));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        //play store not found.
                        WalifUtils.showMsgDialog(getContext(), "Error", "Google Play Store not found. Please update to the latest version to continue using the app.");
                    }

                }
            });
            //Later button click
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracked before dismissing, while appUpdateValues is still set for the
                    // version field.
                    trackAppUpdateClickedOnUpdateLater();
                    getDialog().dismiss();
                }
            });
        } else {
            // Dismissing fragment
            getDialog().dismiss();
        }

    }
    /**
     * Procedure to track app update dialog shown.
     */
    private void trackAppUpdateDialogShown() {
        //Track app update shown.
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_DIALOG_SHOWN.getActionID());
        bundle.putString("event_label", "App update pop up appears.");
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_DIALOG_SHOWN.getCategoryID());
        // All three tracking methods send the same fields: event name, label, category, user id,
        // installed version and the minimum version from the update values.
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        bundle.putString("current_version", WalifUtils.getCurrentAppVersion(getActivity()));
        bundle.putString("app_update_version", appUpdateValues.getMinimumAppVersion());
        // The action ID serves as the event name passed to GTMWEUtils along with the bundle.
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_DIALOG_SHOWN.getActionID(), bundle, getActivity());
    }
    /**
     * Procedure to track app update clicked on update now.
     */
    private void trackAppUpdateClickedOnUpdate() {
        //Track clicked on app update now
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_NOW.getActionID());
        bundle.putString("event_label", "Has clicked on update now.");
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_NOW.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        bundle.putString("current_version", WalifUtils.getCurrentAppVersion(getActivity()));
        bundle.putString("app_update_version", appUpdateValues.getMinimumAppVersion());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_NOW.getActionID(), bundle, getActivity());
    }

    /**
     * Procedure to track app update has clicked on update later.
     */
    private void trackAppUpdateClickedOnUpdateLater() {
        //Track clicked on update later
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_LATER.getActionID());
        bundle.putString("event_label", "Has clicked on later.");
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_LATER.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        bundle.putString("current_version", WalifUtils.getCurrentAppVersion(getActivity()));
        bundle.putString("app_update_version", appUpdateValues.getMinimumAppVersion());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_APP_UPDATE_CLICKED_ON_UPDATE_LATER.getActionID(), bundle, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view into its
        // dialog itself.
        return inflater.inflate(R.layout.fragment_app_update_dialog, container,
                false);
    }
}
