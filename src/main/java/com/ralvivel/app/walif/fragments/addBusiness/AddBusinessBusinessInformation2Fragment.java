/*
 * Add-business step that collects an optional phone number with a district prefix and an email
 * address. After the views are bound, initUI fills the prefix spinner, whose first entry serves as
 * a non-selectable hint, colours the skip text and attaches listeners that show or hide
 * phone_error and email_error. The next button checks email, phone and prefix in that order, hands
 * the values to the hosting activity through setRequest and pushes the category step; skip goes
 * straight to the recap step. selectedPrefix is written by the spinner listener and read by
 * nextBtn and setRequest.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Arrays;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_add_business_business_information2)
public class AddBusinessBusinessInformation2Fragment extends BaseFragment {

    @ViewById
    AppCompatSpinner prefixesSP;

    @ViewById
    EditText phoneET;
    @ViewById
    EditText emailET;

    @ViewById
    TextView skipTV;
    @ViewById
    TextView phone_error, email_error;

    @ViewById
    FancyButton nextBtn;


    @Bean
    BusinessService businessService;
    /**
     * Text of the chosen spinner entry; null until a real entry is picked or while the hint entry
     * is selected.
     */
    private String selectedPrefix;
    private boolean error = false;

    @AfterViews
    public void initUI() {
        // The spinner is set up first because nextBtn and setRequest depend on selectedPrefix,
        // which its listener maintains.
        initSpinner();
        initSpannable();
        initValidationListeners();
    }

    private void initSpannable() {
        try {
            // The first 39 characters of the skip text are greyed and the rest coloured aqua: for
            // a 50-character text, 0 to 39 grey and 39 to 50 aqua.
            String grey = skipTV.getText().toString();
            SpannableString graySpannable = new SpannableString(grey);
            // If the text is shorter than 39 characters setSpan throws, the catch logs it and the
            // skip text keeps its plain look.
            graySpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_light_grey2)), 0, 39, 33);
            graySpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_aqua)), 39, grey.length(), 33);
            skipTV.setText(graySpannable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSpinner() {

        // Entries come from BusinessService.getDistrictsPrefixes(); entry 0 acts as the hint.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item,
                Arrays.asList(BusinessService.getDistrictsPrefixes())) {
            @Override
            public boolean isEnabled(int position) {
                // A disabled entry cannot be picked from the drop-down, so the hint can only be
                // the initial selection.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return super.isEnabled(position);
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The drop-down row may be a recycled view, so both branches set the colour to
                // stop a reused hint row leaving a real entry grey.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(getResources().getColor(R.color.walif_light_grey2));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.walif_dark_grey));

                }
                return view;
            }
        };
        prefixesSP.setAdapter(dataAdapter);
        prefixesSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Stores the text of the selected entry, or null for the hint entry; setRequest
                    // later parses it with Integer.valueOf unless it is null.
                    selectedPrefix = i == 0 ? null : (String) adapterView.getItemAtPosition(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void initValidationListeners() {
        try {
            phoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Guards against the listener firing when the error label was not found.
                    if (phone_error == null)
                        return;

                    // Validates only when focus leaves a non-empty field; leaving an empty field
                    // changes nothing.
                    if (!hasFocus && phoneET.getText() != null && !phoneET.getText().toString().isEmpty()) {
                        phone_error.setVisibility(View.GONE);
                        if (phoneFieldhasError()) {
                            phone_error.setText(getString(R.string.phone_number_not_valid));
                            phone_error.setVisibility(View.VISIBLE);

                        } else {
                            phone_error.setVisibility(View.GONE);
                        }
                    }
                }
            });

            phoneET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Re-checked on every edit; an empty field counts as valid, so clearing the
                    // phone hides the message.
                    if (phoneFieldhasError()) {
                        phone_error.setText(getString(R.string.phone_number_not_valid));
                        phone_error.setVisibility(View.VISIBLE);
                    } else {
                        phone_error.setVisibility(View.GONE);
                    }
                }
            });

            emailET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Hidden first and shown again only if a check fails; an emptied email gets
                    // the mandatory message here, while emailHasError, used by nextBtn, treats
                    // empty as valid.
                    email_error.setVisibility(View.GONE);
                    if (!validateMandatory(emailET.getText().toString())) {
                        email_error.setText(getString(R.string.mandatory_field_error));
                        email_error.setVisibility(View.VISIBLE);
                    } else if (emailHasError()) {
                        email_error.setText(getString(R.string.email_not_valid));
                        email_error.setVisibility(View.VISIBLE);
                    } else
                        email_error.setVisibility(View.GONE);

                }
            });


            emailET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                    // Only the Done action is handled and consumed by returning true; other
                    // actions return false and keep their default behaviour.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (email_error == null) {
                            return true;
                        }

                        // The email is checked here only when both the email and the phone are
                        // non-empty; otherwise the error is hidden.
                        if (textView != null && textView.getText().length() > 0 &&
                                phoneET.getText() != null && !phoneET.getText().toString().isEmpty()) {
                            email_error.setVisibility(View.GONE);
                            if (!validateMandatory(emailET.getText().toString())) {
                                email_error.setText(getString(R.string.mandatory_field_error));
                                email_error.setVisibility(View.VISIBLE);
                            } else if (emailHasError()) {
                                email_error.setText(getString(R.string.email_not_valid));
                                email_error.setVisibility(View.VISIBLE);
                            } else
                                email_error.setVisibility(View.GONE);

                        } else
                            email_error.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean emailHasError() {
        // An empty email counts as no error; a non-empty one is judged by WalifUtils.isEmailValid.
        return !emailET.getText().toString().isEmpty() && !WalifUtils.isEmailValid(emailET.getText().toString());
    }

    private boolean phoneFieldhasError() {
        // An empty phone is accepted because the number is optional; a non-empty one must satisfy
        // WalifUtils.isPhoneNumberPermissible.
        if (phoneET.getText().toString().isEmpty())
            return false;
        else {
            return !validateMandatory(phoneET.getText().toString()) || !WalifUtils.isPhoneNumberPermissible(phoneET.getText().toString());
        }

    }

    protected static boolean validateMandatory(String text) {
        // Null is treated as empty, so the result is false rather than an exception.
        if (text == null)
            text = "";
        return text.length() > 0;
    }

    @Click
    void nextBtn() {
        // Checks run email, then phone format, then prefix; the first failure shows its message
        // and stops, so only one error is shown per tap.
        if (emailHasError()) {
            email_error.setText(getString(R.string.email_not_valid));
            email_error.setVisibility(View.VISIBLE);
            return;
        }
        if (phoneFieldhasError()) {
            phone_error.setText(getString(R.string.phone_number_not_valid));
            phone_error.setVisibility(View.VISIBLE);
            return;
        }

        // A phone number needs a real prefix; with the hint still selected the message appears
        // under the phone field.
        if (!phoneET.getText().toString().isEmpty() && selectedPrefix == null) {
            phone_error.setText(getString(R.string.select_prefix));
            phone_error.setVisibility(View.VISIBLE);
            return;
        }
        // Both errors are cleared only once all checks pass.
        phone_error.setVisibility(View.GONE);
        email_error.setVisibility(View.GONE);
        // The values reach the activity before the next step is pushed; a failure inside
        // setRequest is only logged and the push still happens.
        setRequest();
        ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessCategoryFragment_.builder().build());
    }

    private void setRequest() {
        // The prefix is left out while still on the hint, which nextBtn allows only with no phone,
        // so the email is stored all the same. Any other failure is only logged and nextBtn still
        // pushes the next fragment.
        try {
            ((AddBusinessActivity) getActivity()).fillBusinessInformations(selectedPrefix == null ? null : Integer.valueOf(selectedPrefix),
                    phoneET.getText().toString(), emailET.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the recap step without calling setRequest, so the phone and email entered here are
     * not handed to the activity.
     */
    @Click
    void skipBtn() {
        ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessRecapFragment_.builder().build());

    }


}
