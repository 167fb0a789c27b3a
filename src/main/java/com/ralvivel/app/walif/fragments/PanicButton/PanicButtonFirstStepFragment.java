/*
 * Runs the first step of a form that submits a comment (behaviour 0), an inquiry (1) or a
 * complaint (2), showing only the field groups that behaviour uses. initUI must run after the view
 * fields are bound. It sets up the layout, rebuilds the attachment adapter over attachmentsRaw,
 * which survives re-showing, and installs the focus validators. Picked files return through
 * onActivityResult, which size-checks them before adding them to attachmentsRaw. Long texts are
 * edited in a pushed text-area fragment that reports back through onClickSave. goNext validates
 * and then pushes the detail step.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.FilesAttachmentAdapter;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.activities.PanicButtonActivity;
import com.ralvivel.app.walif.aws.model.CommercialSector;
import com.ralvivel.app.walif.aws.model.ComplaintType;
import com.ralvivel.app.walif.aws.model.PanicResource;
import com.ralvivel.app.walif.exceptions.FileNotSelectableException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.TextAreaFragment_;
import com.ralvivel.app.walif.fragments.settings.SimpleTextFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.util.FileAttachment;
import com.ralvivel.app.walif.model.util.FilterOption;
import com.ralvivel.app.walif.utils.DocumentUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import static android.app.Activity.RESULT_OK;

public class PanicButtonFirstStepFragment extends BaseFragment implements SimpleTextFragment.onClickOptionsListener {

    /**
     * Tag under which onDetach cancels background and UI-thread tasks.
     */
    private final static String PANICBTNFIRSTFRAGMENT = "PANICBTNFIRSTFRAGMENT";
    private static final String IMAGE_MIMETYPE = "image/*";
    private static final String PDF_MIMETYPE = "application/pdf";
    /**
     * The request codes let onActivityResult tell a file from the system content picker (0x32)
     * apart from an image returned by the custom picker (2000).
     */
    private static final int REQUEST_ATTACHMENT = 0x32;
    private static final int REQUEST_IMAGE = 2000;
    /**
     * The size limits are in bytes and are compared with File.length(). A content-picker file is
     * rejected at or above its limit, while a custom-picker image of exactly 7,000,000 bytes is
     * still accepted.
     */
    public static final double IMAGE_MAX_SIZE = 7000000;
    private static final double PDF_MAX_SIZE = 1500000;
    /**
     * Once attachmentsRaw holds this many entries, addAttachment shows an alert instead of opening
     * a chooser.
     */
    public static final int MAX_ATTACHMENTS = 10;
    private static final String TAG = "PanicBtnIStepFragment";

    /*
            XML Widgets
         */
    NestedScrollView scroll_view;
    /**
     * Keys of the last sector and complaint type chosen in the dialogs. goNext copies them into
     * the PanicResource, while its mandatory checks look at the texts on screen.
     */
    private String selected_commercialSector_id;
    private String selected_complaint_id;
    TextView submitCommentET,
            complaintDetailsET,
            subjectET,
            inquiryET,
            fileNameTV,
            businessLbl,
            actionLbl,
            commercialSectorTV,
            complaintTypeTV,
            complaint_detail_error,
            complaint_type_error,
            commercial_sector_error,
            inquiry_error,
            subject_error,
            comment_error;

    LinearLayout commentLL,
            addAttachmentLL,
            attachment_cancel,
            complaintDetails_cancel,
            inquiry_cancel,
            subject_cancel,
            submitComment_cancel,
            commercialSectorLL,
            complaintTypeLL,
            inquiryLL,
            subjectLL,
            complaintDetailsLL;

    ImageView plusIcon;
    RelativeLayout firstPanicView;

    // Bean to recyclerview
    RecyclerView attachmentRecyclerView;
    FilesAttachmentAdapter hfAdapter;

    /* OTHER FIELDS */
    /**
     * ProgressBar progress dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Id of the text view handed to the text-area fragment, so onClickSave knows which view to
     * fill.
     */
    private int _tempEditId;

    /**
     * PARAMETERS
     */
    Business businessObj;

    /**
     * Selects the form: 0 is comment, 1 is inquiry and 2 is complaint. Any other value shows no
     * field group in initUI and makes goNext push nothing.
     */
    int behaviour;

    private String mediaMimeType = "";
    private int uploadType;
    /**
     * The most recently picked file. It is added to attachmentsRaw only after its size check
     * passes, and it is cleared on a content-picker rejection or a failed pick.
     */
    private FileAttachment attachmentRaw = null;
    /**
     * Backs the adapter and is handed to the detail step. It is created only once, so attachments
     * already picked remain when initUI runs again.
     */
    private ArrayList<FileAttachment> attachmentsRaw;

    /**
     * Runs again each time the fragment is shown, so every step is repeatable: it re-applies the
     * title and visibilities, builds a fresh adapter and re-installs the focus listeners.
     */
    public void initUI() {

        if (businessObj != null) {
            businessLbl.setText(businessObj.getName());
        }
        switch (behaviour) {
            case 0:
                actionLbl.setText(R.string.submitting_comment_text);
                initCommentFields();
                getActivity().setTitle(R.string.submit_comment);
                break;
            case 1:
                actionLbl.setText(R.string.submitting_inquiry_text);
                getActivity().setTitle(R.string.submit_inquiry);
                initInquiryFields();
                break;
            case 2:
                actionLbl.setText(R.string.submitting_complaint_text);
                getActivity().setTitle(R.string.submit_complaint);
                initComplaintFields();
                break;
        }

        // A new adapter is made on each call but is pointed at the same attachmentsRaw below, so
        // the list still shows what was picked before the fragment was hidden.
        hfAdapter = new FilesAttachmentAdapter(getContext());
        if (attachmentRecyclerView != null) {
            attachmentRecyclerView.setAdapter(hfAdapter);
            attachmentRecyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            attachmentRecyclerView.setHasFixedSize(false);
        }

        // The list is created only when absent; replacing it here would drop attachments picked
        // earlier.
        if (attachmentsRaw == null) {
            attachmentsRaw = new ArrayList<>();
        }
        hfAdapter.setData(attachmentsRaw);
        hfAdapter.notifyDataSetChanged();
        initValidationListeners();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again when the text area closes: the step's own title, and no error under a field
        // that now holds a text.
        if (!hidden) {
            initUI();
            if (validateMandatory(submitCommentET.getText().toString())) comment_error.setVisibility(View.GONE);
            if (validateMandatory(complaintDetailsET.getText().toString())) complaint_detail_error.setVisibility(View.GONE);
        }
    }

    /**
     * Comment mode shows only the comment box and the attachment row. Each of the three init
     * methods sets all seven groups explicitly, so the result never depends on what was shown
     * before.
     */
    private void initCommentFields() {
        commentLL.setVisibility(View.VISIBLE);
        addAttachmentLL.setVisibility(View.VISIBLE);
        inquiryLL.setVisibility(View.GONE);
        commercialSectorLL.setVisibility(View.GONE);
        complaintTypeLL.setVisibility(View.GONE);
        subjectLL.setVisibility(View.GONE);
        complaintDetailsLL.setVisibility(View.GONE);
    }

    /**
     * Complaint mode shows sector, type, subject and details, matching the four checks in goNext
     * case 2.
     */
    private void initComplaintFields() {
        commentLL.setVisibility(View.GONE);
        addAttachmentLL.setVisibility(View.VISIBLE);
        inquiryLL.setVisibility(View.GONE);
        commercialSectorLL.setVisibility(View.VISIBLE);
        complaintTypeLL.setVisibility(View.VISIBLE);
        subjectLL.setVisibility(View.VISIBLE);
        complaintDetailsLL.setVisibility(View.VISIBLE);
    }

    private void initInquiryFields() {
        commentLL.setVisibility(View.GONE);
        addAttachmentLL.setVisibility(View.VISIBLE);
        inquiryLL.setVisibility(View.VISIBLE);
        commercialSectorLL.setVisibility(View.GONE);
        complaintTypeLL.setVisibility(View.GONE);
        subjectLL.setVisibility(View.GONE);
        complaintDetailsLL.setVisibility(View.GONE);
    }

    /**
     * Opens the long-text editor for the tapped view. Its id goes into _tempEditId and its current
     * text is pre-filled; ids other than the two text views get an empty title.
     */
    public void onClickComment(View v) {

        TextAreaFragment_ fragment = new TextAreaFragment_();

        _tempEditId = v.getId();
        String title = "";
        switch (v.getId()) {
            case R.id.submitCommentET:
                title = getString(R.string.comment_details);
                break;
            case R.id.complaintDetailsET:
                title = getString(R.string.complaint_detailTV);
                break;

        }

        // The clicked view must be a TextView, or this cast throws.
        String value = ((TextView) v).getText().toString();

        // Registering this fragment makes the editor call onClickSave when the user saves.
        fragment.setListener(this);
        fragment.setTitleAndValue(title, value);
        mFragmentNavigation.pushFragment(fragment);
    }

    /**
     * Gaining focus shows the field's clear button and hides its error; losing focus hides the
     * button and validates the text. Each call replaces the listeners set before.
     */
    private void initValidationListeners() {

        try {
            subjectET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // If the clear-button layout is absent, neither the button nor the error label
                    // is touched.
                    if (subject_cancel == null) return;
                    if (hasFocus) {
                        subject_cancel.setVisibility(View.VISIBLE);
                        subject_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                subjectET.setText("");
                            }
                        });

                        subject_error.setVisibility(View.GONE);
                    } else {
                        subject_cancel.setVisibility(View.GONE);
                        // Empty text reports the mandatory error first. Only non-empty text is
                        // checked against the 50-character limit, so 51 characters show
                        // max_50_characters.
                        if (!validateMandatory(subjectET.getText().toString())) {
                            subject_error.setText(getString(R.string.mandatory_field_error));
                            subject_error.setVisibility(View.VISIBLE);
                        } else {
                            if (!validateMaxLength(subjectET.getText().toString(), 50)) {
                                subject_error.setText(getString(R.string.max_50_characters));
                                subject_error.setVisibility(View.VISIBLE);
                            } else
                                subject_error.setVisibility(View.GONE);
                        }

                    }
                }
            });

            inquiryET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (inquiry_cancel == null) return;
                    if (hasFocus) {
                        inquiry_cancel.setVisibility(View.VISIBLE);
                        inquiry_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                inquiryET.setText("");
                            }
                        });

                        inquiry_error.setVisibility(View.GONE);
                    } else {
                        inquiry_cancel.setVisibility(View.GONE);
                        if (!validateMandatory(inquiryET.getText().toString())) {
                            inquiry_error.setText(getString(R.string.mandatory_field_error));
                            inquiry_error.setVisibility(View.VISIBLE);
                        } else {
                            // The inquiry limit is 6000 characters, the same limit goNext applies
                            // to comments and complaint details.
                            if (!validateMaxLength(inquiryET.getText().toString(), 6000)) {
                                inquiry_error.setText(getString(R.string.max_characters));
                                inquiry_error.setVisibility(View.VISIBLE);
                            } else
                                inquiry_error.setVisibility(View.GONE);
                        }

                    }
                }
            });

        } catch (Exception e) {
            // Any exception while wiring, such as a view not yet bound, is printed, and the
            // listeners after it are not installed.
            e.printStackTrace();
        }

    }

    /**
     * Returns true only for a length from 1 to maxLength, with null counted as empty. For a limit
     * of 50, an empty text and a 51-character text both give false, and 50 characters give true.
     */
    protected static boolean validateMaxLength(String text, int maxLength) {
        String res = text;
        if (res == null) res = "";
        if (res.length() <= 0 || res.length() > maxLength) {
            return false;
        }
        return true;
    }

    /**
     * True for any non-null text with at least one character, so text that is only whitespace
     * passes.
     */
    protected static boolean validateMandatory(String text) {
        String res = text;
        if (res == null) res = "";
        if (res.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * The host activity must be a PanicButtonActivity. The names list is filled in the same order
     * as the options, so the tapped position indexes both lists.
     */
    public void getComplaintsTypes() {
        List<FilterOption> optionsComplaints = FilterOption.getComplaintsTypesOptions(getContext(), ((PanicButtonActivity) getActivity()).getComplaintTypes());
        List<String> complaints = new ArrayList<>();
        for (FilterOption option : optionsComplaints
                ) {
            complaints.add(option.getName());
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.list_of_complaints)
                .items(complaints)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Shows the name and stores the key; goNext later checks the shown name
                        // and sends the key.
                        complaintTypeTV.setText(complaints.get(position));
                        selected_complaint_id = optionsComplaints.get(position).getKey();
                        complaint_type_error.setVisibility(View.GONE);


                    }
                })
                .show();
    }

    /**
     * Same pattern as getComplaintsTypes, applied to commercial sectors.
     */
    public void getCommercialSectors() {

        List<FilterOption> optionsCommercialSectors = FilterOption.getCommercialSectorsOptions(getContext(), ((PanicButtonActivity) getActivity()).getCommercialSectors());
        List<String> commercialSectors = new ArrayList<>();
        for (FilterOption option : optionsCommercialSectors
                ) {
            commercialSectors.add(option.getName());
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.list_of_commercial_sectors)
                .items(commercialSectors)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        commercialSectorTV.setText(commercialSectors.get(position));
                        selected_commercialSector_id = optionsCommercialSectors.get(position).getKey();
                        commercial_sector_error.setVisibility(View.GONE);
                    }
                })
                .show();

    }

    /**
     * attachmentsRaw must already exist, so initUI must have run first. With 10 attachments the
     * alert is shown instead of a chooser.
     */
    public void addAttachment() {
        if (attachmentsRaw.size() < MAX_ATTACHMENTS)
            openImageChooser();
        else showAlertRequiredDialog("Attachments", "Total number of attachments cannot exceed " + MAX_ATTACHMENTS);
    }

    /**
     * Resets the single-file row: hides its cancel button, restores the plus icon and forgets
     * attachmentRaw. attachmentsRaw is left untouched.
     */
    public void cancelAttachment() {
        attachment_cancel.setVisibility(View.GONE);
        plusIcon.setVisibility(View.VISIBLE);
        fileNameTV.setText("");
        attachmentRaw = null;
    }

    /**
     * Asks the system content picker for files of mediaMimeType; the pick comes back to
     * onActivityResult under REQUEST_ATTACHMENT.
     */
    public void openFileBrowser() {
        Intent intent;
        intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Files.getContentUri("/"));
        intent.setType(mediaMimeType);
        startActivityForResult(intent, REQUEST_ATTACHMENT);
        getActivity().sendBroadcast(new Intent("FAKE_REFRESH_BUSINESS"));
    }

    /**
     * Position 0 opens the custom image picker. Any other position sets the PDF mime type and
     * opens the content picker.
     */
    public void openImageChooser() {
        final String[] actions = new String[]{getString(R.string.media_image), getString(R.string.media_pdf)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.select_dialog_item, actions);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.choose_media_upload));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {

                    startCustomUIForImage();
                    dialog.cancel();

                } else {
                    uploadType = 1;
                    mediaMimeType = PDF_MIMETYPE;
                    openFileBrowser();
                    dialog.cancel();
                }

            }
        });
        final AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Configures the custom picker for a single image with the camera enabled. The config travels
     * as an extra keyed by its class's simple name, and the pick returns under REQUEST_IMAGE.
     */
    private void startCustomUIForImage() {
        ImagePickerConfig config = new ImagePickerConfig();
        config.setReturnMode(ReturnMode.ALL);
        // single image selection
        config.setMode(1);
        config.setImageLoader(new DefaultImageLoader());
        config.setShowCamera(true);
        config.setFolderMode(false);
        config.setArrowColor(Color.WHITE);
        config.setOnlyVideo(false);
        config.setImageDirectory("Camera");
        config.setImageTitle("Select the picture");

        Intent intent = new Intent(getActivity(), CustomImagePickerActivity.class);
        intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A null result intent returns without any message. A non-null result that matches neither
        // branch below shows the failure toast.
        if (result == null) return;

        Log.d(TAG, "RESULT_CODE = " + resultCode);

        // This branch needs an OK result and a data URI; without the URI the call falls through to
        // the failure toast.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ATTACHMENT && result.getData() != null) {

            double limit = IMAGE_MAX_SIZE;
            Uri mImageCaptureUri = result.getData();
            String mImageUrl = mImageCaptureUri.toString();
            File file = null;
            try {
                // Resolves the URI to a filesystem path. If the file cannot be selected, the
                // exception message is shown and nothing is added.
                file = new File(DocumentUtils.getRealPath(getActivity(), mImageCaptureUri));
            } catch (FileNotSelectableException e) {
                showAlertRequiredDialog(getString(R.string.walif), e.getMessage());
                return;
            }
            attachmentRaw = new FileAttachment(file, false);

            long size = attachmentRaw.getFile().length();
            String message;
            if (mediaMimeType.equals(IMAGE_MIMETYPE)) {
                limit = IMAGE_MAX_SIZE;
                message = getString(R.string.file_too_large_image_attachment);
            } else {
                limit = PDF_MAX_SIZE;
                message = getString(R.string.file_too_large_pdf_panic);
            }
            Log.d(TAG, "selected file size: " + size);
            // The test uses >=, so a file exactly at the limit is refused.
            if (size >= limit) {
                hideProgressDialog();
                showGenericDialog(getString(R.string.walif), message);
                attachmentRaw = null;
                return;
            }

            // The list and adapter are updated before scrolling, so the scroll can reach the new
            // row.
            attachmentsRaw.add(attachmentRaw);
            hfAdapter.notifyDataSetChanged();
            scrollToBottom();

            Cursor cursor = null;

            if (mImageUrl.startsWith("content://")) {

                try {
                    cursor = getActivity().getContentResolver().query(mImageCaptureUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    }
                } finally {
                    // The cursor is closed in finally, even if the query or the read throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if (mImageUrl.startsWith("file://")) {
                file.getName();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE && result != null) {

            // Only the first returned image is used. An empty list, a null first image or an image
            // without a path shows Invalid selection.
            List<Image> images = ImagePicker.getImages(result);
            if (!WalifUtils.isEmpty(images)) {

                if (images.get(0) != null && images.get(0).getPath() != null) {
                    File imageFile = new File(images.get(0).getPath());
                    attachmentRaw = new FileAttachment(imageFile, true);
                    long size = attachmentRaw.getFile().length();
                    // Accepted for sizes from 0 to 7,000,000 bytes inclusive. A larger image shows
                    // a dialog and is not added.
                    if (size >= 0 && size <= IMAGE_MAX_SIZE) {
                        attachmentsRaw.add(attachmentRaw);
                        hfAdapter.notifyDataSetChanged();
                        scrollToBottom();
                    } else {
                        showGenericDialog("Invalid File", getString(R.string.file_too_large_image_attachment));
                    }

                } else {
                    Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
            }

        } else {
            // Reached for a non-OK result, an unknown request code, or a REQUEST_ATTACHMENT result
            // without a data URI.
            Log.d(TAG, "Failed to select attachment (FAKE resultcode)");
            Toast.makeText(getActivity(), getString(R.string.failed_to_pick_attachment), Toast.LENGTH_LONG).show();
            attachmentRaw = null;
        }

    }

    public void hideProgressDialog() {
        // Does nothing when progressDialog is null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showGenericDialog(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder
                .setMessage(message)
                .setPositiveButton(getText(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title);

        AlertDialog alert = alertBuilder
                .create();

        alert.show();

    }

    /**
     * Differs from showGenericDialog only in its button label; both dismiss when the button is
     * tapped.
     */
    public void showAlertRequiredDialog(String title, String message) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        alertBuilder
                .setMessage(message)
                .setPositiveButton(getText(R.string.ok_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title);

        AlertDialog alert = alertBuilder
                .create();

        alert.show();

    }

    /**
     * Marks the single-file row as holding a file, the reverse of cancelAttachment: label set,
     * plus icon hidden, cancel button shown.
     */
    public void activateAttachment() {
        fileNameTV.setText(getString(R.string.download_attachment));
        plusIcon.setVisibility(View.GONE);
        attachment_cancel.setVisibility(View.VISIBLE);

    }


    @Override
    public void onDetach() {

        super.onDetach();

        // Cancels every background task registered under this id, interrupting running ones
        // (true), then drops pending UI-thread tasks with the same id.
        BackgroundExecutor.cancelAll(PANICBTNFIRSTFRAGMENT, true);
        UiThreadExecutor.cancelAll(PANICBTNFIRSTFRAGMENT);

    }

    /**
     * Validates the current behaviour's fields and shows each error inline, then pushes the detail
     * step with businessObj, behaviour, the PanicResource and attachmentsRaw only when no check
     * failed. Any exception, such as a host that is not a PanicButtonActivity, is printed and
     * nothing is pushed.
     */
    public void goNext() {

        try {

            PanicResource resource = new PanicResource();
            boolean hasError = false;
            switch (behaviour) {
                case 0:

                    // Comment mode does not scroll to its error, unlike inquiry and complaint.
                    if (!validateMandatory(submitCommentET.getText().toString())) {
                        comment_error.setText(getString(R.string.mandatory_field_error));
                        comment_error.setVisibility(View.VISIBLE);
                        hasError = true;
                    } else {
                        if (!validateMaxLength(submitCommentET.getText().toString(), 6000)) {
                            comment_error.setText(getString(R.string.max_characters));
                            comment_error.setVisibility(View.VISIBLE);
                            hasError = true;
                        } else
                            comment_error.setVisibility(View.GONE);
                    }


                    if (!hasError) {
                        resource.setDetails(submitCommentET.getText().toString());
                        ((PanicButtonActivity) getActivity()).pushFragment(PanicButtonDetailFragment_.builder()
                                .businessObj(businessObj).behaviour(behaviour).panicResource(resource).attachments(attachmentsRaw).build());

                    }

                    break;
                case 1:
                    if (!validateMandatory(inquiryET.getText().toString())) {
                        inquiry_error.setText(getString(R.string.mandatory_field_error));
                        inquiry_error.setVisibility(View.VISIBLE);
                        hasError = true;
                        scrollToOnError(inquiry_error);
                    } else {
                        if (!validateMaxLength(inquiryET.getText().toString(), 6000)) {
                            inquiry_error.setText(getString(R.string.max_characters));
                            inquiry_error.setVisibility(View.VISIBLE);
                            hasError = true;
                            scrollToOnError(inquiry_error);
                        } else
                            inquiry_error.setVisibility(View.GONE);
                    }


                    if (!hasError) {
                        resource.setDetails(inquiryET.getText().toString());
                        ((PanicButtonActivity) getActivity()).pushFragment(PanicButtonDetailFragment_.builder()
                                .businessObj(businessObj).behaviour(behaviour).panicResource(resource).attachments(attachmentsRaw).build());

                    }

                    break;
                case 2:

                    if (!validateMandatory(complaintDetailsET.getText().toString())) {
                        complaint_detail_error.setText(getString(R.string.mandatory_field_error));
                        complaint_detail_error.setVisibility(View.VISIBLE);
                        hasError = true;
                        scrollToOnError(complaint_detail_error);
                    } else {
                        if (!validateMaxLength(complaintDetailsET.getText().toString(), 6000)) {
                            complaint_detail_error.setText(getString(R.string.max_characters));
                            complaint_detail_error.setVisibility(View.VISIBLE);
                            hasError = true;
                            scrollToOnError(complaint_detail_error);
                        } else
                            complaint_detail_error.setVisibility(View.GONE);
                    }

                    // In complaint mode every later check still runs after a failure, so all bad
                    // fields are flagged at once. Each failing field posts its own 200 ms scroll,
                    // and these run in posting order, so the last failing field wins; for example,
                    // subject wins over sector.
                    if (!hasError) {
                        resource.setDetails(complaintDetailsET.getText().toString());
                    }
                    // The check uses the sector name on screen, while the id sent comes from
                    // selected_commercialSector_id, set in the sector dialog.
                    if (!validateMandatory(commercialSectorTV.getText().toString())) {
                        commercial_sector_error.setText(getString(R.string.mandatory_field_error));
                        commercial_sector_error.setVisibility(View.VISIBLE);
                        scrollToOnError(commercial_sector_error);
                        hasError = true;
                    } else {
                        commercial_sector_error.setVisibility(View.GONE);
                        resource.setCommercialSector(new CommercialSector());
                        resource.getCommercialSector().setId(selected_commercialSector_id);
                    }
                    if (!validateMandatory(complaintTypeTV.getText().toString())) {
                        complaint_type_error.setText(getString(R.string.mandatory_field_error));
                        complaint_type_error.setVisibility(View.VISIBLE);
                        hasError = true;
                        scrollToOnError(complaint_type_error);
                    } else {
                        complaint_type_error.setVisibility(View.GONE);
                        resource.setComplaintType(new ComplaintType());
                        resource.getComplaintType().setId(selected_complaint_id);
                    }

                    if (!validateMandatory(subjectET.getText().toString())) {
                        subject_error.setText(getString(R.string.mandatory_field_error));
                        subject_error.setVisibility(View.VISIBLE);
                        hasError = true;
                        scrollToOnError(subject_error);
                    } else {
                        if (!validateMaxLength(subjectET.getText().toString(), 50)) {
                            subject_error.setText(getString(R.string.max_50_characters));
                            subject_error.setVisibility(View.VISIBLE);
                            hasError = true;
                            scrollToOnError(subject_error);
                        } else {
                            subject_error.setVisibility(View.GONE);
                            resource.setSubject(subjectET.getText().toString());
                        }
                    }

                    // hasError gathers all four complaint checks, so at most one detail step is
                    // pushed.
                    if (!hasError)
                        ((PanicButtonActivity) getActivity()).pushFragment(PanicButtonDetailFragment_.builder()
                                .businessObj(businessObj).behaviour(behaviour).panicResource(resource).attachments(attachmentsRaw).build());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The 200 ms delay lets a newly shown error label be laid out before its screen position is
     * measured. The scroll target adds 20 dp below it, e.g. 55 px on a 2.75 density screen.
     */
    private void scrollToOnError(final View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int[] scrollLocation = new int[2];
                v.getLocationOnScreen(location);
                scroll_view.getLocationOnScreen(scrollLocation);
                // Screen coordinates are made relative to the scroll view and added to its current
                // scroll, so space above the scroll view, such as a toolbar, is not counted.
                scroll_view.scrollTo(scroll_view.getScrollX(), scroll_view.getScrollY() + location[1] - scrollLocation[1] + (int) (getResources().getDisplayMetrics().density * 20));
            }
        }, 200);
    }

    /**
     * Posting, even with zero delay, defers the scroll until the current main-thread work is done,
     * which gives the adapter change a chance to lay out the new row first.
     */
    private void scrollToBottom() {

        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 0);

    }

    /**
     * Called by the text-area fragment: the saved text goes back to the view whose id
     * onClickComment stored.
     */
    @Override
    public void onClickSave(String title, String value) {
        switch (_tempEditId) {
            case R.id.submitCommentET:
                submitCommentET.setText(value);
                break;
            case R.id.complaintDetailsET:
                complaintDetailsET.setText(value);
                break;
        }
        // The text is also set on whatever view has that id, which covers ids outside the two
        // cases. If the fragment has no view, or no TextView has that id, the exception is printed
        // and ignored.
        try {
            TextView tv = getView().findViewById(_tempEditId);
            tv.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
