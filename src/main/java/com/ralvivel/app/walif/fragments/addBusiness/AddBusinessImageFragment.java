/*
 * Add-business step that lets the user pick a hero image, shows it, uploads it and passes the
 * returned id to the host activity. Tapping the image opens CustomImagePickerActivity with
 * REQUEST_IMAGE; the result reaches onResultImagePicker, which hands one picked image to
 * startUpload. startUpload decodes the file, shows the bitmap, uploads it as type and on success
 * calls setHeroImage on AddBusinessActivity; every failure path hides the loader first. nextBtn
 * goes to the license step and skipBtn to the recap step, both by casting the host to
 * AddBusinessActivity_.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.ImageUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.File;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class AddBusinessImageFragment extends BaseFragment {
    private static final String TAG = "addBusinessImage";

    /**
     * Request code the picker result must carry for onActivityResult to route it to
     * onResultImagePicker.
     */
    private static final int  REQUEST_IMAGE=51;
    private static final String  IMAGE_MIMETYPE="image/*";
    /**
     * Tag for queued background and UI-thread tasks; onDetach cancels everything registered under
     * it.
     */
    private static final String cancelAddBusinessImageTag = "cancelAddBusinessImageTag";

    ImageView imageIV;

    TextView skipBtn;
    private static final double IMAGE_MAX_SIZE = 1500 * 1000D;

    /**
     * Set to BIZ_HERO by the constructor; its request code goes with the image id to setHeroImage.
     */
    private ImageUtils.UploadType type;
    /**
     * Holds the last upload result; stays null until an upload returns one.
     */
    private ImageResource response;

    private File imageRaw;
    private ProgressDialog progressDialog;

    public AddBusinessImageFragment(){
        this.type = ImageUtils.UploadType.BIZ_HERO;
        this.response = null;
        this.imageRaw = null;
    }

    public void initUI(){
        initSpannable();
    }

    private void initSpannable(){
        try {
            String fulltext = skipBtn.getText().toString();
            SpannableString ss = new SpannableString(fulltext);
            // Colors characters 0 to 38 grey and from 39 to the end aqua. If the text has fewer
            // than 39 characters setSpan throws and the catch leaves the label unstyled.
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_light_grey2)), 0, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_aqua)), 39, fulltext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            skipBtn.setText(ss);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves on to the license step whether or not an image was uploaded.
     */
    void nextBtn() {
        ((AddBusinessActivity_) getActivity()).pushFragment( AddBusinessLicenseFragment_.builder().build());
    }

    void uploadBtn() {
        openFileBrowser();
    }

    void skipBtn() {
        ((AddBusinessActivity_) getActivity()).pushFragment( AddBusinessRecapFragment_.builder().build());
    }

    public void openFileBrowser() {
        // use custom implement
        startCustomUIForImagePicking();
    }

    private void startCustomUIForImagePicking() {
        Intent intent = new Intent(getActivity(), CustomImagePickerActivity.class);
        // The picked images come back through onActivityResult under REQUEST_IMAGE.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    void onResultImagePicker(int resultCode, Intent data) {
        // if request in cancelled or something go wrong
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // else continue
        if ( data != null ) {
            List<Image> extras = ImagePicker.getImages(data);
            // Only the image at WalifUtils.ZERO_VALUE is uploaded; any others picked are ignored.
            if(!WalifUtils.isEmpty(extras)){
                // Exceptions while starting the upload are swallowed, so the pick is dropped
                // without a message.
                try {
                    startUpload(extras.get(WalifUtils.ZERO_VALUE));
                }catch (Exception e){

                }
            }
        }
    }

    public void startUpload(Image image) {
        // The loader appears first; each exit path below calls hideLoader so the non-cancelable
        // dialog does not stay up.
        showLoader();

        try {
            // The same decoded bitmap is shown and uploaded, so the preview matches what is sent.
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(image.getPath());
            updateImage(bitmap);
            response = ImageUtils.startUpload(bitmap, type, false);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            hideLoader();
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            hideLoader();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            hideLoader();
            showGenericDialog(getResources().getString(R.string.walif), getResources().getString(R.string.upload_error));
            return;
        }

        // A null response without an exception still counts as failure: the user sees
        // failed_image_upload and no id is stored.
        if (response != null)
        {
            setRequest(response.getId());
        } else {
            showGenericDialog(getString(R.string.walif), getString(R.string.failed_image_upload));
        }
        hideLoader();
    }

    private void setRequest(String id){
        ((AddBusinessActivity) getActivity()).setHeroImage(type.getRequestCode(), id);
    }


    public void showLoader() {
        // The dialog is created once and reused; indeterminate and not cancelable, so the user
        // cannot dismiss it during an upload.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    public void hideLoader() {
        // Does nothing if showLoader never ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the fragment has left its activity, pending tasks under the tag are cancelled; true
        // lets BackgroundExecutor interrupt a running one, so queued UI updates do not run against
        // a detached fragment.
        BackgroundExecutor.cancelAll(cancelAddBusinessImageTag, true);
        UiThreadExecutor.cancelAll(cancelAddBusinessImageTag);
    }

    /**
     * Decodes the file and shows it; invalidate asks for a redraw. Failures such as a null imageIV
     * after the view is gone are only printed.
     */
    public void updateImage(String filepath){
        try{
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(filepath);
            imageIV.setImageBitmap(bitmap);
            imageIV.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The catch covers a null imageIV when the view has already been destroyed.
     */
    public void updateImage(Bitmap bitmap){
        try {
            imageIV.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showAlertRequiredDialog(String title, String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(content)
                // Add action buttons
                .setPositiveButton(getText(R.string.ok_got_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same one-button shape as showAlertRequiredDialog but labeled hidubai_ok; startUpload uses it
     * for its error messages.
     */
    public void showGenericDialog(String title, String content){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(content)
                // Add action buttons
                .setPositiveButton(getText(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle(title);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
