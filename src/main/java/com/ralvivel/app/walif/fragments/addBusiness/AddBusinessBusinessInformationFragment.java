/*
 * Drives the first add-business form step: a business name, a neighborhood chosen in a separate
 * picker activity, and a switch for whether the user owns the business. The view fields are
 * assigned by the subclass before initUI runs. initUI then attaches a live name validator and a
 * switch listener. Pressing next calls validateFields, which shows error labels and returns true
 * when something is invalid; only when it returns false are the values copied onto
 * AddBusinessActivity and the location step pushed. The picker result comes back through
 * onPickNeighborhood, which stores the name and id and revalidates.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.activities.NeighborhoodPickerActivity_;
import com.ralvivel.app.walif.fragments.BaseFragment;

import mehdi.sakout.fancybuttons.FancyButton;

public class AddBusinessBusinessInformationFragment extends BaseFragment {
    private static final String TAG = "AddTag";
    /**
     * Same string the subclass passes to UiThreadExecutor as the task id for updateField.
     */
    private static final String cancelAddBusinessInformationTag = "cancelAddBusinessInformationTag";

     TextView neighborhoodTV;

    TextView name_error;
      TextView neighborhood_error;


    EditText   submitNameET;
    /**
     * Empty until a neighborhood is picked; neighborhoodHasError treats a null or empty name or id
     * as missing.
     */
    String neighborhoodName = "";
    String neighborhoodId = "";
    /**
     * The subclass matches request code 999 in onActivityResult to route the picker result here.
     */
    public static final int REQUEST_PICK_NEIGHBORHOOD = 999;
    FancyButton nextBtn;
    SwitchCompat switchButton;
    /**
     * Mirrors the switch state and stays false unless the user toggles it.
     */
    boolean businessOwner = false;

    public void initUI() {

        // Requires submitNameET to be bound already; if it is null, the exception is caught inside
        // initvalidationListener and no live validation is installed.
        initvalidationListener();

        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean b) {
                businessOwner = b;
            }
        });
    }

    private void initvalidationListener() {
        try {
            submitNameET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String name = null;
                    // Skips validation when the error label is not bound, for example after
                    // onDestroyView cleared it.
                    if (name_error == null) {
                        return;
                    }
                    // Empty text shows the mandatory error right away; for any non-empty text the
                    // check below passes as well, so the label is hidden.
                    if (editable == null || editable.length() <= 0) {
                        name_error.setText(getString(R.string.mandatory_field_error));
                        name_error.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        name_error.setVisibility(View.GONE);
                    }
                    name = submitNameET.getText().toString();
                    if (!validateMandatory(name)) {
                        name_error.setText(getString(R.string.mandatory_field_error));
                        name_error.setVisibility(View.VISIBLE);
                    } else {
                        name_error.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void pickNeighborhood() {
        Intent intent = new Intent(getContext(), NeighborhoodPickerActivity_.class);

        // The result arrives in the subclass's onActivityResult, which forwards request code 999
        // to onPickNeighborhood.
        startActivityForResult(intent, REQUEST_PICK_NEIGHBORHOOD);
    }

    public void nextBtn() {

        // validateFields returns true when any field is invalid, so the step stops here with the
        // error labels visible.
        if (validateFields())
            return;
        // Must run before the push so the activity already holds this step's values.
        setRequestParameters();

        ((AddBusinessActivity_) getActivity()).pushFragment(AddBusinessLocationFragment_.builder().build());

    }

    /**
     * Applies the same checks as validateFields, but with the opposite sense and without touching
     * the error labels.
     */
    private boolean fieldsIsValid() {

       return (validateMandatory(submitNameET.getText().toString()) && !neighborhoodHasError());

    }

    private boolean validateFields() {

        // Both checks always run, so both labels are updated in one pass; isTrue becomes true if
        // either check fails.
        boolean isTrue = false;
        try {
            if (!validateMandatory(submitNameET.getText().toString())) {
                name_error.setText(getString(R.string.mandatory_field_error));
                name_error.setVisibility(View.VISIBLE);

                isTrue = true;
            } else {
                name_error.setVisibility(View.GONE);
            }

            if (neighborhoodHasError()) {
                isTrue = true;
                neighborhood_error.setVisibility(View.VISIBLE);

            } else {
                neighborhood_error.setVisibility(View.GONE);
            }


        } catch (Exception ex) {
            // An exception is printed, and the result reflects only the checks that finished
            // before it.
            ex.printStackTrace();
        }
        return isTrue;
    }

    private boolean neighborhoodHasError() {
         return   neighborhoodId == null
                || neighborhoodName == null
                || neighborhoodId.isEmpty()
                || neighborhoodName.isEmpty();
    }

    void onPickNeighborhood(int result, Intent data) {
        Log.d(TAG, "onResultVideo");

        if (result == Activity.RESULT_OK && data != null) {
            neighborhoodName = data.getExtras().get("NEIGHBORHOOD_NAME").toString();
            neighborhoodId = data.getExtras().get("NEIGHBORHOOD_ID").toString();
            updateField();


        }
        // Runs even for a cancelled pick, so a still-missing neighborhood shows its error.
        validateFields();
    }

    public void updateField() {
        // The subclass overrides this to run on the UI thread.
        neighborhoodTV.setText(neighborhoodName);
    }

 protected static boolean validateMandatory(String text) {

          // Null counts as empty, so it fails; "" gives false, while "a" or even a single space "
          // " gives true, since only length is tested.
          if(text==null)
              text = "";
        return text.length() > 0;
    }

    private void setRequestParameters(){
        try {

            ((AddBusinessActivity)getActivity()).setBusinessName(submitNameET.getText().toString());
            // An id of "-1" still saves the name, but skips both the neighborhood and the owner
            // flag.
            if (!"-1".equals(neighborhoodId)) {
                ((AddBusinessActivity) getActivity()).setNeighborhood(neighborhoodId, neighborhoodName);
                ((AddBusinessActivity) getActivity()).setContactOwner(businessOwner);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    }
