/*
 * Screen for editing a business's keywords with a tag editor and a suggestion list. Typing
 * non-blank text asks the business service for suggestions, and tapping one adds it as a tag,
 * after which the adapter is refreshed with both suggestions and tags. Choosing save shows a
 * blocking spinner and sends a patch whose keyword array is filled for Arabic or English by app
 * language; on success the tags are handed to the SettingsInfoFragment below on the navigation
 * stack and the screen goes back. KeywordsFragment_ runs getSuggestions and patchBusiness off the
 * main thread and posts their UI follow-ups back to it, all under one task id that onDetach
 * cancels.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.KeywordAdapter;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalizedArray;
import com.ralvivel.app.walif.custom_views.keywords.EditTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class KeywordsFragment extends  BaseFragment{

    /**
     * Task id shared by background and main-thread tasks so onDetach can cancel them together.
     */
    private static final String CANCELKEYWORDFRAGMENT = "CANCELKEYWORDFRAGMENT";
    /**
     * The three view fields are bound by the subclass once the view exists and set back to null
     * when it is destroyed.
     */
    Toolbar toolbar;

    EditTag tagView;

    RecyclerView recyclerView;

    /**
     * Filled from the fragment arguments; seeds the tag editor in initUI.
     */
    ArrayList<String> currentKeywords;

    String businessId;

    BusinessService businessService;

    KeywordAdapter keywordAdapter;

    /**
     * List handed to the adapter; getSuggestions replaces it with the service result.
     */
    List<String> suggestions = new ArrayList<>();

    MaterialDialog spinner;


    /**
     * Must run after the view fields are bound, because it dereferences tagView and recyclerView
     * directly.
     */
    void initUI(){

        setUpToolBar();
        // Non-cancelable indeterminate dialog shown while a save is in flight and dismissed in
        // patchBusiness.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .cancelable(false)
                .progress(true, 0)
                .build();


        tagView.setTagList(currentKeywords);
        tagView.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input sends no request, so the list keeps its last contents.
                if(s.toString().trim().length() > 0)
                {
                    getSuggestions(s.toString());
                }
            }
        });

        NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        keywordAdapter = new KeywordAdapter(
                suggestions,
                tagView.getTagList(), new KeywordAdapter.KeywordListener() {
            @Override
            public void onKeywordClick(String keyword) {

                // Blank keywords are ignored and one already among the tags is not added again;
                // either way the input is cleared and the list emptied, so tapping an existing tag
                // only resets the editor.
                if(keyword.trim().length() > 0)
                {
                    if(!tagView.getTagList().contains(keyword.trim()))
                    {
                        tagView.addTag(keyword);
                    }
                }
                tagView.editText.setText("");
                suggestions.clear();
                keywordAdapter.updateKeywordsList(suggestions,tagView.getTagList());
            }
        });
        recyclerView.setAdapter(keywordAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater. inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar() {

        // With no toolbar bound, neither the action bar nor the save menu is set up.
        if(toolbar != null)
        {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.keywords);
            setHasOptionsMenu(true);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after being hidden, the fragment reclaims the activity's action bar,
        // which another fragment may have taken meanwhile.
        if(!hidden)
        {
            setUpToolBar();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_save:

                // The spinner is shown on the main thread before the save starts, so the user
                // cannot act while it runs.
                spinner.show();
                patchBusiness();
                return true;

            default:
                // Returning false leaves items other than save to the activity or other fragments.
                return false;
        }
    }

    public void patchBusiness() {

        LocalBusinessPatchResource localBusinessPatchResource = new LocalBusinessPatchResource();

        LocalizedArray localizedArray = new LocalizedArray();

        String freeText = tagView.getFreeEditText().trim();
        boolean addFreeText = freeText.length() > 0 && !tagView.getTagList().contains(freeText);
        // Only one language is filled: Arabic when the app language code is ar, English otherwise.
        // With tags [a, b] and leftover input c, the chosen array becomes [a, b, c].
        if(WalifUtils.getAppLanguage().equals("ar"))
        {
            localizedArray.setAr(tagView.getTagList());
            // The unfinished text still in the input is appended when non-empty and new, so typed
            // but uncommitted keywords are also saved.
            if(addFreeText)
                localizedArray.getAr().add(freeText);
        }else{
            localizedArray.setEn(tagView.getTagList());
            if(addFreeText)
                localizedArray.getEn().add(freeText);
        }
        localBusinessPatchResource.setKeywords(localizedArray);
        boolean updateSuccess = true;

        // Known API errors go to the exception handler and return early, so neither saveKeywords
        // nor the error message follows, though the finally block still dismisses the spinner; any
        // other exception marks the update as failed.
        try {
            businessService.patchBusiness(businessId,localBusinessPatchResource);

        } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
                return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            updateSuccess = false;
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        finally {

            spinner.dismiss();
        }

        if(updateSuccess)
            saveKeywords();
        else
            showErrorMessage();
    }

    void saveKeywords(){

        try {

            // Assumes the fragment just below this one on the current stack is
            // SettingsInfoFragment: for a stack of [settings, keywords], size-2 is index 0. A
            // shorter stack or another type throws, the trace is printed and the screen stays
            // open.
            Stack<Fragment> stack =  ((MainActivity)getActivity()).mNavController.getCurrentStack();

            SettingsInfoFragment fragment = (SettingsInfoFragment)stack.get(stack.size()-2);

            fragment.updateKeyword(tagView.getTagList());

            getActivity().onBackPressed();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void showErrorMessage(){
        WalifUtils.showNotificationErrorDefault(getActivity().findViewById(android.R.id.content));

    }

    @Override
    public void onResume() {
        super.onResume();
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener(){
            @Override
            public void onToggleSoftKeyboard(boolean isVisible){

                // While the keyboard is up, the list gets 250 dp of bottom padding, converted to
                // pixels by screen density so suggestions can scroll above it; at density 2.0 that
                // is 500 px.
                int padding = (int)((isVisible? 250 : 0) * getActivity().getResources().getDisplayMetrics().density);
                recyclerView.setPadding(0, 0, 0, padding);

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener added in onResume so it does not outlive the visible fragment, then
        // closes the keyboard.
        KeyboardUtils.removeAllKeyboardToggleListeners();
        WalifUtils.hideKeyboard(getActivity());
    }

    void getSuggestions(String query){

        try {
            // On failure the previous suggestions stay, yet the list is still refreshed below.
            this.suggestions = businessService.getKeywordSuggestions(query);

        }catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        updateSuggestionsList();

    }

    void updateSuggestionsList(){

        // A null result becomes an empty list so the adapter always receives a list.
        if(suggestions==null)
            suggestions = new ArrayList<>();

        keywordAdapter.updateKeywordsList(suggestions,tagView.getTagList());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels tasks tagged with the id, interrupting running background ones, so no network
        // result or UI update arrives after the fragment leaves its activity.
        BackgroundExecutor.cancelAll(CANCELKEYWORDFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELKEYWORDFRAGMENT);
    }
}
