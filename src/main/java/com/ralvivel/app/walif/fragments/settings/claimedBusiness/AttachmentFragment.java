/*
 * Lets the user view, add, replace, rename or remove the single image or PDF attached to a
 * business, and saves the result to the server. initUI fetches a fresh copy of the business, and
 * initET then shows any stored attachment and wires up the title field. Picking a file runs from
 * the chooser to the file browser to onActivityResult, which checks the size and fills the
 * preview. The save menu item runs saveChanges, which either uploads and patches the business or
 * deletes the attachment. Boolean flags shared by these methods record what the screen shows and
 * what changed. They decide which save path runs and whether leaving asks for confirmation.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.Attachment;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.FileNotSelectableException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.DocumentUtils;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Call setBusinessObj before initUI, because getAttachment reads the business id from the object
 * it was given.
 */
public class AttachmentFragment extends BaseFragment {

    private static final String TAG = "AddAttachmentActivity";
    /**
     * Request code passed to startActivityForResult in openFileBrowser; onActivityResult treats a
     * result with any other code as a failed pick.
     */
    private static final int REQUEST_ATTACHMENT = 50;
    private static final String IMAGE_MIMETYPE = "image/*";
    private static final String PDF_MIMETYPE = "application/pdf";
    /**
     * Byte limits compared against File.length(): a 6,000,000-byte image is rejected because it
     * exceeds 5,000,000, while a PDF of that size passes the 15,000,000 limit.
     */
    private static final double IMAGE_MAX_SIZE = 5000000;
    private static final double PDF_MAX_SIZE = 15000000;
    /**
     * Tag under which onDetach cancels pending background and UI-thread tasks.
     */
    private static final String CANCELATTACHMENTTAG = "cancelAttachmentTag";
    /**
     * Title length limit: a 31-character title gets the length error in the text watcher and is
     * blocked by saveChanges, while 30 characters pass.
     */
    public static final int TITLE_MAX_LENGTH = 30;
    /**
     * Suffix initET uses to decide whether the stored attachment URL is shown as a file icon
     * instead of loaded as an image.
     */
    public static final String PDF_EXTENSION = ".pdf";

    /**
     * Business being edited; getAttachment replaces it with a freshly fetched copy, and it is
     * updated after each patch or delete.
     */
    Business businessObj;
    //vars
    private boolean isAttachmentPresent = false;
    /**
     * Local file chosen in onActivityResult; non-null means the next save uploads it, null means a
     * save only patches the title of the stored attachment.
     */
    private File attachmentRaw = null;
    /**
     * True when the server already holds an attachment (set by initET and after an upload); it
     * lets startUpload rename without a new file and stops addAttachment from reopening the
     * picker.
     */
    private boolean attachmentAlreadyPresent = false;
    /**
     * Change flags read by canGoBack and cleared after a successful upload or delete.
     */
    private boolean hasChangedAttachment = false;
    private boolean hasTitleChanged = false;
    /**
     * Set when the user chooses to go back from the discard dialog, so canGoBack then returns
     * true.
     */
    private boolean isCancelled = false;
    /**
     * Set by onRemoveAttachment and cleared by a new pick; together with an empty title it routes
     * saveChanges to the delete call.
     */
    private boolean doRemove = false;
    private boolean madeChanges = false;
    /**
     * Mime type of the last chooser selection; it filters the file browser and selects the size
     * limit and preview style in onActivityResult, where any value other than IMAGE_MIMETYPE,
     * including the initial empty one, takes the PDF branch.
     */
    private String mediaMimeType = "";
    private int uploadType; //0 image 1 pdf
    /**
     * Single dialog instance, created lazily by showProgressDialog and reused afterwards.
     */
    private ProgressDialog progressDialog;

    /*UI ELEMENTS*/
    Toolbar toolbar;
    TextInputLayout attachmentLayout;
    EditText attachmentNameET;
    ImageView plusIcon;
    RelativeLayout attachmentNameRL;
    View attachmentPreview;
    View editIcon;
    View removeAttachment;
    ImageView filePreview;
    ProgressBar progressBar;
    ImageView cancelIV;
    int walifGrey;
    int walifRed;

