/*
 * Edits the opening-hours entries of a business that share one title, and sends them back through
 * BusinessService as a patch. Once the views are bound, initUI fills a RecyclerView adapter with
 * the business's entries for openingTitle, or with one blank entry when none exist. The save
 * action first runs validationOpening. It then builds a LocalBusinessPatchResource from the edited
 * entries plus the business's entries under other titles, and checkOverlap looks for intersecting
 * intervals on each weekday. An overlap lets the user confirm the save or drop it; otherwise
 * doPatch runs at once. The OpeningHoursEditFragment_ subclass runs doPatch as a background task
 * and the dialog methods on the UI thread, all under the tag that onDetach cancels.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.claimed_business.OpeningHoursEditAdapter;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceOpeningFieldsItem;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.OpeningHours;
import com.ralvivel.app.walif.model.OpeningHoursItem;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class OpeningHoursEditFragment extends BaseFragment {

    RecyclerView recyclerView;

    Toolbar toolbar;

    /**
     * Title of the entries being edited, matched against entry titles while ignoring case; it
     * stays empty when no argument supplies it.
     */
    String openingTitle = "";

    /**
     * Its full opening list is read twice: once to seed the adapter and once to carry entries with
     * other titles into the patch.
     */
    Business businessObj;

    BusinessService businessService;

    /**
     * Holds the entries being edited; validation and the patch both read its dataset, so it must
     * exist before save is pressed.
     */
    OpeningHoursEditAdapter openingHoursEditAdapter;

    ProgressDialog progressDialog;

    boolean showWarning = false;

    public static final String WEEK = "WEEK";
    public static final String WEEKEND = "WEEKEND";
    public static final String HOLIDAY = "HOLIDAY";

    /**
     * The same tag value is used by every task OpeningHoursEditFragment_ schedules, so onDetach
     * can cancel them together.
     */
    private static final String cancelOpeningHoursEditTag = "cancelOpeningHoursEditTag";

    /**
     * Weekday names with Monday first; when an overlap is reported, the day flag at index i is
     * labelled with the name at index i.
     */
    List<String> weekdays = new ArrayList<>();

    void initUI() {
        // Called after the views are bound; the recycler or toolbar may be null, and then the
        // matching setup step does nothing.
        setupParentRecycler();
        setUpToolBar();
        weekdays = Arrays.asList(getString(R.string.monday),
                getString(R.string.tuesday),
                getString(R.string.wednesday),
                getString(R.string.thursday),
                getString(R.string.friday),
                getString(R.string.saturday),
                getString(R.string.sunday));
    }

    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            toolbar.setTitle(openingTitle);
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending background patches and UI posts so none run against the fragment after
        // it leaves its activity; true also interrupts a task that is already running.
        BackgroundExecutor.cancelAll(cancelOpeningHoursEditTag, true);
        UiThreadExecutor.cancelAll(cancelOpeningHoursEditTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested here as well as in setUpToolBar, so the save menu is asked for even when no
        // toolbar is bound.
        setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Makes this toolbar the activity's action bar again each time the fragment is shown.
            setUpToolBar();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_save:
                startPatchValidation();
                break;
        }
        // Returns true for every item, so no menu selection is passed on.
        return true;
    }

    private void startPatchValidation() {
        // Codes from validationOpening are 1 for hours without days, 2 for days without complete
        // hours and 0 for valid; any other value does nothing.
        switch (validationOpening()) {
            case 1:
                showAlertDialog(getString(R.string.walif), getString(R.string.empty_days_alert));
                break;
            case 2:
                showAlertDialog(getString(R.string.walif), getString(R.string.empty_hours_alert));
                break;
            case 0:
                // The loader opens before analytics and patch building; each branch below either
                // dismisses it or leaves that to doPatch.
                openLoader();
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_OPENING.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_OPENING.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());

                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_OPENING.getActionID(), params, getContext());
                // The patch carries every edited entry plus the business's entries under other
                // titles.
                final LocalBusinessPatchResource businessPatchResource = makePatchObj(openingHoursEditAdapter.getmDataset());
                final String conflict = checkOverlap(businessPatchResource.getOpeningFields());
                // On overlap the loader closes while the user decides; OK reopens it and saves
                // anyway, while No thanks only closes the dialog and nothing is sent.
                if (conflict != null) {
                    dismissProgressDialog();
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.warning)
                            .content(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.openingHoursTimeOverlap), conflict))
                            .positiveText(R.string.hidubai_ok)
                            .negativeText(R.string.no_thanks)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    openLoader();
                                    doPatch(businessPatchResource);
                                }
                            })
                            .show();
                } else {
                    doPatch(businessPatchResource);
                }
                break;
        }
    }

    /**
     * Checks the intervals of the edited title, day by day, and returns a description
     * of the first overlap found, or null when there is none.
     */
    private String checkOverlap(List<LocalBusinessPatchResourceOpeningFieldsItem> openingFields) {
        // One list of [open, close] pairs for each weekday; there are seven slots, so every days
        // list must hold at most seven flags.
        List<List<List<String>>> weekArray = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            List<List<String>> dayArray = new ArrayList<>();
            weekArray.add(dayArray);
        }

        for (LocalBusinessPatchResourceOpeningFieldsItem fieldsOpenItem: openingFields) {
            for (int i = 0; i < fieldsOpenItem.getDays().size(); i++) {
                // Only entries whose title matches openingTitle, ignoring case, are checked;
                // entries with other titles never conflict.
                if (fieldsOpenItem.getDays().get(i) && fieldsOpenItem.getTitle().equalsIgnoreCase(openingTitle)) {
                    Log.d("Interval",String.format(new Locale(WalifUtils.getAppLanguage()), "day (%d) ----------------", i));
                    for (LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem time: fieldsOpenItem.getOpeningHours()) {
                        // A negative result is handled as open before close and a positive one as
                        // an interval past midnight; zero (equal times) is skipped and not
                        // recorded.
                        int sameDate = WalifUtils.compareTimeDates(time.getOpenHour(), time.getCloseHour());
                        String result;
                        if (sameDate < 0) {
                            Log.d("Interval", String.format(new Locale(WalifUtils.getAppLanguage()), "(1) %s -> %s", WalifUtils.dateToTimeString(time.getOpenHour()), WalifUtils.dateToTimeString(time.getCloseHour())) );
                            result = checkAndUpdateDayArray(weekArray.get(i), time.getOpenHour(), time.getCloseHour());
                            if (result != null) {
                                // The message is the weekday name followed by the new interval and
                                // the existing interval it collides with.
                                return String.format(new Locale(WalifUtils.getAppLanguage()) , "%s %s", weekdays.get(i), result);
                            }
                        } else if (sameDate > 0) {
                            // Interval passes midnight: split it into open -> 23:59 and 00:00 -> close
                            Log.d("Interval", String.format(new Locale(WalifUtils.getAppLanguage()), "(2) %s -> 23:59", WalifUtils.dateToTimeString(time.getOpenHour())) );
                            // Both halves go into the same day i, so 22:00 -> 02:00 on Monday
                            // records Monday 22:00-23:59 and Monday 00:00-02:00. A later Monday
                            // 01:00 -> 03:00 then collides with the second half.
                            result = checkAndUpdateDayArray(weekArray.get(i), time.getOpenHour(), "2000-01-02T23:59:00.000+0000");
                            if (result != null) {
                                return String.format(new Locale(WalifUtils.getAppLanguage()) , "%s %s", weekdays.get(i), result);
                            }
                            Log.d("Interval", String.format(new Locale(WalifUtils.getAppLanguage()), "(3) 00:00 -> %s", WalifUtils.dateToTimeString(time.getCloseHour())) );
                            result = checkAndUpdateDayArray(weekArray.get(i), "2000-01-02T00:00:00.000+0000", time.getCloseHour());
                            if (result != null) {
                                return String.format(new Locale(WalifUtils.getAppLanguage()) , "%s %s", weekdays.get(i), result);
                            }
                        } else {
                            Log.d("Interval", "date1 is equal to date2");
                        }
                    }
                }
            }
        }

        // Reaching here means every checked interval was recorded without conflict.
        return null;
    }

    /**
     * Returns a description of the overlap with an interval already in the day,
     * otherwise adds the new interval to the day and returns null.
     */
    private String checkAndUpdateDayArray(List<List<String>> dayArray, String openTime, String closeTime) {
        for (List<String> interval: dayArray) {
            // Closed-interval test: the new open is at or before the old close, and the old open
            // is at or before the new close. Touching ends count, so 09:00-12:00 and 12:00-15:00
            // overlap.
            int open = WalifUtils.compareTimeDates(openTime, interval.get(1));
            int close = WalifUtils.compareTimeDates(interval.get(0), closeTime);
            if (open <= 0 && close <= 0) {
                Log.d("Interval", String.format(new Locale(WalifUtils.getAppLanguage()), "Interval OVERLAP (%s <= %s AND %s <= %s)", openTime, interval.get(1), interval.get(0), closeTime));
                return String.format(new Locale(WalifUtils.getAppLanguage()), "%s -> %s and %s -> %s",
                        WalifUtils.dateToTimeString(openTime), WalifUtils.dateToTimeString(closeTime),
                        WalifUtils.dateToTimeString(interval.get(0)), WalifUtils.dateToTimeString(interval.get(1)));
            }
        }
        // A pair is recorded only after all existing pairs pass, so a day never holds two
        // overlapping pairs; the first conflict stops the scan.
        dayArray.add(Arrays.asList(openTime, closeTime));
        return null;
    }

    public void showAlertDialog(final String title, final String message) {
        // Not cancelable, so it closes only through OK, which then runs the dismiss listener.
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (showWarning) {
                            // The flag is cleared before the warning shows, so the warning appears
                            // once each time the flag is set.
                            showWarning = false;
                            WalifUtils.showNotificationWarning(getString(R.string.openingHoursTimeOverlap), getActivity().findViewById(android.R.id.content));
                        }
                    }
                })
                .create().show();
    }

    private void setupParentRecycler() {
        // Without a bound recycler no adapter is created, yet validation and saving both read it.
        if (recyclerView == null) {
            return;
        }
        final NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        openingHoursEditAdapter = new OpeningHoursEditAdapter(makeOpeningList(), getContext(), openingTitle);

        recyclerView.setAdapter(openingHoursEditAdapter);
    }


    public List<OpeningHours> makeOpeningList() {
        List<OpeningHours> openingHoursList = new ArrayList<>();

        boolean hadIt = false;
        // Keeps every entry whose title equals openingTitle, ignoring case, so several entries for
        // one title are edited together; businessObj and its list must be non-null.
        for (OpeningHours element: businessObj.getOpeningHours()) {
            if (openingTitle.toUpperCase().equals(element.getTitle().toUpperCase())) {
                openingHoursList.add(element);
                hadIt = true;
            }
        }

        // With no match, one blank entry is added, so the dataset always holds at least one entry.
        if (!hadIt) {
            openingHoursList.add(getEmptyOpening());
        }

        return openingHoursList;
    }

    public void openLoader() {
        // Skipped while the fragment is not visible.
        if (!isVisible()) return;
        // Each call replaces the reference, so only the most recent dialog can be dismissed later.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    void dismissProgressDialog() {
        if (!isVisible()) return;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void doPatch(LocalBusinessPatchResource businessPatchResource) {
        try {
            // The service call must return before the refresh broadcast and the success alert; a
            // thrown error skips both.
            businessService.patchBusiness(businessObj.getId(), businessPatchResource);
            dismissProgressDialog();
            // A broadcast with action REFRESH_OPENING announces the saved change to any registered
            // receiver.
            Intent intent = new Intent("REFRESH_OPENING");
            getActivity().sendBroadcast(intent);
            showAlertDialog(getString(R.string.walif), getString(R.string.successfully_updated));
        } catch (HiDubaiApiCommonException hiDubaiApiCommonException) {
            ExceptionHandler.getInstance().handleException(hiDubaiApiCommonException);
        } catch (HiDubaiApiSilentException hiDubaiApiSilentException) {
            ExceptionHandler.getInstance().handleSilentException(hiDubaiApiSilentException);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Runs on every path, so the loader also closes after a failure; on success this is a
        // second dismissal.
        dismissProgressDialog();
    }


    public int validationOpening() {
        // Checks entries in dataset order and returns the code of the first one that fails; an
        // entry with no days and no hour text passes.
        for (OpeningHours openingHourCurrent : openingHoursEditAdapter.getmDataset()) {
            // Code 1 means hour text is present but no day is selected.
            if (!openingHourCurrent.getDays().contains(true) && hasAnyHours(openingHourCurrent)) {
                return 1;
            } else if (openingHourCurrent.getDays().contains(true)) {
                // Code 2 means days are selected but there are no items, or no item has both open
                // and close non-blank; one complete item is enough even if others are half filled.
                if (openingHourCurrent.getOpeningHoursItems().isEmpty()) {
                    return 2;
                } else {
                    boolean itEmpty = false;
                    for (OpeningHoursItem openingHoursItem:openingHourCurrent.getOpeningHoursItems()) {
                        if (openingHoursItem.getCloseHour() != null && openingHoursItem.getOpenHour() != null &&
                                !openingHoursItem.getOpenHour().trim().isEmpty() && !openingHoursItem.getCloseHour().trim().isEmpty()) {
                            itEmpty = true;
                        }
                    }
                    if (!itEmpty) {
                        return 2;
                    }
                }
            }
        }
        return 0;
    }

    private boolean hasAnyHours(OpeningHours openingHours) {
        for (OpeningHoursItem item : openingHours.getOpeningHoursItems()) {
            // True when any item has non-blank open or close text, so a half-filled item counts.
            if ((item.getOpenHour() != null && !item.getOpenHour().trim().isEmpty())
                    || (item.getCloseHour() != null && !item.getCloseHour().trim().isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private LocalBusinessPatchResource makePatchObj (List<OpeningHours> openingStandard) {
        LocalBusinessPatchResource businessPatchResource = new LocalBusinessPatchResource();

        List<LocalBusinessPatchResourceOpeningFieldsItem> openingFields = new ArrayList<>();
        // Edited entries come first in adapter order; each item's open and close strings are
        // passed through unchanged.
        for (OpeningHours openingHours : openingStandard) {
            LocalBusinessPatchResourceOpeningFieldsItem openingItem = new LocalBusinessPatchResourceOpeningFieldsItem();
            LocalizedString title = new LocalizedString();
            title.setEn(openingHours.getTitle());
            title.setAr(openingHours.getTitle());
            openingItem.setTitle(openingHours.getTitle());
            openingItem.setDays(openingHours.getDays());
            List<LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem> openHoursItemList = new ArrayList<>();
            for (OpeningHoursItem openingHoursItem : openingHours.getOpeningHoursItems()) {
                LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem openingHoursItemAws = new LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem();
                openingHoursItemAws.setOpenHour(openingHoursItem.getOpenHour());
                openingHoursItemAws.setCloseHour(openingHoursItem.getCloseHour());
                openHoursItemList.add(openingHoursItemAws);
            }
            openingItem.setOpeningHours(openHoursItemList);
            openingFields.add(openingItem);
        }

        // Appends the business entries whose title matches no edited entry, ignoring case, so the
        // patch lists every opening of the business and not just the edited title.
        for (OpeningHours hours: businessObj.getOpeningHours()) {
            boolean exist = false;
            for (OpeningHours newOH: openingStandard) {
                if (newOH.getTitle().toLowerCase().equals(hours.getTitle().toLowerCase())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                openingFields.add(getDTOOHfromModel(hours));
            }
        }
        businessPatchResource.setOpeningFields(openingFields);
        return businessPatchResource;
    }

    private LocalBusinessPatchResourceOpeningFieldsItem getDTOOHfromModel(OpeningHours openingHours) {
        // The same conversion as the first loop in makePatchObj, applied to one unedited entry.
        LocalBusinessPatchResourceOpeningFieldsItem openingItem = new LocalBusinessPatchResourceOpeningFieldsItem();

        LocalizedString title = new LocalizedString();
        title.setEn(openingHours.getTitle());
        title.setAr(openingHours.getTitle());
        openingItem.setTitle(openingHours.getTitle());
        openingItem.setDays(openingHours.getDays());
        List<LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem> openHoursItemList = new ArrayList<>();
        for (OpeningHoursItem openingHoursItem : openingHours.getOpeningHoursItems()) {
            LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem openingHoursItemAws = new LocalBusinessPatchResourceOpeningFieldsItemOpeningHoursItem();
            openingHoursItemAws.setOpenHour(openingHoursItem.getOpenHour());
            openingHoursItemAws.setCloseHour(openingHoursItem.getCloseHour());
            openHoursItemList.add(openingHoursItemAws);
        }
        openingItem.setOpeningHours(openHoursItemList);
        return openingItem;
    }

    public OpeningHours getEmptyOpening () {
        OpeningHours openingHours = new OpeningHours();
        // Seven false flags with Monday first; Arrays.asList gives a fixed-size list, so flags can
        // be set but not added or removed.
        openingHours.setDays(Arrays.asList(false, false, false, false, false, false, false));
        List<OpeningHoursItem> hours = new ArrayList<>();
        // One default item, so the entry starts with a single interval.
        OpeningHoursItem hoursItem = new OpeningHoursItem();
        hours.add(hoursItem);
        openingHours.setOpeningHoursItems(hours);
        openingHours.setTitle(openingTitle);
        return openingHours;
    }

}
