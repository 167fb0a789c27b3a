/*
 * Runs one walkthrough step that collects the user's country, the neighbourhood they live or stay
 * in and the year since when, then sends them as a profile patch. The stakeholder segment decides
 * which rows appear: Holidays shows country and area, Family and Work add the year row, and Local
 * shows only the area. Autocomplete pickers and a year dialog fill countryUUID, neighborhoodId and
 * inDubaiSince. Each is also prefilled from the stored walk info once its walkthrough flag is set.
 * Continue shows a spinner and calls updateProfile, which stores the patch, logs an analytics
 * event, calls the profile update and hands the outcome to profileUpdated to advance or show an
 * error.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.WalkMainActivity;
import com.ralvivel.app.walif.activities.WalkMainActivity_;
import com.ralvivel.app.walif.aws.model.PersonalUserProfilePatch;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.services.WalkthroughService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class InfoWalkFragment extends BaseFragment {

    private static final String TAG = "InfoWalkFragment";
    /**
     * Tag shared by the background and UI tasks the subclass starts, so onDetach can cancel both
     * together.
     */
    private static final String cancelInfoWalkTag = "cancelInfoWalkTag";

    // KEYS FOR DEFINING THE SEGMENT
    private static final String KEY_LOCAL = "Local";
    private static final String KEY_HOLIDAYS = "Holidays";
    private static final String KEY_FAMILY = "Family";
    private static final String KEY_WORK = "Work";

    /**
     * Segment key from the fragment arguments; initLayout calls equals on it, so it must be set
     * before the view is built.
     */
    String stakeholderName;

    /**
     * Values sent in the patch, null meaning not chosen; inDubaiSince holds a full date string
     * while the field shows only its year.
     */
    String countryUUID;
    String neighborhoodId;
    String inDubaiSince;

    /**
     * Year labels for the dialog, filled by initLayout only for Family and Work; selectedYear is
     * the index preselected when the dialog reopens.
     */
    final List<String> years = new ArrayList<>();
    int selectedYear = 0;

    TextView headerTV;

    LinearLayout countryLL;

    AutoCompleteTextView countryET;

    LinearLayout areaLL;

    TextView areaTV;

    AutoCompleteTextView areaET;

    LinearLayout sinceLL;

    EditText sinceET;

    FancyButton continueBtn;

    WalkthroughService walkthroughService;

    UserService userService;

    /**
     * Shows a single-choice year list with the last pick checked; choosing year Y puts Y in the
     * field and stores "Y-01-01" as inDubaiSince.
     */
    void pickAnYear() {

        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.select_year_info).toUpperCase())
                .items(years)
                .itemsCallbackSingleChoice(selectedYear, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        String item = "";
                        if (years.size() > which) {
                            item = years.get(which);
                        }
                        selectedYear = which;
                        sinceET.setText(item);
                        inDubaiSince = item + "-01-01";
                        return true;
                    }
                })
                .negativeText(R.string.hidubai_cancel)
                .positiveText(R.string.hidubai_ok)
                .show();
    }

    /**
     * The spinner shown here is hidden in profileUpdated; in the subclass updateProfile runs off
     * the UI thread, so this returns at once.
     */
    void nextAction() {
        ((WalkMainActivity_) getActivity()).showSpinner();
        updateProfile();
    }

    /**
     * Opens the country suggestions when the field gains focus and closes them when it loses it;
     * the null check covers the view fields cleared by onDestroyView.
     */
    void showDrowDownCountry(View view, boolean isFocused) {
        if(countryET!=null) {
            if (isFocused) {
                countryET.showDropDown();
            } else {
                countryET.dismissDropDown();
            }
        }
    }

    void showDrowDownArea(View view, boolean isFocused) {
        if(areaET!=null) {
            if (isFocused) {
                areaET.showDropDown();
            } else {
                areaET.dismissDropDown();
            }
        }
    }

    /**
     * Called once the views are bound; layout first, then the two pickers with their prefills.
     */
    void initUI() {
        initLayout();

        setupNeighboroods();
        setupCountries();
    }

    void setupNeighboroods() {

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, WalifUtils.getNeighborhoodsStrings(false));
        // The saved neighbourhood is shown only once the walkthrough marks it as set, and its id is
        // kept with it; otherwise neighborhoodId is set only by picking a suggestion.
        if(userService.getUserWalkInfo()!=null && userService.getUserWalkInfo().getNeighborhoodId()!=null
                && walkthroughService.isAlreadySetCountry()) {
            String nameFromNeighborhoods = WalifUtils.getNameFromNeighborhoodId(userService.getUserWalkInfo().getNeighborhoodId());
            areaET.setText(nameFromNeighborhoods);
            neighborhoodId = userService.getUserWalkInfo().getNeighborhoodId();
        }
        areaET.setAdapter(adapter);
        areaET.setThreshold(1); //will start working from first character
        // Enter only hides the keyboard and is consumed; other keys go on to the field.
        areaET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    WalifUtils.hideKeyboard(getActivity());
                    return true;
                } else {
                    return false;
                }
            }
        });
        areaET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WalifUtils.hideKeyboard(getActivity());
                // The position refers to the adapter's filtered list, so the name is read from the
                // adapter and mapped back to its neighbourhood id.
                neighborhoodId = WalifUtils.getIdFromNeighborhoodName(adapter.getItem(position).toString());
                Log.d(TAG, "onItemClick: " + neighborhoodId);
            }
        });

    }
    void setupCountries() {
        List<String> countries = WalifUtils.getCountriesString();
        // Sorts the suggestion list in place, ignoring case, before it is handed to the adapter.
        Collections.sort(countries, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, countries);
        // The country is prefilled only when the neighbourhoods flag is set, and its stored id is
        // kept with it.
        if(userService.getUserWalkInfo()!=null && userService.getUserWalkInfo().getCountryId()!=null
                && walkthroughService.isAlreadySetNeighborhoods()) {
            String nameFromNeighborhoods = WalifUtils.getCountryNameFromUUId(userService.getUserWalkInfo().getCountryId());
            countryET.setText(nameFromNeighborhoods);
            countryUUID = userService.getUserWalkInfo().getCountryId();
        }
        countryET.setAdapter(adapter);
        countryET.setThreshold(1); //will start working from first character
        countryET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    WalifUtils.hideKeyboard(getActivity());
                    return true;
                } else {
                    return false;
                }
            }
        });
        countryET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WalifUtils.hideKeyboard(getActivity());
                // As with the area, apart from the prefill only a picked suggestion sets
                // countryUUID; free text is ignored.
                countryUUID = WalifUtils.getUUIdFromCountryName(adapter.getItem(position).toString());
                Log.d(TAG, "onItemClick: " + countryUUID);
            }
        });

    }

    /**
     * Sets row visibility and the area label for the segment. It also runs when the keyboard hides
     * and on pause, undoing the rows hidden while typing. A segment matching none of the four keys
     * only gets the header and button shown.
     */
    void initLayout() { //back from keyboard hidden

        Log.d("INFO WALK", "initLayout: called");
        headerTV.setVisibility(View.VISIBLE);
        continueBtn.setVisibility(View.VISIBLE);

        if (stakeholderName.equals(KEY_HOLIDAYS)) {
            countryLL.setVisibility(View.VISIBLE);
            this.areaTV.setText(R.string.ill_stay_in);
            areaLL.setVisibility(View.VISIBLE);
            sinceLL.setVisibility(View.GONE);
            // Holidays has no year row, so any since value is dropped and sent as null.
            inDubaiSince = null;
        } else if (stakeholderName.equals(KEY_FAMILY) || stakeholderName.equals(KEY_WORK)) {
            countryLL.setVisibility(View.VISIBLE);
            this.areaTV.setText(R.string.ive_been_living_in);
            areaLL.setVisibility(View.VISIBLE);
            sinceLL.setVisibility(View.VISIBLE);
            // The inDubaiSince null check keeps a year picked in this session from being replaced
            // each time the layout is redone.
            if(userService.getUserWalkInfo()!=null && userService.getUserWalkInfo().getInDubaiSince()!=null
                    && walkthroughService.isAlreadySetInDubaiSince() && inDubaiSince == null) {
                // Takes the first four characters, the year part written as "Y-01-01", for
                // display, while the full stored value is what gets sent.
                String since = userService.getUserWalkInfo().getInDubaiSince().substring(0,4);
                sinceET.setText(since);
                inDubaiSince = userService.getUserWalkInfo().getInDubaiSince();
            }
            // get the current year and fill the list with the last 100 years from now
            years.clear();
            // j fixes the start year, so for a current year Y the list runs Y down to Y-99, 100
            // entries, newest first; the clear above keeps repeat calls from adding duplicates.
            for (int i = Calendar.getInstance().get(Calendar.YEAR), j = i; i > j - 100; i--) {
                years.add(String.valueOf(i));
            }
        } else if (stakeholderName.equals(KEY_LOCAL)) {
            // Hiding the country row does not clear countryUUID, so a prefilled country is still
            // sent for Local.
            countryLL.setVisibility(View.GONE);
            this.areaTV.setText(R.string.iam_from_here);
            areaLL.setVisibility(View.VISIBLE);
            sinceLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the keyboard is up, the header, the button and the rows not being edited are
        // hidden to make room; when it goes down initLayout restores the segment layout.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                Log.d("keyboard", "keyboard visible: " + isVisible);

                if(isVisible) {
                    headerTV.setVisibility(View.GONE);
                    continueBtn.setVisibility(View.GONE);

                    if(countryET.hasFocus()) {
                        areaLL.setVisibility(View.GONE);
                        sinceLL.setVisibility(View.GONE);
                    } else if(areaET.hasFocus()) {
                        countryLL.setVisibility(View.GONE);
                        sinceLL.setVisibility(View.GONE);
                    }
                }   else {
                    initLayout();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and resets the layout so the fragment is not left in its typing
        // layout; removing the listeners here pairs with adding one in onResume.
        WalifUtils.hideKeyboard(getActivity());
        initLayout();
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    /**
     * The patch is stored in userService before updateMyProfile is called; the stakeholder id is
     * copied from the current walk info, which must be non-null here.
     */
    void updateProfile() {
        PersonalUserProfilePatch profilePatch = new PersonalUserProfilePatch();

        profilePatch.setCountryId(countryUUID);
        profilePatch.setNeighborhoodId(neighborhoodId);
        profilePatch.setInDubaiSince(inDubaiSince);
        profilePatch.setStakeholderId(userService.getUserWalkInfo().getStakeholderId());
        userService.setUserWalkInfo(profilePatch);

        // Unset values give empty label parts; with only neighbourhood N chosen the label is "
        // living in - N; ".
        String country="", city="", since="";
        if (countryUUID != null)
            country = String.format("country - %s;", countryUUID);
        if (neighborhoodId != null)
            city = String.format("living in - %s;", neighborhoodId);
        if (inDubaiSince != null)
            since = String.format("since - %s;", inDubaiSince);


        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_THIRD_PAGE.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_THIRD_PAGE.getCategoryID());
        bundle.putString("event_label", String.format("%s %s %s", country, city, since));
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_CONTINUE_THIRD_PAGE.getActionID(), bundle, getContext());

        // isSuccess turns true only when updateMyProfile returns normally.
        boolean isSuccess = false;
        try {
            userService.updateMyProfile();
            isSuccess = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            // Known API errors are reported as a failure through profileUpdated, which hides the
            // spinner shown by nextAction.
            profileUpdated(false);
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            profileUpdated(false);
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        profileUpdated(isSuccess);
    }

    /**
     * In the subclass this runs on the UI thread. If the fragment is no longer visible it returns
     * before hiding the spinner and before setting the flags.
     */
    void profileUpdated(boolean success) {
        if(!isVisible())
            return;
        ((WalkMainActivity_) getActivity()).hideSpinner();
        if(success) {
            WalkMainActivity activity = (WalkMainActivity)  getActivity();
            activity.pushFragment(3);
            activity.pushFragment(new InterestWalkFragment_());
        } else {
            WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));
        }

        // Set after either outcome when visible; these flags gate the prefills in the setup
        // methods and in initLayout on the next visit.
        walkthroughService.setAlreadySetCountry(true);
        walkthroughService.setAlreadySetNeighborhoods(true);
        walkthroughService.setAlreadySetInDubaiSince(true);

    }

    @Override
    public void onDetach() {
        // Cancels a pending or running profile update, allowing interruption, and any queued UI
        // callback by the shared tag.
        BackgroundExecutor.cancelAll(cancelInfoWalkTag, true);
        UiThreadExecutor.cancelAll(cancelInfoWalkTag);
        super.onDetach();
    }
}