    public AttachmentFragment() {
        //required empty public constructor
    }

    public void setBusinessObj(Business business){
        this.businessObj = business;
    }

    /**
     * Init the UI elements
     */
    void initUI() {
        // The toolbar is set up first so the options menu with the save item exists; the
        // non-cancelable progress dialog stays up until getAttachment dismisses it.
        setUpToolBar();
        plusIcon.setVisibility(View.VISIBLE);
        showProgressDialog(getString(R.string.loading));
        getAttachment();
    }

    public void getAttachment(){
        try {
                // Replaces the business passed in with the server copy fetched by id, so initET
                // shows the current attachment state; a failed fetch closes the dialog and shows the
                // same error alert as a null result.
                businessObj = Business.fromDTO(WalifApiClient.getDefaultClient().localBusinessesIdGet(businessObj.getId(),WalifApiClient.getWLChannel(),
                        AppPreferences.getGuestToken(),WalifApiClient.getWlDsToken(),WalifApiClient.getAuthorizationCodeUser()));
            if(businessObj != null) {
                hideProgressDialog();
                initET();
            }else{
                hideProgressDialog();
                // A null mapping result leaves nothing to edit, so the user gets an error alert
                // instead of the form.
                showAlertRequiredDialog(getString(R.string.error),getString(R.string.loading_failed));
            }

        } catch (Exception e ){
            e.printStackTrace();
            hideProgressDialog();
            showAlertRequiredDialog(getString(R.string.error),getString(R.string.loading_failed));
        }
    }

    private void reduceImageViewHeight(){
        final int width = 80;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) filePreview.getLayoutParams();
        // Converts dp to pixels: at density 2.0 the 80dp preview becomes 160 x 160 px.
        params.width = (int)(width*getResources().getDisplayMetrics().density);
        params.height = (int)(width*getResources().getDisplayMetrics().density);

