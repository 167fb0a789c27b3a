/*
 * Collects the reporter's name, mobile, email, nationality and resident or tourist status for a
 * panic report about a business, then sends it. initUI fills the fields from the host activity's
 * user, sets the action label from behaviour and installs per-field focus validation.
 * submitAndGoNext re-checks every field, writes the valid values into panicResource and stops if
 * any failed; otherwise it shows a progress dialog and sends directly, or first uploads each
 * attachment and sends once all uploads are recorded. panicResource must be set before submitting,
 * and progressDialog is shared by every path that ends the request.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.PanicButtonActivity;
import com.ralvivel.app.walif.aws.model.Attachment;
import com.ralvivel.app.walif.aws.model.CountryResource;
import com.ralvivel.app.walif.aws.model.PanicResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.util.FileAttachment;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.utils.DocumentUtils;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.ImageUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class PanicButtonDetailFragment extends BaseFragment {

    /**
     * Tag whose background and UI-thread tasks are cancelled in onDetach.
     */
    private static final String PANICBTNSECONDFRAGMENT = "PANICBTNSECONDFRAGMENT";

    RelativeLayout secondPanicView;

    LinearLayout emailET_cancel;

    LinearLayout fullName_cancel;

    LinearLayout mobileET_cancel;

    TextView fullNameET;

    TextView mobileET;

    TextView emailET;

    TextView fullName_error;

    TextView mobile_error;

    TextView email_error;

    TextView nationality_error;

    ScrollView scroll_view;

    RadioGroup commenterTypeRG;

    AppCompatRadioButton touristRB;

    AppCompatRadioButton residentRB;

    TextView resident_error;

    TextView businessLbl;

    TextView actionLbl;

    TextView nationalityTV;

    Business businessObj;

    PanicResource panicResource;

    /**
     * Chooses the label text in initUI and is sent with the form and to the end screen: 0 comment,
     * 1 inquiry, 2 complaint.
     */
    int behaviour;

    /**
     * Files to upload before sending; null or empty sends the form without uploads.
     */
    ArrayList<FileAttachment> attachments;

    /**
     * Key of the chosen country, set by the name match in initUI or by pickCountry, and sent as
     * the country id.
     */
    private String selected_country_id;
    private ProgressDialog progressDialog;

    public void initUI(){
        if(businessObj != null)
            businessLbl.setText(businessObj.getName());

        // Prefill happens only when the host is PanicButtonActivity and it has a user; otherwise
        // the fields stay as laid out.
        if(getActivity() instanceof PanicButtonActivity && ((PanicButtonActivity) getActivity()).getUser_2() != null) {
            fullNameET.setText(((PanicButtonActivity) getActivity()).getUser_2().getFullname());
            mobileET.setText(((PanicButtonActivity) getActivity()).getUser_2().getPhone());
            emailET.setText(((PanicButtonActivity) getActivity()).getUser_2().getEmail());
            // Countries are matched by display name. With no match, nationality stays empty and
            // selected_country_id stays null; with duplicate names the last match wins.
            for (FilterOption option : FilterOption.getCountriesOptions(getContext())) {
                if (option.getName().equals(((PanicButtonActivity) getActivity()).getUser_2().getOriginCountry())) {
                    selected_country_id = option.getKey();
                    nationalityTV.setText(option.getName());
                }
            }
        }
        // Any value other than 0, 1 or 2 leaves the label text unchanged.
        switch (behaviour){
            case 0:
                actionLbl.setText(R.string.submitting_comment_text);
                break;
            case 1:
                actionLbl.setText(R.string.submitting_inquiry_text);
                break;
            case 2:
                actionLbl.setText(R.string.submitting_complaint_text);
                break;
        }
        initValidationListeners();
    }

    /**
     * Each text field follows the same rule: gaining focus shows its clear button and hides its
     * error, losing focus hides the button and shows an error if the field is invalid. Exceptions
     * here are only printed, so initUI still returns.
     */
    private void initValidationListeners(){
        try {
            fullNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Without a clear button the listener does nothing, so no error is shown on
                    // focus loss either.
                    if(fullName_cancel == null){
                        return;
                    }

                    if (hasFocus) {
                        fullName_cancel.setVisibility(View.VISIBLE);
                        // The click listener is set again on every focus gain, replacing the
                        // previous one.
                        fullName_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fullNameET.setText("");
                            }
                        });
                        fullName_error.setVisibility(View.GONE);
                    } else {
                        fullName_cancel.setVisibility(View.GONE);
                        if (!validateMandatory(fullNameET.getText().toString())) {
                            fullName_error.setText(getString(R.string.mandatory_field_error));
                            fullName_error.setVisibility(View.VISIBLE);
                        }
                        else
                            fullName_error.setVisibility(View.GONE);
                    }
                }
            });

            mobileET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if(mobileET_cancel == null){
                        return;
                    }

                    if (hasFocus) {
                        mobileET_cancel.setVisibility(View.VISIBLE);
                        mobileET_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mobileET.setText("");
                            }
                        });
                        mobile_error.setVisibility(View.GONE);
                    } else {
                        mobileET_cancel.setVisibility(View.GONE);
                        if (!validateMandatory(mobileET.getText().toString())) {
                            mobile_error.setText(getString(R.string.mandatory_field_error));
                            mobile_error.setVisibility(View.VISIBLE);
                        }
                        else
                            mobile_error.setVisibility(View.GONE);
                    }
                }
            });

            emailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(emailET_cancel == null){
                        return;
                    }

                    if (hasFocus) {
                        emailET_cancel.setVisibility(View.VISIBLE);
                        emailET_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emailET.setText("");
                            }
                        });
                        email_error.setVisibility(View.GONE);
                    } else {
                        emailET_cancel.setVisibility(View.GONE);
                        if (!validateMandatory(emailET.getText().toString())) {
                            email_error.setText(getString(R.string.mandatory_field_error));
                            email_error.setVisibility(View.VISIBLE);
                        }
                        else if (!WalifUtils.isEmailValid(emailET.getText().toString())) {
                            email_error.setText(getString(R.string.email_not_valid));
                            email_error.setVisibility(View.VISIBLE);
                        }
                        else
                            email_error.setVisibility(View.GONE);
                    }
                }
            });

            commenterTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // Only clears the error; showing it is left to submitAndGoNext.
                    if(touristRB.isChecked() || residentRB.isChecked())
                        resident_error.setVisibility(View.GONE);
                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null counts as empty. Only length is checked, so " " (length 1) passes.
     */
    protected static boolean validateMandatory(String text) {
        if (text == null)
            text = "";
        return text.length() > 0;
    }

    void pickCountry() {
        // The same option list feeds the dialog and the key lookup, so a position picked in the
        // dialog maps to the matching option.
        final List<FilterOption> optionsCountry = FilterOption.getCountriesOptions(getContext());
        final List<String> countries = new ArrayList<>();
        for (FilterOption option : optionsCountry) {
            countries.add(option.getName());
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.country_of_origin)
                .items(countries)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog , View itemView , int position , CharSequence text){
                        nationalityTV.setText(countries.get(position));
                        selected_country_id = optionsCountry.get(position).getKey();
                    }
                }).show();
    }

    public void submitAndGoNext(){
        try {
            boolean hasErrors = false;

            // Every field is checked even after a failure, so all errors show at once, and valid
            // values are written into panicResource even when the submit stops.
            if (!validateMandatory(fullNameET.getText().toString())) {
                fullName_error.setText(getString(R.string.mandatory_field_error));
                fullName_error.setVisibility(View.VISIBLE);
                hasErrors = true;
                // Each failing field posts its own delayed scroll. They run in posting order, so
                // the view ends near the last failing field in check order: name, mobile, email,
                // nationality, type.
                scrollToOnError(fullName_error);
            }
            else {
                fullName_error.setVisibility(View.GONE);
                panicResource.setFullName(fullNameET.getText().toString());
            }

            if (!validateMandatory(mobileET.getText().toString())) {
                mobile_error.setText(getString(R.string.mandatory_field_error));
                mobile_error.setVisibility(View.VISIBLE);
                hasErrors = true;
                scrollToOnError(mobile_error);
            }
            else if(WalifUtils.isPhoneNumberValid(mobileET.getText().toString())){
                mobile_error.setVisibility(View.GONE);
                panicResource.setMobileNumber(mobileET.getText().toString());
            }
            else{
                mobile_error.setText(getString(R.string.phone_number_not_valid));
                mobile_error.setVisibility(View.VISIBLE);
                scrollToOnError(mobile_error);
                hasErrors = true;
            }

            if (!validateMandatory(emailET.getText().toString())) {
                email_error.setText(getString(R.string.mandatory_field_error));
                email_error.setVisibility(View.VISIBLE);
                hasErrors = true;
                scrollToOnError(email_error);
            }
            else if(WalifUtils.isEmailValid(emailET.getText().toString())){
                email_error.setVisibility(View.GONE);
                panicResource.setEmail(emailET.getText().toString());
            }
            else{
                email_error.setText(getString(R.string.email_not_valid));
                email_error.setVisibility(View.VISIBLE);
                hasErrors = true;
                scrollToOnError(email_error);
            }

            // Only the displayed text is checked, not selected_country_id.
            if (!validateMandatory(nationalityTV.getText().toString())) {
                nationality_error.setText(getString(R.string.mandatory_field_error));
                nationality_error.setVisibility(View.VISIBLE);
                hasErrors = true;
                scrollToOnError(nationality_error);
            }
            else {
                nationality_error.setVisibility(View.GONE);
                panicResource.setCountry(new CountryResource());
                panicResource.getCountry().setId(selected_country_id);
            }

            if(!residentRB.isChecked() && !touristRB.isChecked()){
                resident_error.setText(getString(R.string.mandatory_field_error));
                resident_error.setVisibility(View.VISIBLE);
                hasErrors = true;
                scrollToOnError(resident_error);
            }
            else{
                resident_error.setVisibility(View.GONE);
                // Resident is sent as code 0 and tourist as code 1.
                if(residentRB.isChecked())
                    panicResource.setCommenterTypeCode(0);
                else
                    panicResource.setCommenterTypeCode(1);
            }

            // Nothing is sent and no progress dialog is shown.
            if(hasErrors)
                return;

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the dialog during the upload and send;
            // every ending path calls hideProgressDialog.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();

            // Attachment ids from any earlier submit are dropped, so the count in uploadAttachment
            // starts from zero.
            panicResource.setAttachments(null);
            if(attachments != null && !attachments.isEmpty()) {
                // Uploads run one after another on this thread. A failed upload does not stop the
                // loop, but the collected count can then never reach the total: with 3 files and
                // the second failing, 2 ids are collected, 2 != 3, and nothing is sent.
                for (FileAttachment attachment : attachments) {
                    uploadAttachment(attachment);
                }
            }
            else
                sendPanic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToOnError(final View view){
        //Scroll to error
        Handler handler = new Handler();
        // The 200 ms delay gives the layout time to place the newly shown error text before its
        // screen position is read.
        handler.postDelayed(new Runnable() {
            public void run() {
                int[] coordinates = new int[2];
                int[] scrollCoordinates = new int[2];
                view.getLocationOnScreen(coordinates);
                scroll_view.getLocationOnScreen(scrollCoordinates);
                // The cast applies after multiplying. A density of 2.0 gives 40 px, and 1.5
                // gives 30 px.
                int offset = (int) (getResources().getDisplayMetrics().density * 20);
                // Screen coordinates are made relative to the scroll view and added to its
                // current scroll.
                scroll_view.scrollTo(scroll_view.getScrollX(), scroll_view.getScrollY() + coordinates[1] - scrollCoordinates[1] + offset);
            }
        }, 200);
    }

    /**
     * On success the service call returns and handleResult(true) moves to the end screen. Either
     * API exception hides the dialog and passes the error to the shared handler without an alert;
     * any other exception is reported and then shows the failure alert through
     * handleResult(false).
     */
    public void sendPanic() {
        try {
            ((PanicButtonActivity) getActivity()).getPanicButtonService().savePanicButtonForm(behaviour,businessObj.getId(),panicResource);
            handleResult(true);
        }
        catch (HiDubaiApiCommonException e){
            hideProgressDialog();
            ExceptionHandler.getInstance().handleException(e);
        }
        catch (HiDubaiApiSilentException e){
            hideProgressDialog();
            ExceptionHandler.getInstance().handleSilentException(e);
        }
        catch (Exception e){
            ExceptionHandler.getInstance().handleUnknownException(e);
            handleResult(false);
        }
    }

    /**
     * Images and other files use different upload helpers. success becomes true only if the helper
     * returns without throwing; a null result is handled below as a failure too.
     */
    protected void uploadAttachment(FileAttachment attachment) {
        boolean success = false;
        Attachment att = null;
        try {
            if (attachment.isImage())
                att = ImageUtils.startUpload(attachment.getFile(), true);
            else
                att = DocumentUtils.startUpload(attachment.getFile(), true);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // On an exception, this block calls showUploadError.
            if (!success) {
                hideProgressDialog();
                showUploadError();
            }
        }
        // The error was already shown in the finally block, so this only skips the rest.
        if (!success)
            return;
        if(att != null) {
            // Only the uploaded id is copied into the attachment sent with the form.
            Attachment attAWS = new Attachment();
            attAWS.setId(att.getId());
            if (panicResource.getAttachments() == null) {
                panicResource.setAttachments(new ArrayList<Attachment>());
            }
            panicResource.getAttachments().add(attAWS);
            // The upload that brings the id count up to the number of attachments triggers the
            // single send.
            if (panicResource.getAttachments().size() == attachments.size())
                sendPanic();
        }
        else {
            hideProgressDialog();
            showUploadError();
        }
    }

    public void showUploadError(){
        Toast.makeText(getActivity(),getString(R.string.failed_to_upload_attachment),Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the dialog first on both paths. Success pushes the end screen with the behaviour
     * and the submitted full name; failure shows an alert that only closes itself.
     */
    public void handleResult(boolean isSuccess){
        hideProgressDialog();
        if(isSuccess)
            ((PanicButtonActivity)getActivity()).pushFragment(PanicButtonEndFragment_.builder().behaviour(behaviour).nameToShow(panicResource.getFullName()).build());
        else{
            new AlertDialog.Builder(getContext())
                    .setMessage(getString(R.string.fail_to_send_panic))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    public void hideProgressDialog(){
        // Null until the first submit that passes validation.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels both background and UI-thread tasks under this fragment's tag when it leaves its
        // activity.
        BackgroundExecutor.cancelAll(PANICBTNSECONDFRAGMENT, true);
        UiThreadExecutor.cancelAll(PANICBTNSECONDFRAGMENT);
    }
}
