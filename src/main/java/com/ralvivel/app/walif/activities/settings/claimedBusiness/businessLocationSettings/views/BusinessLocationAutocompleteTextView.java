/*
 * Base for the location fields of the business settings screen: a label, an autocomplete input and
 * a clear button inflated into this FrameLayout. Each text change that leaves two or more
 * characters cancels the previous AsyncTask and starts one that calls the subclass's invokeApi and
 * extractAutocompleteItemList off the main thread, wraps the items and, if the view is still
 * attached, installs them as a new dropdown adapter. Picking an item stores it in mSelectedItem
 * and copies its name into the input; a later edit that changes the text drops it. Subclasses then
 * read mSelectedItem or the text in applyValueToPatch.
 */
package com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.businessLocationSettings.AutoCompleteLooseFocusListener;
import com.ralvivel.app.walif.aws.RalvivelClient;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteItem;
import com.ralvivel.app.walif.aws.model.LocationAutocompleteResponse;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BusinessLocationAutocompleteTextView extends FrameLayout implements TextWatcher, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private static final String TAG = BusinessLocationAutocompleteTextView.class.getSimpleName();
    /**
     * Inclusive minimum: afterTextChanged queries at length 2, so "ab" triggers a request and "a"
     * does not.
     */
    static final int MIN_LENGTH_FOR_SUGGEST = 2;
    private List<AutocompleteItemWrapper> mAutoCompleteValues = new ArrayList<>();
    private RalvivelClient mRalvivelClient;
    /**
     * Set by onTextChanged; together with a null mSelectedItem it makes losing focus clear the
     * input.
     */
    private boolean hasBeenEdited = false;
    protected AutoCompleteLooseFocusListener looseFocusListener;

    public BusinessLocationAutocompleteTextView(Context context) {
        super(context);
        init(context);
    }

    public BusinessLocationAutocompleteTextView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BusinessLocationAutocompleteTextView(Context context, final AttributeSet attrs,
                            final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, before subclass fields are initialised, so the overridden
     * getLayoutId, isRequired and resource getters must not depend on subclass instance state.
     */
    void init(Context context) {
        inflate(context, getLayoutId(), this);

        TextView label = (TextView) this.findViewById(R.id.label);

        if (isRequired()) {
            // The " *" marker is appended to the resolved label text, so the string is looked up
            // through the context here instead of passing the resource id.
            label.setText(context.getString(getLabelStringRes()) + " *");
        } else {
            label.setText(getLabelStringRes());
        }

        mInput = (AutoCompleteTextView) this.findViewById(R.id.input);
        mInput.setHint(getHintStringRes());

        final View inputClear = this.findViewById(R.id.inputClear);

        try {

            // Only a hosting context that implements AutoCompleteLooseFocusListener becomes the
            // listener; any other context throws ClassCastException, which is printed and leaves
            // the listener null.
            this.setLooseFocusListener((AutoCompleteLooseFocusListener) context);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        inputClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputClear.setVisibility(VISIBLE);
                } else {
                    inputClear.setVisibility(GONE);
                    // Losing focus after an edit with no picked suggestion discards the free text:
                    // the listener is told first, then the input is emptied, which subclasses'
                    // applyValueToPatch treats as a deletion.
                    if (hasBeenEdited && mSelectedItem ==null)
                    {
                        if (looseFocusListener!=null)
                            looseFocusListener.OnLooseFocus();
                        clear();
                    }
                }
            }
        });
        mRalvivelClient = WalifApiClient.getDefaultClient();
        // Keyboard selection and taps in the dropdown both go through onAutocompleteItemSelected.
        mInput.setOnItemSelectedListener(this);
        mInput.setOnItemClickListener(this);
        mInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits that replace or delete characters (before != 0) set the flag, as does any change
        // made while the input has focus.
        if (before != 0 || mInput.hasFocus())
            this.hasBeenEdited=true;
        // A picked suggestion is kept only while the text still shows it.
        if (mSelectedItem != null && !s.toString().equals(mSelectedItem.toString()))
            mSelectedItem = null;

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires for programmatic setText, including the one done after a pick, so picking a
        // suggestion starts another query for its own name.
        if (s.length() >= MIN_LENGTH_FOR_SUGGEST) {
            startQuery(s.toString(), mInput);
        }
    }

    int getLayoutId() {
        return R.layout.business_location_autocomplete_view;
    }

    protected abstract int getLabelStringRes();

    abstract int getHintStringRes();

    /**
     * Suggestion the user picked, or null; cleared by clear(), by onTextChanged when the text no
     * longer matches it, and replaced on each pick.
     */
    protected AutocompleteItemWrapper mSelectedItem;

    protected AutoCompleteTextView mInput;

    protected AsyncTask<String, Void, List<AutocompleteItemWrapper>> mSuggestionsAsyncTask;

    void startQuery(final String query, final AutoCompleteTextView ctv) {
        // Only the latest query's results should reach the dropdown; cancel(true) interrupts
        // doInBackground, and AsyncTask skips onPostExecute for a cancelled task.
        if (mSuggestionsAsyncTask != null) {
            // cancel doInBackground() if it`s running
            mSuggestionsAsyncTask.cancel(true);
        }

        mSuggestionsAsyncTask = new AsyncTask<String, Void, List<AutocompleteItemWrapper>>() {
            @Override
            protected List<AutocompleteItemWrapper> doInBackground(String... params) {

                // Any failure, from the network call to a null response, is logged and yields an
                // empty list, so onPostExecute installs an empty adapter instead of crashing.
                try {
                    LocationAutocompleteResponse locationAutocompleteResponse = invokeApi(mRalvivelClient, query);
                    List<LocationAutocompleteItem> items = WalifUtils.nullToEmptyList(extractAutocompleteItemList(locationAutocompleteResponse, query));
                    List<AutocompleteItemWrapper> wrappers = new ArrayList<>(items.size());
                    for (LocationAutocompleteItem item : items) {
                        AutocompleteItemWrapper wrapper = new AutocompleteItemWrapper(item);
                        // isValidSuggestion accepts everything here; a subclass can override it to
                        // filter wrappers before they reach the dropdown.
                        if (isValidSuggestion(wrapper)) {
                            wrappers.add(wrapper);
                        }
                    }

                    return wrappers;
                } catch (Exception exc) {
                    Log.d(TAG, "doInBackground exception", exc);
                    return Collections.emptyList();
                }
            }

            @Override
            protected void onPostExecute(List<AutocompleteItemWrapper> autocompleteItems) {
                super.onPostExecute(autocompleteItems);

                Log.d(TAG, "onPostExecute received autocomplete items: " + autocompleteItems.size());

                // Results that arrive after the view is detached are dropped, so no adapter is set
                // on a view that is no longer shown.
                if (ViewCompat.isAttachedToWindow(BusinessLocationAutocompleteTextView.this)) {
                    updateAdapter(ctv, autocompleteItems);
                }
            }
        };
        mSuggestionsAsyncTask.execute(query);
    }

    /**
     * Abstract methods
     */

    protected abstract List<LocationAutocompleteItem> extractAutocompleteItemList(LocationAutocompleteResponse response, String input);

    public abstract void applyValueToPatch(LocalBusinessPatchResource resource);

    public abstract void setup(Business business);

    public abstract boolean checkDefaultItemSelected(int position, AutocompleteItemWrapper autocompleteItemWrapper);

    protected abstract LocationAutocompleteResponse invokeApi(RalvivelClient client, String query);

    /**
     * Internals
     */

    boolean isValidSuggestion(AutocompleteItemWrapper wrapper) {
        return true;
    }

    /**
     * Builds a fresh adapter for each result list instead of updating the old one; setAdapter is
     * posted to the view's queue so it runs on the main thread after the current event handling.
     */
    static void updateAdapter(final AutoCompleteTextView autoCompleteTextView, List<AutocompleteItemWrapper> autocompleteItems) {
        final ArrayAdapter<AutocompleteItemWrapper> adapter = new ArrayAdapter<>(autoCompleteTextView.getContext(),
                android.R.layout.simple_dropdown_item_1line,
                autocompleteItems);
        autoCompleteTextView.post(new Runnable() {
            @Override
            public void run() {
                autoCompleteTextView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    boolean isRequired() {
        return false;
    }

    private void clear() {
        // Forgets the pick and empties the input; the resulting text change marks the field as
        // edited when it had text, since before is then non-zero.
        mSelectedItem = null;
        this.mInput.setText("");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onAutocompleteItemSelected(parent, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    void onAutocompleteItemSelected(AdapterView<?> parent, int position) {
        // The adapter is the one installed by updateAdapter, so the cast holds for adapters this
        // class creates, and position indexes that result list.
        mSelectedItem = ((ArrayAdapter<AutocompleteItemWrapper>) parent.getAdapter()).getItem(position);
        // Subclasses return true for placeholder rows, such as FamilyInput's first row, that must
        // not be kept as a real choice.
        if (checkDefaultItemSelected(position, mSelectedItem)) {
            // Clearing the text also drops the placeholder from mSelectedItem, as the text no
            // longer shows it.
            mInput.setText("");
            return;
        }
        if (mSelectedItem != null) {
            Log.d(TAG, "mSelectedItem = " + mSelectedItem.toString());

            // Writing the name into the input makes the text equal mSelectedItem.toString(), so
            // onTextChanged keeps the pick; any later edit that changes the text clears it.
            mInput.setText(mSelectedItem.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onAutocompleteItemSelected(parent, position);
    }

    public Editable getText() {
        return mInput.getText();
    }

    public AutocompleteItemWrapper getSelectedItem() {
        return mSelectedItem;
    }

    public static class AutocompleteItemWrapper {
        private final LocationAutocompleteItem mAutocompleteItem;

        AutocompleteItemWrapper(LocationAutocompleteItem autocompleteItem) {
            mAutocompleteItem = autocompleteItem;
        }

        /**
         * Display name shown in the dropdown and the input; onTextChanged compares the text
         * against it, so it must be stable for a given item.
         */
        @Override
        public String toString() {
            return WalifUtils.getStringFromLocalized(mAutocompleteItem.getName());
        }

        LocationAutocompleteItem getAutocompleteItem() {
            return mAutocompleteItem;
        }
    }

    /**
     * Shows a non-cancellable dialog with the given message; OK hands the server URL to whatever
     * activity handles ACTION_VIEW, Cancel only closes it.
     */
    public void showAlertDialog(int message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(WalifEndpointUtils.getServerUrl()));
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                })

                .setNegativeButton(R.string.hidubai_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * True once onTextChanged has seen a replacing or deleting edit, or any edit while focused;
     * nothing resets it to false.
     */
    public boolean isHasBeenEdited() { return hasBeenEdited; }

    public AutoCompleteLooseFocusListener getLooseFocusListener() { return looseFocusListener; }

    public void setLooseFocusListener(AutoCompleteLooseFocusListener looseFocusListener) {this.looseFocusListener = looseFocusListener; }

}