        filePreview.setLayoutParams(params);
    }

    private void restoreImageViewHeight(){
        final int width = 150;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) filePreview.getLayoutParams();
        // Same conversion at 150dp, for example 450 x 450 px at density 3.0; used for image
        // previews.
        params.width = (int)(width*getResources().getDisplayMetrics().density);
        params.height = (int)(width*getResources().getDisplayMetrics().density);

        filePreview.setLayoutParams(params);
    }

    /**
     * read EditText to see if the doc is already present
     * <p>
     * set OnClickListener and OnFocusChangeListener for EditText
     */
    public void initET() {
        // An attachment counts as present only with a non-empty URL; a title alone does not show
        // the preview.
        if(businessObj!=null && businessObj.getAttachmentUrl()!=null && !businessObj.getAttachmentUrl().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
            attachmentAlreadyPresent = true;
            attachmentPreview.setVisibility(View.VISIBLE);
            // The type is judged by the URL suffix: a URL ending in .pdf gets the small file icon,
            // and anything else is loaded as an image, keeping the spinner until Glide delivers
            // it.
            if(businessObj.getAttachmentUrl().endsWith(PDF_EXTENSION)) {
                reduceImageViewHeight();
                filePreview.setImageResource(R.drawable.ic_file);
                progressBar.setVisibility(View.GONE);
            }else{
                restoreImageViewHeight();
                Glide.with(getContext())
                        .load(businessObj.getAttachmentUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide continue its default handling of the
                                // failure.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false after hiding the spinner lets Glide set the
                                // drawable on filePreview itself.
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(filePreview);
            }
            if (!TextUtils.isEmpty(businessObj.getAttachmentTitle())) {
                attachmentNameET.setText(businessObj.getAttachmentTitle());
            }
            // Switches the header from add mode to edit mode and marks the attachment as present
            // for saveChanges.
            activeRemoveEnable();
        }else{
            attachmentAlreadyPresent = false;
            attachmentPreview.setVisibility(View.GONE);
        }

        // Clearing the field fires the text watcher, which hides this icon and re-evaluates
        // hasTitleChanged.
        cancelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentNameET.setText("");
            }
        });

        attachmentNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //show the clear icon only while focused with text
                if (attachmentNameET == null) {
                    return;
                }
                if (hasFocus && !attachmentNameET.getText().toString().isEmpty()) {
                    if (cancelIV != null) {
                        cancelIV.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // When focus is lost the icon is hidden even if text remains.
                if (cancelIV != null) {
                    cancelIV.setVisibility(View.GONE);
                }
            }
        });

        attachmentNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls in initET and
                // requestRemoveAttachment, so the change flag always follows the current text.
                checkIfTitleHasChanged();
                if (s.length() > 0) {
                    cancelIV.setVisibility(View.VISIBLE);
                    // Here an over-long title only shows an error; saveChanges checks the length
                    // again before any upload.
                    if(s.length() > TITLE_MAX_LENGTH) {
                        attachmentLayout.setError(getString(R.string.attachment_length_exceeded));
                    }else{
                        attachmentLayout.setError(null);
                    }
                } else {
                    cancelIV.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * If no attachment is present yet, opens the picker to add one
     */
    public void addAttachment() {
        // Once an attachment exists, replacing it goes through editAttachment instead.
        if (!attachmentAlreadyPresent) {
            openImageOrPdfChooser();
        }
    }

    /**
     * Opens the picker to replace the attachment
     */
    public void editAttachment() {
        openImageOrPdfChooser();
    }

    /**
     * Open the document with a VIEW intent
     */
    public void downloadAttachment() {
        // Hands the URL to whichever app handles ACTION_VIEW; nothing happens when no URL is
        // stored.
        if (!TextUtils.isEmpty(businessObj.getAttachmentUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(businessObj.getAttachmentUrl()));
            startActivity(intent);
        }
    }

    /**
     * Method use to Activate the Remove (X) button
     * Preview is enabled
     */
    public void activeRemoveEnable() {
        // Changes only the displayed state; the server copy stays as it is until saveChanges runs.
        isAttachmentPresent = true;
        editIcon.setVisibility(View.VISIBLE);
        plusIcon.setVisibility(View.GONE);
    }

    /**
     * Method use to Activate the Remove (X) button
     * Preview is enabled
     */
    public void activateAttachment() {
        // Called after a successful pick to hide the spinner and reveal the preview already filled
        // in onActivityResult.
        progressBar.setVisibility(View.GONE);
        attachmentPreview.setVisibility(View.VISIBLE);
        activeRemoveEnable();
    }

    /**
     * Show a Dialog box with warning for the removal of the attachment
     */
    public void requestRemoveAttachment() {
        // The title is cleared first because saveChanges deletes only when the title is empty and
        // doRemove is set; typing a new title after removing leads to the required-information
        // alert instead.
        if (isAttachmentPresent) {
            attachmentNameET.setText("");
            hasTitleChanged = true;
            showRemoveDialog(getString(R.string.remove_attachment), getString(R.string.remove_attachment_info));
        }
    }

    /**
     * Remove the UI elements for the attachment and restore for the add screen
     */
    public void onRemoveAttachment() {
        //set back to add attachment layout
        if (businessObj!=null && TextUtils.isEmpty(businessObj.getAttachmentId())) {
            // A pick that was never saved has no attachment id, so removing it counts as no
            // change; removing a stored attachment is a pending change that canGoBack reports.
            hasChangedAttachment = false;
        } else {
            hasChangedAttachment = true;
        }
        // Only local state changes here; the delete request is sent by callRemoveAttachment when
        // the user saves.
        doRemove = true;
        isAttachmentPresent = false;
        editIcon.setVisibility(View.GONE);
        plusIcon.setVisibility(View.VISIBLE);
        attachmentPreview.setVisibility(View.GONE);
        attachmentAlreadyPresent = false;
    }

    /**
     * core for the delete calls
     */
    public void callRemoveAttachment() {
        try {
           // On success the local copy's attachment fields are set to null, so the business no
           // longer reports an attachment.
           WalifApiClient.getDefaultClient().localBusinessesIdAttachmentsDelete(businessObj.getId(), WalifApiClient.getWLChannel(),
                   AppPreferences.getGuestToken(),WalifApiClient.getWlDsToken(),WalifApiClient.getAuthorizationCode());
            businessObj.setAttachmentId(null);
            businessObj.setAttachmentTitle(null);
            businessObj.setAttachmentUrl(null);
        } catch (Exception e) {
            // A failed delete keeps the change flags, so the user can save again or is asked before
            // leaving.
            e.printStackTrace();
            showAlertRequiredDialog(getString(R.string.error), getString(R.string.something_went_wrong));
            return;
        }
        // Resets the change flags so leaving needs no confirmation, then shows the success
        // dialog, which closes the screen.
        hasChangedAttachment = false;
        hasTitleChanged = false;
        showSuccessfulDialog();
    }

    /**
     * receive result from Opened file resolver
     *
     * @param requestCode global code for request
     * @param resultCode  global code for result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker usually returns no data and exits here silently; the toast below
        // covers a non-OK result or a different request code that still carries a URI.
        if (data == null || data.getData() == null) {
            return;
        }

        Log.d(TAG, "RESULT_CODE = " + resultCode);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ATTACHMENT) {

            // A new pick overrides any pending removal, so saveChanges takes the upload path.
            hasChangedAttachment = true;
            doRemove = false;
            Uri resultUri = data.getData();
            String uriString = resultUri.toString();
            final File attachment;
            try {
                // Resolves the URI to a file path; a source that cannot be read as a file raises
                // FileNotSelectableException, and the pick is dropped with an alert.
                attachment = new File(DocumentUtils.getRealPath(getActivity(), resultUri));
            } catch (FileNotSelectableException e) {
                showAlertRequiredDialog(getString(R.string.walif), e.getMessage());
                return;
            }
            attachmentRaw = attachment;
            String displayName = null;
            double maxSize;
            String finalMessage;
            long actualFileSize = attachment.length();

            // The mime type chosen before opening the browser, not the file itself, decides the
            // limit and the preview: IMAGE_MIMETYPE loads the file through Glide at 150dp, and
            // anything else shows the file icon at 80dp.
            if (mediaMimeType.equals(IMAGE_MIMETYPE)) {
                maxSize = IMAGE_MAX_SIZE;
                restoreImageViewHeight();
                Glide.with(getContext())
                        .load(attachment)
                        .into(filePreview);
                finalMessage = getString(R.string.file_too_large_image);
            } else {
                maxSize = PDF_MAX_SIZE;
                reduceImageViewHeight();
                filePreview.setImageResource(R.drawable.ic_file);
                finalMessage = getString(R.string.file_too_large_pdf);
            }

            Log.d(TAG, "selected file size: " + actualFileSize);
            // Checked after the preview is set: a 6,000,000-byte image fails the 5,000,000 limit,
            // so the pick is discarded by clearing attachmentRaw and hasChangedAttachment after
            // the size message.
            if (actualFileSize > maxSize) {
                //error, show message
                //reset, hide, return
                hideProgressDialog();
                showGenericDialog(getString(R.string.walif), finalMessage);
                hasChangedAttachment = false;
                attachmentRaw = null;
                return;
            }

            // Showing the preview depends on the URI scheme: content URIs need a first row from
            // the resolver, file URIs activate directly, and any other scheme leaves the preview
            // as it was.
            if (uriString.startsWith("content://")) {
                Cursor cursor = null;
                try {
                    cursor = getActivity().getContentResolver().query(resultUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        activateAttachment();
                    }
                } finally {
                    // The cursor is closed in finally so that a failing query or column lookup
                    // does not leak it.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (uriString.startsWith("file://")) {
                displayName = attachment.getName();
                activateAttachment();
            }
        } else {
            Log.d(TAG, "Failed to select attachment (FAKE resultcode)");
            Toast.makeText(getActivity(), getString(R.string.failed_to_pick_attachment), Toast.LENGTH_LONG).show();
            // Dropping the file reference keeps a later save from uploading an earlier pick.
            attachmentRaw = null;
        }

    }

    /**
     * MENU
     */
    @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save item handled in onOptionsItemSelected; the setHasOptionsMenu call in
        // setUpToolBar is what makes the framework call this.
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setUpToolBar() {
        // Casts the host to AppCompatActivity and makes this toolbar its action bar.
        if(toolbar!=null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.attachment_upper_case);
            setHasOptionsMenu(true);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide/show share the activity's action bar, so the toolbar and
        // menu are set up again each time this one becomes visible.
        if(!hidden) {
            setUpToolBar();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // With unsaved changes (canGoBack() false) the discard dialog opens and false is
            // returned; otherwise the screen is left as with the back key.
            case android.R.id.home:
                if (!canGoBack()) {
                    showConfirmDiscardChanges(getString(R.string.confirm_discard));
                    return false;
                }
                getActivity().onBackPressed();
                return true;
            // Falls through to the common return true, which marks the item as handled.
            case R.id.action_save:
                saveChanges();
        }
        return true;
    }

    /**
     * save all the changes regarding the attachment
     * provided that all required are present
     */
    private void saveChanges() {
        // There are three outcomes: a shown attachment with a valid title is uploaded or renamed,
        // a removed attachment with an empty title is deleted, and any other combination shows the
        // required-information alert.
        if (isAttachmentPresent) {
            if (!isTitlePresent()) {
                attachmentLayout.setError(getString(R.string.attachment_name_required));
            } else if (attachmentNameET.getText().toString().length() > TITLE_MAX_LENGTH) {
                attachmentLayout.setError(getString(R.string.attachment_length_exceeded));
            } else {
                startUpload();
                // Records the update event with the logged-in user's id after startUpload returns.
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_ATTACHMENT.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_ATTACHMENT.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_UPDATE_ATTACHMENT.getActionID(), params, getContext());
            }
        } else if (!isTitlePresent() && doRemove) {
            callRemoveAttachment();
        } else {
            showAlertRequiredDialog(getString(R.string.required_information_missing), getString(R.string.attachment_required_failed));
        }
    }

    /**
     * Method called when a file must be uploaded
     * In the previous step the user selected a file and should be uploaded
     */
    public void startUpload() {
        // A new local file takes the upload path; with no new file but a stored attachment,
        // uploadDocument only patches the title, because attachmentRaw is null.
        if (validateRequiredEditOrUpload()) {
            showProgressDialog(getString(R.string.upload_attachment));
            uploadDocument();
        } else if (attachmentAlreadyPresent) {
            //only change name => no upload
            showProgressDialog(getString(R.string.update_attachment_name));
            uploadDocument();
        } else {
            //no upload because missing obligatory fields
            showAlertRequiredDialog(getString(R.string.required_information_missing), getString(R.string.attachment_required_failed));
        }
    }

    /**
     * valide required fields to check if it's Edit or Upload
     *
     * @return boolean
     */
    private boolean validateRequiredEditOrUpload() {
        // True only when a picked file is still shown, that is, it has not been removed since the
        // pick.
        return (attachmentRaw != null && isAttachmentPresent);
    }

    /**
     * valide fields that are required
     * 1- must have an attachment
     * 2- must have name
     *
     * @return boolean
     */
    private boolean validateRequired() {
        // True only when an attachment is shown and the title field has text.
        if (isAttachmentPresent && (attachmentNameET.getText() != null && !attachmentNameET.getText().toString().isEmpty())) {
            return true;
        }
        if (!isAttachmentPresent && (attachmentNameET.getText() != null && !attachmentNameET.getText().toString().isEmpty())) {
        }
        return false;
    }

    /**
     * Is the Business ATTACHMENT title present
     *
     * @return true if Attachment title is present
     */
    private boolean isTitlePresent() {
        // An empty string counts as missing, while whitespace-only text counts as present.
        if (attachmentNameET.getText() != null && !attachmentNameET.getText().toString().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * upload the selected file, if any
     * update Attachment => Patch
     */
    protected void uploadDocument() {
        // Uploads the new file if there is one, patches the business with the resulting or
        // existing attachment id plus the title, then copies the patch body into businessObj.
        try {
            //get new attachment
            Attachment newAttachment = null;
            if (attachmentRaw != null) {
                // Returns the server attachment whose id goes into the patch; if the upload
                // throws, no patch is sent.
                newAttachment = DocumentUtils.startUpload(attachmentRaw, false);
            }//update business Attachment

            LocalBusinessPatchResource localBusinessPatchResource = getPatchBody(newAttachment);
            BusinessService businessService = new BusinessService();
            businessService.patchBusiness(businessObj.getId(), localBusinessPatchResource);
            // The local copy is updated from the request body that was sent, because the result of
            // patchBusiness is not read here.
            if (localBusinessPatchResource != null && localBusinessPatchResource.getAttachment() != null) {
                businessObj.setAttachmentId(localBusinessPatchResource.getAttachment().getId());
                if (localBusinessPatchResource.getAttachment().getTitle() != null) {
                    businessObj.setAttachmentTitle(WalifUtils.localizedDataToHashtable(localBusinessPatchResource.getAttachment().getTitle()));
                } else {
                    businessObj.setAttachmentTitle(WalifUtils.emptyLocalizedData());
                }
                businessObj.setAttachmentUrl(localBusinessPatchResource.getAttachment().getUrl());
            }
        } catch (HiDubaiApiCommonException e) {
            // Each failure path dismisses the progress dialog and returns before the change flags
            // are cleared, so the screen still counts as changed and the user can retry.
            ExceptionHandler.getInstance().handleException(e);
            hideProgressDialog();
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            hideProgressDialog();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
            showUploadError();
            return;
        }
        hideProgressDialog();
        hasChangedAttachment = false;
        hasTitleChanged = false;
        // A fresh upload also marks the attachment as stored through onUploadFinish; a rename-only
        // save shows the same dialog and sends the same broadcast directly.
        if (attachmentRaw != null) {
            onUploadFinish();
        } else {
            showSuccessfulDialog();
            // The broadcast on the application context announces the change to any registered
            // receiver.
            getActivity().getApplicationContext().sendBroadcast(new Intent("ATTACHMENT_EDITED"));
        }
    }

    public void showUploadError() {
        Toast.makeText(getActivity(), getString(R.string.failed_to_upload_attachment), Toast.LENGTH_LONG).show();
    }

    private LocalBusinessPatchResource getPatchBody(Attachment newAttachment) {
        LocalBusinessPatchResource localBusinessPatchResource = new LocalBusinessPatchResource();
        Attachment patchAttachment = new Attachment();
        // Uses the new upload's id when a file was sent, and otherwise keeps the current
        // attachment id so only the title changes.
        if (newAttachment != null) {
            patchAttachment.setId(newAttachment.getId());
        } else {
            patchAttachment.setId(businessObj.getAttachmentId());
        }
        //set new title for the PATCH call
        LocalizedString localizedString = new LocalizedString();
        // The single title field is sent as both the Arabic and the English value.
        localizedString.setAr(attachmentNameET.getText().toString());
        localizedString.setEn(attachmentNameET.getText().toString());
        patchAttachment.setTitle(localizedString);

        localBusinessPatchResource.setAttachment(patchAttachment);
        return localBusinessPatchResource;
    }

    /**
     * called on finish upload, to show successful state to user
     */
    protected void onUploadFinish() {
        // Marks the upload as stored, so later saves without a new file take the rename path.
        attachmentAlreadyPresent = true;
        hideProgressDialog();
        showSuccessfulDialog();
        getActivity().getApplicationContext().sendBroadcast(new Intent("ATTACHMENT_EDITED"));
    }

    /**
     * show a dialog for any success on Attachment update
     * <p>
     * shows if update is a success
     */
    public void showSuccessfulDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.successfully_updated))
                .setTitle(getString(R.string.walif))
                .setPositiveButton(getText(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming leaves the screen through the activity's back handling.
                        getActivity().onBackPressed();
                    }
                })
                .setTitle(getString(R.string.walif));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * show Alert for Info or required field
     *
     * @param title   String for Alert Title
     * @param message String for Alert Message
     */
    public void showAlertRequiredDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
               .setPositiveButton(getText(R.string.ok_got_it), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                .setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showGenericDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
               .setPositiveButton(getText(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showRemoveDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
               .setPositiveButton(getText(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming only resets the screen to add mode, and nothing is deleted until
                    // save; Cancel keeps the title that requestRemoveAttachment has already
                    // cleared.
                    onRemoveAttachment();
                }
            }).setNegativeButton(getText(R.string.hidubai_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showProgressDialog(String message) {
        // One dialog instance is reused, so repeated calls update its message instead of stacking
        // dialogs; it is not cancelable, so the user waits for hideProgressDialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Activity to get the File path
     */
    public void openFileBrowser() {
        // Opens a content picker filtered by mediaMimeType; the result arrives in onActivityResult
        // under REQUEST_ATTACHMENT.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Files.getContentUri("/"));
        intent.setType(mediaMimeType);
        startActivityForResult(intent, REQUEST_ATTACHMENT);
        // This broadcast is sent on every picker launch, before any result arrives.
        getActivity().sendBroadcast(new Intent("FAKE_REFRESH_BUSINESS"));
    }

    /**
     * Opener to choose between Image or PDF
     */
    public void openImageOrPdfChooser() {
        // Item order matters: index 0 selects image and any other index selects PDF, and the mime
        // type must be set before openFileBrowser reads it.
        final String items[] = {getString(R.string.media_image), getString(R.string.media_pdf)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.choose_media_upload));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    uploadType = 0;
                    mediaMimeType = IMAGE_MIMETYPE;
                    openFileBrowser();
                    dialog.cancel();
                } else {
                    uploadType = 1;
                    mediaMimeType = PDF_MIMETYPE;
                    openFileBrowser();
                    dialog.cancel();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the fragment leaves its activity, cancels the tasks registered under the tag,
        // interrupting those already running.
        BackgroundExecutor.cancelAll(CANCELATTACHMENTTAG, true);
        UiThreadExecutor.cancelAll(CANCELATTACHMENTTAG);
    }

    private void checkIfTitleHasChanged() {
        // Without a stored title, any text, even empty text, counts as a change.
        if (businessObj == null || businessObj.getAttachmentTitle() == null) {
            hasTitleChanged = true;
        } else if (attachmentNameET.getText().toString().equals(businessObj.getAttachmentTitle())) {
            //didn't change title
            hasTitleChanged = false;
        } else {
            hasTitleChanged = true;
        }
    }

    public void showConfirmDiscardChanges(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(title)
                .setNegativeButton(getText(R.string.go_back), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Setting the flag before onBackPressed makes canGoBack return true on the
                        // next check.
                        isCancelled = true;
                        getActivity().onBackPressed();
                    }
                }).setPositiveButton(getText(R.string.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //save
                        dialog.dismiss();
                        // Runs the same validation as the save menu item, so a failed check leaves
                        // the user on the screen with the error shown.
                        saveChanges();
                    }
                })
                .setTitle(R.string.app_name);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public boolean canGoBack() {
        // isCancelled overrides the change flags once the user has chosen to go back.
        if (isCancelled) {
            return true;
        }
        //didn't change attachment, didn't change title
        return !hasChangedAttachment && !hasTitleChanged;
    }


}
