/*
 * Form step that collects a contact name, phone with district prefix, and email for a new
 * business, then moves on to the business-information step. initUI, run once views and services
 * are set, fills the spinner, attaches validators and pre-fills fields from the current user.
 * Fields are checked on focus loss, and the whole form is checked by ValidateFields on Enter in
 * phone or email, on prefix selection and on next. When no errors remain, setRequestParameters
 * hands the values to the hosting activity, and a new AddBusinessBusinessInformationFragment is
 * pushed.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Arrays;

import mehdi.sakout.fancybuttons.FancyButton;

public class AddBusinessPersonalInformationFragment extends BaseFragment {

    EditText submitNameET;

    EditText phoneET;

    EditText emailET;

    TextView name_error;

    TextView phone_error;

    TextView email_error;

    Spinner prefixesSP;

    FancyButton nextBtn;

    /**
     * Set only by the spinner listener and null until the first selection; it must parse as an
     * integer when the values are handed to the activity.
     */
    private String selectedPrefix;

    UserService userService;

    BusinessService businessService;

    /**
     * The spinner is filled before the listeners are attached and the fields are pre-filled.
     */
    public void initUI() {
        initSpinner();
        initValidationListeners();
        initPreFilledFields();

    }

    private void initPreFilledFields() {
        // With no user, the fields stay empty; otherwise name, phone and email come from the same
        // user object.
        if (userService.getUser() == null) return;
        submitNameET.setText(userService.getUser().getFullname());
        // The stored phone is first turned into its display form without country code and then
        // stripped of its mobile prefix before being shown.
        phoneET.setText(User.getMobileWithoutPrefix(userService.getUser().getPhoneWithoutCountryCodeForUI()));

        emailET.setText(userService.getUser().getEmail());
    }

    private void initValidationListeners() {
        try {
            submitNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    // Returns early when the error label is not bound, so focus changes then do
                    // nothing.
                    if (name_error == null) return;
                    if (hasFocus) {
                        name_error.setVisibility(View.VISIBLE);
                        name_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitNameET.setText("");
                            }
                        });
                        name_error.setVisibility(View.GONE);
                    } else {
                        // On focus loss the label is hidden and shown again only for an empty
                        // field, e.g. an empty name shows the mandatory_field_error text.
                        name_error.setVisibility(View.GONE);
                        if (!validateMandatory(submitNameET.getText().toString())) {
                            name_error.setText(getString(R.string.mandatory_field_error));
                            name_error.setVisibility(View.VISIBLE);
                        } else {
                            name_error.setVisibility(View.GONE);
                        }
                    }
                }
            });

            phoneET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (phone_error == null) return;
                    if (hasFocus) {
                        phone_error.setVisibility(View.VISIBLE);
                        phone_error.setVisibility(View.GONE);
                    } else {
                        phone_error.setVisibility(View.GONE);
                        if (!validateMandatory(phoneET.getText().toString())) {
                            phone_error.setText(getString(R.string.mandatory_field_error));
                            phone_error.setVisibility(View.VISIBLE);
                        } else {
                            phone_error.setVisibility(View.GONE);
                        }
                    }
                }
            });

            emailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (email_error == null) return;
                    if (hasFocus) {
                        email_error.setVisibility(View.VISIBLE);
                        email_error.setVisibility(View.GONE);
                    } else {
                        email_error.setVisibility(View.GONE);

                        // Emptiness is checked before format, so an empty email shows the
                        // mandatory message rather than email_not_valid.
                        if (!validateMandatory(emailET.getText().toString())) {
                            email_error.setText(getString(R.string.mandatory_field_error));
                            email_error.setVisibility(View.VISIBLE);
                        } else if (!WalifUtils.isEmailValid(emailET.getText().toString())) {
                            email_error.setText(getString(R.string.email_not_valid));
                            email_error.setVisibility(View.VISIBLE);
                        } else {
                            email_error.setVisibility(View.GONE);
                        }
                    }
                }
            });

            emailET.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Enter triggers validation, so one press validates once;
                    // returning true consumes it, and every other key is left to default handling.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // The result is not used here; the call only refreshes the error labels.
                        ValidateFields();
                        return true;
                    }
                    return false;
                }
            });
            phoneET.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        ValidateFields();
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Null counts as empty, but whitespace counts as content: " " has length 1 and passes.
     */
    protected static boolean validateMandatory(String testString) {
        if (testString == null) {
            testString = "";
        }
        return testString.length() > 0;
    }

    private void initSpinner() {

        // Adapter over the district prefixes whose first row cannot be chosen in the drop-down and
        // is drawn in light grey, while the other rows use dark grey.
        ArrayAdapter aa = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, Arrays.asList(BusinessService.getDistrictsPrefixes())) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    return false;
                } else {
                    return super.isEnabled(position);
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.walif_light_grey2));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.walif_dark_grey));
                }
                return view;
            }
        };
        prefixesSP.setAdapter(aa);
        prefixesSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Stores the chosen row as the prefix and revalidates the whole form; any
                    // exception is printed and the selection is still kept if it was assigned.
                    selectedPrefix = (String) parent.getItemAtPosition(position);
                    ValidateFields();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Proceeds only when ValidateFields reports no errors; a host activity of another type makes
     * the cast throw, which is caught and printed, so nothing is pushed.
     */
    void nextBtn() {
        try {
            boolean errorsFlag = ValidateFields();
            if (!errorsFlag) {
                setRequestParameters();
                ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessBusinessInformationFragment_.builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when any check fails; every check runs regardless, so all labels are refreshed
     * in one pass.
     */
    private boolean ValidateFields() {
        boolean errorsFlag = false;
        boolean prefixError = false;

        // The prefix passes only if it is non-null, non-empty and not equal, ignoring case, to the
        // R.string.prefix text; this check shares phone_error with the phone check below.
        if (selectedPrefix != null && !selectedPrefix.isEmpty() && !selectedPrefix.equalsIgnoreCase(getResources().getString(R.string.prefix))) {
            phone_error.setVisibility(View.GONE);
        } else {
            phone_error.setText(getString(R.string.select_subprefix));
            phone_error.setVisibility(View.VISIBLE);
            errorsFlag = true;
            prefixError = true;

        }

        if (!validateMandatory(submitNameET.getText().toString())) {
            name_error.setText(getString(R.string.mandatory_field_error));
            name_error.setVisibility(View.VISIBLE);
            errorsFlag = true;
        } else {
            name_error.setVisibility(View.GONE);
        }

        // Phone messages override the prefix message, but a valid phone hides the label only when
        // the prefix passed. Example: prefix null and a permissible phone leave select_subprefix
        // visible, and the method returns true.
        if (!validateMandatory(phoneET.getText().toString())) {
            phone_error.setText(getString(R.string.mandatory_field_error));
            phone_error.setVisibility(View.VISIBLE);
            errorsFlag = true;
        } else if (WalifUtils.isPhoneNumberPermissible(phoneET.getText().toString())) {
            if (!prefixError) phone_error.setVisibility(View.GONE);
        } else {
            phone_error.setText(getString(R.string.phone_number_not_valid));
            phone_error.setVisibility(View.VISIBLE);
            errorsFlag = true;
        }

        if (!validateMandatory(emailET.getText().toString())) {
            email_error.setText(getString(R.string.mandatory_field_error));
            email_error.setVisibility(View.VISIBLE);
            errorsFlag = true;
        } else if (!WalifUtils.isEmailValid(emailET.getText().toString())) {
            email_error.setText(getString(R.string.email_not_valid));
            email_error.setVisibility(View.VISIBLE);
            errorsFlag = true;
        } else {
            email_error.setVisibility(View.GONE);
        }

        return errorsFlag;
    }

    /**
     * Integer.valueOf throws on a non-numeric prefix; the exception is caught and printed, the
     * activity is then not filled, and nextBtn still pushes the next fragment.
     */
    private void setRequestParameters() {
        try {
            ((AddBusinessActivity) getActivity()).fillBasePersonalInformation(
                    submitNameET.getText().toString(),
                    phoneET.getText().toString(),
                    Integer.valueOf(selectedPrefix),
                    emailET.getText().toString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
