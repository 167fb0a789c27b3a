/*
 * Collects a user's suggested corrections for one business as a list of hint items and submits
 * them through BusinessService. Toggle switches add or remove hints keyed by suggestion type ids,
 * which initUI loads from the service before any switch is handled. The address, keyword, category
 * and comment switches also expand or collapse an input panel whose text becomes a hint only when
 * Done is pressed. Done first turns panel text into hints and then validates, so
 * handleOtherInformation must run before validateSuggestions. Without an auth token it saves the
 * pending action and shows a login dialog; refreshPreviousLoginAction resends afterwards.
 */
package com.ralvivel.app.walif.fragments.suggest_edit;

import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.SuggestEditRequestHintsItem;
import com.ralvivel.app.walif.aws.model.SuggestEditRequestHintsItemKeywords;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.CurrentPositionProvider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@OptionsMenu(R.menu.menu_done)
@EFragment(R.layout.fragment_suggest_edit)
public class SuggestEditMainFragment extends BaseFragment {

    private static final String TAG = "SuggestEditMainFragment";
    public static final long DELAY_SEND_HINT = 500L;
    /**
     * Tag passed in onDetach to cancel background and UI-thread tasks registered under it.
     */
    private static final String cancelSuggestEditMainTag = "cancelSuggestEditMainTag";
    /**
     * Suggestion type ids start empty and are filled from BusinessService in initSuccestionCodes;
     * hint matching compares against these values, so they must be loaded before a switch changes.
     */
    private String ADD_CATEGORIES = "";
    private String ADD_COMMENT = "";
    private String ADD_KEYWORDS = "";
    private String BUSINESS_CLOSED_OR_MOVED = "";
    private String INACTIVE_DEAL = "";
    private String INCORRECT_MENU = "";
    private String INCORRECT_MOBILE_NUMBER = "";
    private String INCORRECT_OPENING_HOURS = "";
    private String WRONG_ADDRESS = "";
    /**
     * Set by handleOtherInformation when a panel produced a usable hint; validateSuggestions reads
     * them to pick which error to show, and nothing shown here resets them to false.
     */
    private boolean addressFlag = false;
    private boolean keywordsFlag = false;
    private boolean commentFlag = false;
    private boolean catSubCatFlag = false;
    /**
     * Mirror the panel switch states; together with the flags above they tell validation that a
     * panel was opened but left empty.
     */
    private boolean checkedAddress = false;
    private boolean checkedKeywords = false;
    private boolean checkedComment = false;
    private boolean checkedCategory = false;

    /**
     * Assigned in initUI from businessService.getHints(); every switch handler and
     * handleOtherInformation adds to or removes from this list.
     */
    private List<SuggestEditRequestHintsItem> hints;

    @Bean
    BusinessService businessService;

    @ViewById
    EditText editText3;

    @ViewById
    LinearLayout addressLL, keywordsLL, categoriesLL, commentLL;

    @ViewById
    TextView textViewBusinessName;

    @ViewById
    TextView textViewBusinessMasterCategory;

    /**
     * Indeterminate, non-cancelable progress dialog built in initUI and shown while the request is
     * sent.
     */
    MaterialDialog spinner;

    /**
     * Business passed in as a fragment argument; its name and master category fill the header, and
     * its id is sent with the suggestions.
     */
    @FragmentArg
    Business businessObj;

