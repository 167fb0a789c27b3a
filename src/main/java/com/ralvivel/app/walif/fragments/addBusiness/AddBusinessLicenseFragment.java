/*
 * Add-business step that loads trade-license prefixes, lets the user choose one and type a license
 * number, and hands both to the host activity. initUI shows a loader, fetches prefixes from
 * BusinessService, fills licenses with a placeholder followed by each prefix label, and sets up
 * licenseSp. Picking an entry maps its label back to an item in prefixesItemList and stores it in
 * selectedPrefix. nextBtn saves the prefix id and number through setTradeLicence and goes to the
 * recap step; skipBtn goes there without saving.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.app.ProgressDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.aws.model.TradeLicensePrefixesResponse;
import com.ralvivel.app.walif.aws.model.TradeLicensePrefixesResponsePrefixesItem;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class AddBusinessLicenseFragment extends BaseFragment {

    /**
     * Not assigned in this class; it must be set before initUI calls getTradeLicensesPrefixes.
     */
    BusinessService businessService;
    AppCompatSpinner licenseSp;

    /**
     * Server prefix items; findTradeLicensesItemFromlabel searches this list, so it must be filled
     * before any spinner selection.
     */
    List<TradeLicensePrefixesResponsePrefixesItem> prefixesItemList;

    HashMap<String, String> licensesHashMap;
    /**
     * Spinner labels: index 0 is the select_prefix placeholder, then one label per prefix in
     * server order.
     */
    List<String> licenses;

    private TradeLicensePrefixesResponsePrefixesItem selectedPrefix;

    private static final String cancelTradeLicensesTag = "cancelTradeLicensesTag";

    ProgressDialog progressDialog;

    EditText LicenseNrET;

    TextView skipBtn;

    public AddBusinessLicenseFragment() {
        super();
        // Stays null until the user picks a real prefix; nextBtn then neither saves nor
        // navigates.
        selectedPrefix = null;
        licensesHashMap = new HashMap<>();
        licenses = new ArrayList<>();
    }

    public void initUI() {

        // The loader is requested before the fetch and dismissed at the end of
        // getTradeLicensesPrefixes.
        showProgressDialog();
        getTradeLicensesPrefixes();
        initSpannable();
    }
    private void initSpannable(){
        try {
            String fulltext = skipBtn.getText().toString();
            SpannableString ss = new SpannableString(fulltext);
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_light_grey2)), 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_aqua)), 39, fulltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            skipBtn.setText(ss);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTradeLicensesPrefixes() {

        // Stays null when any exception is caught; then the spinner is not set up and only the
        // loader is dismissed.
        TradeLicensePrefixesResponse tradeLicensesPrefixes = null;

        try {
            tradeLicensesPrefixes = businessService.getTradeLicensesPrefixes();

        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e){
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if(tradeLicensesPrefixes != null) {
            prefixesItemList = tradeLicensesPrefixes.getPrefixes();
            // The placeholder goes first so spinner position 0 maps to no prefix: prefixes A and B
            // give placeholder, A, B.
            licenses.add(getResources().getString(R.string.select_prefix));
            for (TradeLicensePrefixesResponsePrefixesItem tradeLicensePrefixesResponsePrefixesItem : prefixesItemList) {
                // Keyed by id; a repeated id keeps the last label seen.
                licensesHashMap.put(tradeLicensePrefixesResponsePrefixesItem.getId(), tradeLicensePrefixesResponsePrefixesItem.getLabel());
                licenses.add(tradeLicensePrefixesResponsePrefixesItem.getLabel());
            }
            initSpinner();
        }
        // Runs after both success and failure.
        dismissProgressDialog();
    }
    void nextBtn() {
        if (selectedPrefix == null) {
            return;
        }
        setRequest();
        ((AddBusinessActivity_) getActivity()).pushFragment( AddBusinessRecapFragment_.builder().build());
    }

    public void skipBtn() {
        ((AddBusinessActivity_) getActivity()).pushFragment( AddBusinessRecapFragment_.builder().build());
    }


    void showProgressDialog() {
        // While the fragment is not visible no dialog is shown, so a call made before it is on
        // screen does nothing.
        if(!isVisible()){
            return;
        }
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getContext());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    void dismissProgressDialog() {
        // Same visibility guard as showProgressDialog.
        if(!isVisible()){
            return;
        }
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void initSpinner(){

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, licenses) {
                    @Override
                    public boolean isEnabled(int position) {
                        // Disabling position 0 keeps the placeholder from being chosen in the
                        // dropdown.
                        if (position == 0) {
                            return false;
                        } else {
                            return super.isEnabled(position);
                        }
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        // The placeholder is drawn grey and real prefixes dark grey; the cast
                        // assumes the dropdown row is a TextView.
                        if (position == 0) {
                            tv.setTextColor(getResources().getColor(R.color.walif_light_grey2));
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.walif_dark_grey));
                        }
                        return view;
                    }
                };

        licenseSp.setAdapter(adapter);
        // A spinner also reports its initial position 0 once the adapter is set; unless a prefix
        // label equals the placeholder text, that lookup gives null and selectedPrefix stays null.
        licenseSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Maps the chosen label back to its item; if the lookup throws, selectedPrefix
                    // keeps its previous value.
                    selectedPrefix = findTradeLicensesItemFromlabel((String) adapterView.getItemAtPosition(i));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selectedPrefix = null;
            }
        });
    }

    /**
     * Compares trimmed, lower-cased labels, so " Abc " finds an item labeled "abc"; with duplicate
     * labels the first wins, and no match gives null.
     */
    private TradeLicensePrefixesResponsePrefixesItem findTradeLicensesItemFromlabel(String label) {
        for (TradeLicensePrefixesResponsePrefixesItem tradeLicensePrefixesResponsePrefixesItem : prefixesItemList) {
            String itemlabel = tradeLicensePrefixesResponsePrefixesItem.getLabel().trim().toLowerCase();
            String itemIDlabel = label.trim().toLowerCase();
            if(itemlabel.equals(itemIDlabel))
                return tradeLicensePrefixesResponsePrefixesItem;
        }
        return null;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Pending tasks under cancelTradeLicensesTag are cancelled on detach so they do not run
        // without an activity; true allows interrupting a running one.
        BackgroundExecutor.cancelAll(cancelTradeLicensesTag, true);
        UiThreadExecutor.cancelAll(cancelTradeLicensesTag);
    }

    private void setRequest(){
        // A missing license field makes this throw; the catch skips saving and navigation still
        // continues. nextBtn does not call it without a prefix.
        try {
            ((AddBusinessActivity_) getActivity()).setTradeLicence(selectedPrefix.getId(), LicenseNrET.getText().toString());
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
