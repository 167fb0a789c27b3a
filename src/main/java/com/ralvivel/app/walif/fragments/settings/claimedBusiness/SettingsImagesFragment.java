/*
 * Business-images settings screen: shows the business's current thumbnail and hero images and lets
 * the user replace either one. A pick opens a custom image picker under a request code. The
 * matching result handler stores the slot being replaced in type, and upload decodes the chosen
 * file, sends it and keeps the returned image resource in response. patchBusiness then reads type
 * and response to patch the matching slot, logs an analytics event, reloads the business and calls
 * refreshBusiness, which shows a success alert and redraws both images. type and response are
 * shared fields, so type must be set before upload and response before patchBusiness.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessPatchResourceUploadedImages;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.ImageUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.io.IOException;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class SettingsImagesFragment extends ClaimedGenericFragment {
    /**
     * Id under which onDetach cancels both background and UI-thread tasks.
     */
    private static final String CANCELSETTINGSIMAGEFRAGMENT = "CANCELSETTINGSIMAGEFRAGMENT";
    /**
     * Separate request codes let the result routing tell which slot a picked image belongs to.
     */
    private static final int REQUEST_CODE_PROFILE_PICKER = 2000;
    private static final int REQUEST_CODE_HERO_PICKER = 2001;

    private ProgressDialog progressDialog;
    /**
     * Image resource returned by the last upload; patchBusiness sends its id.
     */
    private ImageResource response = null;
    /**
     * Slot being replaced, set by a picker result handler just before upload; it stays null until
     * the first pick.
     */
    private ImageUtils.UploadType type = null;

    TextView trade_licence_numberTV;

    ImageView profile_img;

    ImageView hero_img;

    Toolbar toolbar;

    UserService userService;

    BusinessService businessService;

    void initUI() {
        // Assumes the host is an AppCompatActivity; the cast throws for any other activity.
        AppCompatActivity parent = (AppCompatActivity) getActivity();
        parent.setSupportActionBar(toolbar);

        toolbar.setTitle(R.string.business_images);

        // Non-cancelable indeterminate dialog stored in the inherited spinner field;
        // showAlertDialog dismisses it before showing its alert.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .cancelable(false)
                .progress(true, 0)
                .build();
        updateImages();
    }

    public void refreshBusiness() {
        try {
            // Refetches by id so the new image URLs appear; each failure kind goes to its own
            // ExceptionHandler method, and the loader is hidden before returning without any
            // alert.
            business = Business.fromDTO(businessService.getBusinessDetails(business.getId()));
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            hideLoader();
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            hideLoader();
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            hideLoader();
            return;
        }
        // The success alert and redraw happen only when the reload succeeded.
        showAlertDialog(getString(R.string.successfully_updated));
        updateImages();
    }

    public void updateImages() {
        // With no business nothing is drawn; a null or empty URL leaves that image view as it is
        // instead of showing the placeholder.
        if (business!= null) {
            if(business.getImageUrl() != null && !business.getImageUrl().isEmpty()) {
                // Glide shows the placeholder pattern while the URL loads.
                Glide.with(getActivity())
                        .asDrawable()
                        .load(business.getImageUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder_pattern))
                        .into(profile_img);
             }

            if(business.getHeroUrl() != null && !business.getHeroUrl().isEmpty()) {
                Log.d("Walif", "hero url: " + business.getHeroUrl());
                Glide.with(getActivity())
                        .asDrawable()
                        .load(business.getHeroUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder_pattern))
                        .into(hero_img);
             }
        }
    }

    public void upload(Image image){
        // The loader opened here is closed on every failure path below, or otherwise later by
        // patchBusiness.
        showLoader();
        Bitmap original = null;
        try {
            //get thumbnail form path
            original = ImageUtils.decodeSampledBitmap(image.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            hideLoader();
            showAlertDialog(getResources().getString(R.string.upload_error));
            return;
        }
        try {
            // The upload uses the slot in type, and its result goes to the shared response field;
            // a thrown exception and a null result both end in the same failed-upload alert.
            response = ImageUtils.startUpload(original, type, true);
        } catch (Exception e) {
            e.printStackTrace();
            hideLoader();
            showAlertDialog(getString(R.string.failed_image_upload));
            return;
        }

        if (response != null) {
            patchBusiness();
        } else {
            hideLoader();
            showAlertDialog(getString(R.string.failed_image_upload));
        }
    }

    void pickProfile(){
        browsePictures(REQUEST_CODE_PROFILE_PICKER);
    }

    void pickHero(){
        browsePictures(REQUEST_CODE_HERO_PICKER);
    }

    private void browsePictures(int code){
        startCustomUI(code);
    }

    /**
     * Builds the picker configuration and passes it to CustomImagePickerActivity under the config
     * class's simple name as the extra key; the request code comes back with the result, so the
     * caller can tell the slots apart.
     */
    private void startCustomUI(int call) {
        ImagePickerConfig config = new ImagePickerConfig();

        config.setReturnMode(ReturnMode.ALL);
        config.setMode(1);
        config.setImageLoader(new DefaultImageLoader());
        config.setShowCamera(true);
        config.setImageTitle("Select the picture");
        config.setArrowColor(Color.WHITE);
        config.setFolderMode(false);
        config.setImageDirectory("Camera");
        config.setOnlyVideo(false);
        Intent intent=new Intent(getActivity(), CustomImagePickerActivity.class);
        intent.putExtra(ImagePickerConfig.class.getSimpleName(),config);
        startActivityForResult(intent,call);
    }

    void onResultProfilePicker(int resultCode, Intent intent) {
        Image image;
        // A cancelled pick or missing data does nothing; if several images come back only the
        // first is used, e.g. a list of three uploads images.get(0) as the thumbnail.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            List<Image> images = ImagePicker.getImages(intent);
            if (!WalifUtils.isEmpty(images)) {
                image = images.get(0);
                // Set before upload because patchBusiness reads it to choose the slot.
                type = ImageUtils.UploadType.BIZ_THUMBAIL;
                upload(image);
            }
        }
    }

    void onResultHeroPicker(int resultCode, Intent intent) {
        Image image;
        // Same flow as the profile result, but it marks the hero slot.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            List<Image> images = ImagePicker.getImages(intent);
            if (!WalifUtils.isEmpty(images)) {
                image = images.get(0);
                type = ImageUtils.UploadType.BIZ_HERO;
                upload(image);
            }
        }
    }

    public void showLoader() {
        // A new dialog is created on every call, and hideLoader dismisses only the most recent
        // one.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
    }

    public void hideLoader() {
        // The null check covers a call made before any loader was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void patchBusiness() {
        LocalBusinessPatchResource obj = new LocalBusinessPatchResource();
        LocalBusinessPatchResourceUploadedImages ima = new LocalBusinessPatchResourceUploadedImages();
        // type decides which slot gets the new image id; for any other type obj is sent with no
        // image set.
        if(type.equals(ImageUtils.UploadType.BIZ_HERO)) {

            // The analytics bundle carries the event name and category plus the logged-in user id
            // and the business id and name.
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_HERO_IMAGE.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_HERO_IMAGE.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", business.getId());
            bundle.putString("businessName", business.getName());

            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_HERO_IMAGE.getActionID(), bundle, getContext());

            // Only the uploaded id and a public flag are sent, so the patch refers to the stored
            // image instead of carrying image data.
            ImageResource tempImage = new ImageResource();
            tempImage.setId(response.getId());
            tempImage.setPublic(true);
            obj.setHero(tempImage);
        } else if(type.equals(ImageUtils.UploadType.BIZ_THUMBAIL)) {

            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_THUMBNAIL_IMAGE.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_THUMBNAIL_IMAGE.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", business.getId());
            bundle.putString("businessName", business.getName());

            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_THUMBNAIL_IMAGE.getActionID(), bundle, getContext());

            ImageResource tempImage = new ImageResource();
            tempImage.setId(response.getId());
            tempImage.setPublic(true);
            obj.setThumbnail(tempImage);
        }
        try {
            // Patches, then refetches so business is current before refreshBusiness fetches it
            // again and reports the outcome.
            businessService.patchBusiness(business.getId(), obj);
            business = Business.fromDTO(businessService.getBusinessDetails(business.getId()));
        } catch (HiDubaiApiCommonException e) {
            hideLoader();
            ExceptionHandler.getInstance().handleException(e);
            return;
        } catch (HiDubaiApiSilentException e) {
            hideLoader();
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            hideLoader();
            showToast(getString(R.string.failed_image_upload));
            return;
        }
        hideLoader();
        refreshBusiness();
    }

    public void showToast(String mesg) {
        // A toast is shown only while the fragment is visible, and it uses the application context
        // from the Facebook SDK instead of the fragment's context.
        if (!isVisible())
            return;
        Toast.makeText(FacebookSdk.getApplicationContext(), mesg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setBusiness(Business  business)
    {
        // Until this is set, updateImages draws nothing.
        this.business = business;
    }

    @Override
    public void showAlertDialog(String mesg) {
        // The alert can't be dismissed by back or by touching outside; only the OK button closes
        // it.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(mesg)
                .setCancelable(false)
                .setPositiveButton(getResources().getText(R.string.hidubai_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .create();
        // The shared loading spinner is dismissed first so it does not stay on top of the alert.
        spinner.dismiss();
        alertDialog.show();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels this fragment's background tasks, interrupting running ones, and drops its
        // queued UI-thread tasks so none of them touch the detached fragment.
        BackgroundExecutor.cancelAll(CANCELSETTINGSIMAGEFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELSETTINGSIMAGEFRAGMENT);
    }
}