    /**
     * Checking adds a fresh hint with only the type id set; unchecking removes the first hint with
     * that id.
     */
    @CheckedChange
    void businessCLosedAction(SwitchCompat checkedSwitch) {
        SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
        if (checkedSwitch.isChecked()) {
            hint.setSuggestionKeyId(BUSINESS_CLOSED_OR_MOVED);
            hints.add(hint);
        } else {
            // Removing inside the for-each is allowed only because the break ends iteration right
            // away; continuing the loop after remove would throw ConcurrentModificationException.
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(BUSINESS_CLOSED_OR_MOVED)) {
                    hints.remove(item);
                    break;
                }
            }
        }
    }


    /**
     * Same add/remove pattern as above, for the opening-hours type id.
     */
    @CheckedChange
    void openingHoursAction(SwitchCompat checkedSwitch) {
        SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
        if (checkedSwitch.isChecked()) {
            hint.setSuggestionKeyId(INCORRECT_OPENING_HOURS);
            hints.add(hint);
        } else {
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(INCORRECT_OPENING_HOURS)) {
                    hints.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Same add/remove pattern, for the mobile-number type id.
     */
    @CheckedChange
    void mobileNumberAction(SwitchCompat checkedSwitch) {
        SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
        if (checkedSwitch.isChecked()) {
            hint.setSuggestionKeyId(INCORRECT_MOBILE_NUMBER);
            hints.add(hint);
        } else {
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(INCORRECT_MOBILE_NUMBER)) {
                    hints.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Same add/remove pattern, for the menu type id.
     */
    @CheckedChange
    void incorrectMenuAction(SwitchCompat checkedSwitch) {
        SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
        if (checkedSwitch.isChecked()) {
            hint.setSuggestionKeyId(INCORRECT_MENU);
            hints.add(hint);
        } else {
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(INCORRECT_MENU)) {
                    hints.remove(item);
                    break;
                }
            }
        }
    }


    /**
     * Same add/remove pattern, for the deal type id.
     */
    @CheckedChange
    void inactiveDealAction(SwitchCompat checkedSwitch) {
        SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
        if (checkedSwitch.isChecked()) {
            hint.setSuggestionKeyId(INACTIVE_DEAL);
            hints.add(hint);
        } else {
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(INACTIVE_DEAL)) {
                    hints.remove(item);
                    break;
                }
            }
        }
    }

    /**
     * Checking only opens the address panel and adds no hint; the WRONG_ADDRESS hint is built from
     * the panel text when Done is pressed.
     */
    @CheckedChange
    void wrongAddressAction(final SwitchCompat checkedSwitch) {
        Log.d(TAG, String.format(new Locale(WalifUtils.getAppLanguage()), "wrongAddressAction: %b", checkedSwitch.isChecked()));
        if (!checkedSwitch.isChecked()) {
            checkedAddress = false;
            // Collapses from 71dp to 0 over 300 ms and sets GONE only when the animation stops, so
            // the panel still counts as VISIBLE to handleOtherInformation while it shrinks.
            ViewAnimator
                    .animate(addressLL)
                    .waitForHeight()
                    .dp().height(71, 0)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            addressLL.setVisibility(View.GONE);
                        }
                    })
                    .start();
            // Unchecking drops any address hint already added by an earlier Done press.
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(WRONG_ADDRESS)) {
                    hints.remove(item);
                    break;
                }
            }
        } else {
            checkedAddress = true;
            // Height is forced to 0 before the panel is made visible so the expand animation grows
            // it from nothing up to 71dp, with no full-height flash first.
            addressLL.getLayoutParams().height = 0;
            addressLL.setVisibility(View.VISIBLE);
            ViewAnimator
                    .animate(addressLL)
                    .waitForHeight()
                    .dp().height(71)
                    .duration(300)
                    .start();
        }
    }

    /**
     * Same expand/collapse pattern as the address switch, for the keywords panel and ADD_KEYWORDS.
     */
    @CheckedChange
    void keywordsAction(SwitchCompat checkedSwitch) {
        Log.d(TAG, String.format(new Locale(WalifUtils.getAppLanguage()), "keywordsAction: %b", checkedSwitch.isChecked()));
        if (!checkedSwitch.isChecked()) {
            checkedKeywords = false;
            ViewAnimator
                    .animate(keywordsLL)
                    .waitForHeight()
                    .dp().height(71, 0)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            keywordsLL.setVisibility(View.GONE);
                        }
                    })
                    .start();
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(ADD_KEYWORDS)) {
                    hints.remove(item);
                    break;
                }
            }
        } else {
            checkedKeywords = true;
            keywordsLL.getLayoutParams().height = 0;
            keywordsLL.setVisibility(View.VISIBLE);
            ViewAnimator
                    .animate(keywordsLL)
                    .waitForHeight()
                    .dp().height(71)
                    .duration(300)
                    .start();
        }
    }

    /**
     * Same expand/collapse pattern, for the categories panel; category choices are made in a
     * pushed fragment, not in this panel's text.
     */
    @CheckedChange
    void newCategoriesAction(SwitchCompat checkedSwitch) {
        Log.d(TAG, String.format(new Locale(WalifUtils.getAppLanguage()), "newCategoriesAction: %b", checkedSwitch.isChecked()));
        if (!checkedSwitch.isChecked()) {
            checkedCategory = false;
            ViewAnimator
                    .animate(categoriesLL)
                    .waitForHeight()
                    .dp().height(71, 0)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            categoriesLL.setVisibility(View.GONE);
                        }
                    })
                    .start();
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(ADD_CATEGORIES)) {
                    hints.remove(item);
                    break;
                }
            }
        } else {
            checkedCategory = true;
            categoriesLL.getLayoutParams().height = 0;
            categoriesLL.setVisibility(View.VISIBLE);
            ViewAnimator
                    .animate(categoriesLL)
                    .waitForHeight()
                    .dp().height(71)
                    .duration(300)
                    .start();
        }
    }

    /**
     * Same expand/collapse pattern, for the comment panel and ADD_COMMENT.
     */
    @CheckedChange
    void commentAction(SwitchCompat checkedSwitch) {
        Log.d(TAG, String.format(new Locale(WalifUtils.getAppLanguage()), "commentAction: %b", checkedSwitch.isChecked()));
        if (!checkedSwitch.isChecked()) {
            checkedComment = false;
            ViewAnimator
                    .animate(commentLL)
                    .waitForHeight()
                    .dp().height(71, 0)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            commentLL.setVisibility(View.GONE);
                        }
                    })
                    .start();
            for (SuggestEditRequestHintsItem item : hints) {
                if (item.getSuggestionKeyId().equals(ADD_COMMENT)) {
                    hints.remove(item);
                    break;
                }
            }
        } else {
            checkedComment = true;
            commentLL.getLayoutParams().height = 0;
            commentLL.setVisibility(View.VISIBLE);
            ViewAnimator
                    .animate(commentLL)
                    .waitForHeight()
                    .dp().height(71)
                    .duration(300)
                    .start();
        }
    }

    /**
     * Opens category selection; the chosen ids are checked later through
     * businessService.isCategoryIDsEmpty().
     */
    @Click
    void goToCategories() {
        mFragmentNavigation.pushFragment(new MainCategoriesFragment_());
    }

    @Click
    void updateAddress() {
        updateCurrentPosition();
    }

    /**
     * Requests one location fix and writes its geocoded address into the address field; a null
     * location or missing address leaves the current text unchanged.
     */
    protected void updateCurrentPosition() {
        CurrentPositionProvider.requestSingleUpdate(getActivity(),
                new CurrentPositionProvider.LocationCallback() {

                    @Override
                    public void onNewLocationAvailable(CurrentPositionProvider.GPSCoordinates location) {
                        if (location != null && location.addressGeoCoded != null) {
                            SuggestEditMainFragment.this.editText3.setText(location.addressGeoCoded);
                        }
                    }
                });
    }

    /**
     * Key ids are loaded before the header is filled and hints are fetched, so switch handlers
     * compare against real ids rather than the initial empty strings.
     */
    @AfterViews
    void initUI() {
        getActivity().setTitle(R.string.suggest_changes);
        setHasOptionsMenu(true);
        initSuccestionCodes();
        textViewBusinessName.setText(businessObj.getName());
        textViewBusinessMasterCategory.setText(businessObj.getMasterCategory());
        hints = businessService.getHints();
        spinner = new MaterialDialog.Builder(getActivity()).content(R.string.loading)
                .cancelable(false)
                .progress(true, 0).build();
    }

    /**
     * Resolves each suggestion type to the id string the service uses; all nine fields are
     * overwritten on every call.
     */
    private void initSuccestionCodes() {
        ADD_CATEGORIES = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.ADD_CATEGORIES);
        ADD_COMMENT = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.ADD_COMMENT);
        ADD_KEYWORDS = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.ADD_KEYWORDS);
        BUSINESS_CLOSED_OR_MOVED = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.BUSINESS_CLOSED_OR_MOVED);
        INACTIVE_DEAL = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.INACTIVE_DEAL);
        INCORRECT_MENU = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.INCORRECT_MENU);
        INCORRECT_MOBILE_NUMBER = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.INCORRECT_MOBILE_NUMBER);
        INCORRECT_OPENING_HOURS = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.INCORRECT_OPENING_HOURS);
        WRONG_ADDRESS = businessService.getSuggestionTypeId(BusinessService.SuggestEditTypes.WRONG_ADDRESS);
    }

    /**
     * Clearing first leaves only menu_done's items, even if items were already added before this
     * callback.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        inflater.inflate(R.menu.menu_done, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Done turns panel text into hints first, then validates and sends; any other item is left to
     * other handlers by returning false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                Log.d("Menu", "DONE pressed");
                handleOtherInformation();
                validateSuggestions();
                return true;
            default:
                break;
        }

        return false;
    }

    // Turns the contents of the expanded address, keyword and comment fields into hints
    private void handleOtherInformation() {
        // Categories count only if the switch is on and at least one category id was chosen.
        if (checkedCategory && !businessService.isCategoryIDsEmpty()) {
            catSubCatFlag = true;
        }

        // A GONE panel is skipped entirely, so text typed before collapsing it is ignored.
        if (addressLL.getVisibility() == View.VISIBLE) {
            SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
            EditText addrText = (EditText) addressLL.findViewById(R.id.editText3);
            hint.setSuggestionKeyId(WRONG_ADDRESS);
            // Unlike the keyword and comment checks, this one does not trim, so an address of only
            // spaces becomes a hint.
            if (addrText.getText().toString() != null && !addrText.getText().toString().equals("")) {
                hint.setMessage(addrText.getText().toString());
                removeHints(WRONG_ADDRESS);
                hints.add(hint);
                addressFlag = true;
            }
        }

        if (keywordsLL.getVisibility() == View.VISIBLE) {
            SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
            hint.setSuggestionKeyId(ADD_KEYWORDS);
            EditText keywordText = (EditText) keywordsLL.findViewById(R.id.keywords);
            // An empty or whitespace-only field adds no hint and leaves keywordsFlag false, which
            // validation later reports.
            if (keywordText.getText().toString() != null && !keywordText.getText().toString().trim().equals("")) {
                // Split only on commas and items are not trimmed: "coffee, tea" yields "coffee"
                // and " tea"; a lone "coffee" yields one item.
                String[] keywordList = keywordText.getText().toString().split(",");
                SuggestEditRequestHintsItemKeywords semKeywords = new SuggestEditRequestHintsItemKeywords();
                // Arrays.asList gives a fixed-size list backed by the split array, which is then
                // passed to setEn.
                List<String> keywordListVal = Arrays.asList(keywordList);
                semKeywords.setEn(keywordListVal);

                hint.setKeywords(semKeywords);
                removeHints(ADD_KEYWORDS);
                hints.add(hint);
                keywordsFlag = true;
            }
        }

        // A whitespace-only comment adds nothing and leaves commentFlag false.
        if (commentLL.getVisibility() == View.VISIBLE) {
            SuggestEditRequestHintsItem hint = new SuggestEditRequestHintsItem();
            hint.setSuggestionKeyId(ADD_COMMENT);
            EditText commentText = (EditText) commentLL.findViewById(R.id.comment);
            if (commentText.getText().toString() != null && !commentText.getText().toString().trim().equals("")) {
                hint.setMessage(commentText.getText().toString());
                removeHints(ADD_COMMENT);
                hints.add(hint);
                commentFlag = true;
            }
        }
    }

    private void removeHints(String keyId) {
        Iterator<SuggestEditRequestHintsItem> it = hints.iterator();
        while (it.hasNext()) {
            if (it.next().getSuggestionKeyId().equals(keyId)) {
                it.remove();
            }
        }
    }

    /**
     * Called after login; resends only when a token now exists and the saved pending action is
     * SUGGEST_BUSINESS.
     */
    public void refreshPreviousLoginAction() {
        if (AppPreferences.getAuthToken() != null && AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.SUGGEST_BUSINESS) {
            sendRequest();
        }
    }

    /**
     * Errors are reported only when the service holds neither hints nor category ids; otherwise
     * the request goes out or login is requested.
     */
    private void validateSuggestions() {
        // Both checks are asked of the service, not of the local hints field.
        if (businessService.isHintsListEmpty() && businessService.isCategoryIDsEmpty()) {
            Log.d(TAG, "sendRequest - incomplete suggest edit");
            // The first opened-but-empty panel wins, in the order address, keywords, categories,
            // comment; e.g. an empty address panel and an empty comment panel show only the
            // address message, with the label wrapped in single quotes.
            if (!addressFlag && checkedAddress) {
                showToast(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.suggest_err), "'" + getString(R.string.wrong_address) + "'"));
            } else if (!keywordsFlag && checkedKeywords) {
                showToast(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.suggest_err), "'" + getString(R.string.add_keywords) + "'"));
            } else if (!catSubCatFlag && checkedCategory) {
                showToast(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.suggest_err), "'" + getString(R.string.add_categories) + "'"));
            } else if (!commentFlag && checkedComment) {
                showToast(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.suggest_err), "'" + getString(R.string.add_comment) + "'"));
            } else {
                // Reached when no panel was left empty, meaning nothing was selected at all.
                showToast(getString(R.string.error_no_hints));
            }
        } else {
            if (AppPreferences.getAuthToken() != null) {
                sendRequest();
            } else {

                // The saved action lets refreshPreviousLoginAction resend once login succeeds.
                AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.SUGGEST_BUSINESS);
                AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.NONE);
                WalifUtils.showLoginDialog(getActivity(), WalifUtils.LoginPreviousAction.SUGGEST_BUSINESS, false);
            }
        }
    }

    /**
     * Calls the service on a background thread; the spinner and toasts are posted to the
     * UI thread through their annotations.
     */
    @Background(id = cancelSuggestEditMainTag)
    public void sendRequest() {
        Log.d(TAG, "sendRequest");

        boolean didSendRequest = false;

        showSpinner();

        try {
            businessService.sendSuggestionsRequest(businessObj.getId());
            didSendRequest = true;

        } catch (HiDubaiApiCommonException e) {
            // Known API errors go to the shared handler and return early, so no result toast is
            // shown and the screen is not finished.
            ExceptionHandler.getInstance().handleException(e);
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            // Any other failure is reported and then falls through to a failure toast, which still
            // closes the screen.
            ExceptionHandler.getInstance().handleUnknownException(e);
            didSendRequest = false;
        } finally {
            spinner.dismiss();
        }

        showResultToast(didSendRequest);
    }

    @UiThread
    public void showSpinner() {
        spinner.show();
    }

    /**
     * Skipped when the fragment is not visible, so no toast appears after the user has left the
     * screen.
     */
    @UiThread
    public void showToast(String txt) {
        if (!isVisible()) {
            return;
        }
        WalifUtils.showToast(getActivity(), txt);
    }

    /**
     * Shows the success or failure text, then finishes the host activity 500 ms later; if the
     * fragment is not visible it returns before scheduling that finish.
     */
    @UiThread
    public void showResultToast(boolean success) {
        if (!isVisible()) {
            return;
        }
        if (success) {
            WalifUtils.showToast(getActivity(), getString(R.string.suggest_edit_success));
        } else {
            WalifUtils.showToast(getActivity(), getString(R.string.suggest_edit_failure));
        }
        // The timer task runs on the Timer's own thread, not the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Guards against the fragment having lost its activity during the 500 ms delay.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 500L);
    }

    /**
     * Cancels pending work under the shared tag before detaching so that no queued task runs once
     * the fragment is detached.
     */
    @Override
    public void onDetach() {
        // important to cancel the requests
        BackgroundExecutor.cancelAll(cancelSuggestEditMainTag, true);
        UiThreadExecutor.cancelAll(cancelSuggestEditMainTag);
        super.onDetach();
    }
}
