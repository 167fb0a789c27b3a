/*
 * Shows a business's media gallery in a two-column grid and lets the user upload a new image or
 * video to it, or, in select mode, pick an item for a showcase slot. initUI wires up the grid,
 * filter spinner and toolbar. It then calls getPersonalGallery, which fetches the business's own
 * media and chains into getCustomersGallery. That method merges in customer media and pushes the
 * list chosen by activeFilterId into the adapter's URL list and URL-to-video map. Tapping the
 * first tile opens a chooser that sets uploadType and launches the picker, and the picked result
 * reaches onUploadFile, which uploads the image directly or transcodes the video first before
 * attaching the media to the business behind a non-cancelable progress dialog.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.model.Image;
import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CustomImagePickerActivity;
import com.ralvivel.app.walif.activities.PhotoDetailActivity_;
import com.ralvivel.app.walif.adapters.MediaAdapter;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.UploadImageResponse;
import com.ralvivel.app.walif.aws.model.UploadRequest;
import com.ralvivel.app.walif.aws.model.UploadRequestResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaGridLayoutManager;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.ImageUtils;
import com.ralvivel.app.walif.utils.VideoUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.WalifVideoEncodingStrategy;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import net.ypresto.androidtranscoder.MediaTranscoder;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * The setters for business ID, select mode, showcase list and current showcase URL must be called
 * before initUI. initUI passes those values to the adapter, and the gallery fetches use the
 * business ID.
 */
public class BusinessMediaFragment extends BaseFragment {


    /**
     * Broadcast action sent after an image or video is attached to the business, and again when
     * the user confirms the video notice.
     */
    public static final String ON_CHANGED_GALLERY = "ON_CHANGED_GALLERY";
    RecyclerView recyclerView;
    Toolbar toolbar;
    TipsService tipsService;
    private ProgressDialog progressDialog;
    private String businessID;

    /**
     * When true, tapping a tile picks it for a showcase slot and shows the showcase toolbar; when
     * false, tapping opens the detail view. It is read in initUI, so later changes do not reach
     * the adapter already built.
     */
    private boolean isSelectMode = false;
    /**
     * Personal and customer items as fetched; allMedia holds the personal items followed by the
     * customer items and is rebuilt on each fetch.
     */
    List<LocalBusinessGalleryResource> personalMedia = new ArrayList<LocalBusinessGalleryResource>();
    List<LocalBusinessGalleryResource> customersMedia = new ArrayList<LocalBusinessGalleryResource>();
    List<LocalBusinessGalleryResource> allMedia = new ArrayList<LocalBusinessGalleryResource>();
    /**
     * Index of the active filter, matching the spinner positions: 0 all, 1 personal, 2 customers.
     * getSelectedList treats any other value as all.
     */
    int activeFilterId = 0;
    MediaAdapter mAdapter;
    /**
     * Adapter data: index 0 is always a null placeholder for the upload tile, followed by the URLs
     * of the filtered list in order, so grid position p shows list item p-1.
     */
    private List<String> mDataset = new ArrayList<String>();

    /**
     * Maps each URL to whether its item is a video, and the placeholder key null maps to false.
     * Items sharing a URL collapse into one entry, holding the last value written.
     */
    private Map<String, Boolean> mDatasetMap = new HashMap<>();
    private static final String TAG = "BusinessMediaFragment";

    private static final int REQUEST_IMAGE = 2000;
    private static final int REQUEST_VIDEO = 2001;
    /**
     * The picked image, kept between the picker result and onUploadFile; videoFile plays the same
     * role for a picked video path.
     */
    Image imgResult = null;
    private Future<Void> mFuture;
    String videoFile = null;
    Drawable empty_gallery_icon;
    Spinner filterSpinner;
    ProgressBar progressBarSimpleRecyclerView;

    BusinessService businessService;
    /**
     * 0 for image and 1 for video, set by the chooser and read by onUploadFile. It is static, so
     * every instance of this fragment shares it.
     */
    private static int uploadType;
    /**
     * Tag under which background and UI-thread tasks are registered, so onDetach can cancel them
     * together.
     */
    private static final String cancelBusinessMediaTag = "cancelBusinessMediaTag";
    FrameLayout showcase_toolbar;
    private List<LocalBusinessGalleryResource> mShowCase;
    /**
     * Slot index sent as NEW_IMAGE_POSITION when an item is picked in select mode.
     */
    private int showmediaPosition;
    /**
     * URL of the item already in the showcase slot; picking that same item does nothing.
     */
    private String mCurrentShowcaseUrl;


    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    public void initUI() {
        initSpinner();
        getActivity().setTitle(R.string.gallery);

        // Setup toolbar
        if (isSelectMode) {
            showcase_toolbar.setVisibility(View.VISIBLE);
            toolbar.setTag(0);
            toolbar.setTitle(R.string.media_from_showcase_title);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            TextView toolbarTitle = WalifUtils.getActionBarTitleView(toolbar);
            if (toolbarTitle != null) {
                toolbarTitle.setText(getString(R.string.media_from_showcase_title));
            }
        } else {
            showcase_toolbar.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }
        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager gridLayoutManager = new NpaGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is built with mDataset and mDatasetMap, which updateMediaData clears and
        // refills in place before notifying the adapter.
        mAdapter = new MediaAdapter(mDataset, mDatasetMap, isSelectMode, mShowCase, mCurrentShowcaseUrl);

        recyclerView.setAdapter(mAdapter);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the upload placeholder; any other position p is item p-1 of the
                // filtered list, so tapping position 3 reads index 2. The filter is resolved at
                // tap time to match the list on screen.
                if (position > 0) {
                    List<LocalBusinessGalleryResource> filterData = new ArrayList<>();
                    switch (activeFilterId) {
                        case 0:
                            filterData = allMedia;
                            break;
                        case 1:
                            filterData = personalMedia;
                            break;
                        case 2:
                            filterData = customersMedia;
                            break;

                    }

                    if (isSelectMode) {  // show case select
                        if (getContext() != null) {
                            // The size check keeps p-1 in range: with 2 items, position 3 fails
                            // and the tap is ignored. Items whose URL equals the current showcase
                            // URL are ignored too.
                            if (filterData.size() >= position && !filterData.get(position - 1).getUrl().equals(mCurrentShowcaseUrl)) {
                                Intent intent = new Intent("SHOWCASE_ADD");
                                String id = filterData.get(position - 1).getId();
                                String url = filterData.get(position - 1).getUrl();
                                intent.putExtra("ID_IMAGE", id);
                                // The receiver gets the target slot, the item's index within the
                                // filtered list and its video flag; the fragment then leaves
                                // through the back action.
                                intent.putExtra("NEW_IMAGE_POSITION", showmediaPosition);
                                intent.putExtra("OLD_IMAGE_POSITION", position - 1);
                                intent.putExtra("IS_NEW_VIDEO", mDatasetMap.get(url));
                                getContext().sendBroadcast(intent);
                                getActivity().onBackPressed();
                            }
                        }
                    } else {  // common mode
                        // Owner rights apply only to items found in the personal list; if the
                        // position is out of range the detail view opens as non-owner.
                        boolean isBusinessMine = false;

                        if (filterData.size() >= position) {
                            isBusinessMine = isPhotoMine(filterData.get(position - 1).getId());
                        }

                        // The detail screen receives every item of the filtered list and starts at
                        // the tapped one.
                        PhotoDetailActivity_.intent(getActivity())
                                .businessId(businessID)
                                .isBusinessOwner(isBusinessMine)
                                .imagesObj(createImageResourceModels(filterData, businessID))
                                .position(position - 1)
                                .isPersonal(false)
                                .inSettingsBusiness(true)
                                .start();
                    }
                } else {
                    openImageOrVideoChooser();
                }

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        // Shows the progress bar until updateMediaData hides it. The personal fetch must run first
        // because it rebuilds allMedia, which the customer fetch then appends to.
        toogleProgressBar(true);
        allMedia.clear();
        getPersonalGallery();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Running background tasks under the tag are interrupted, and pending UI-thread tasks
        // under it are dropped.
        BackgroundExecutor.cancelAll(cancelBusinessMediaTag, true);
        UiThreadExecutor.cancelAll(cancelBusinessMediaTag);
    }

    /**
     * Linear scan of personalMedia by ID; returns false when the list is empty or has no match.
     */
    private boolean isPhotoMine(String id) {
        boolean isMine = false;
        for (LocalBusinessGalleryResource item : personalMedia) {
            if (item.getId().equals(id)) {
                isMine = true;
                break;
            }
        }
        return isMine;
    }


    private void initSpinner() {
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.showcase_type, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        filterSpinner.setAdapter(adapter);

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
                // Each case renders its list and records the filter id. updateMediaData does not
                // read activeFilterId, so the order of the two steps has no effect. Positions
                // outside 0 to 2 change nothing.
                switch (position) {
                    case 0:
                        updateMediaData(allMedia);
                        activeFilterId = 0;
                        break;
                    case 1:
                        updateMediaData(personalMedia);
                        activeFilterId = 1;
                        break;
                    case 2:
                        updateMediaData(customersMedia);
                        activeFilterId = 2;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    List<LocalBusinessGalleryResource> getSelectedList() {
        switch (activeFilterId) {
            case 0:
                return allMedia;
            case 1:
                return personalMedia;
            case 2:
                return customersMedia;
        }
        return allMedia;
    }

    /**
     * Rebuilds the adapter data from the given list. It returns without changes when the fragment
     * is not visible or the list is null, so data fetched while hidden appears only after a later
     * call, such as a spinner selection.
     */
    void updateMediaData(List<LocalBusinessGalleryResource> list) {
        if (!isVisible() || list == null) {
            return;
        }
        toogleProgressBar(false);
        mDataset.clear();
        mDatasetMap.clear();
        // Notifying right after clearing lets the grid drop the old items before the new ones are
        // added.
        mAdapter.notifyDataSetChanged();

        // The null placeholder is re-added on every rebuild, so the upload tile stays at position
        // 0 even for an empty list.
        mDataset.add(null);
        mDatasetMap.put(null, false);
        for (int i = 0; i < list.size(); i++) {
            final LocalBusinessGalleryResource arg = list.get(i);
            String url = arg.getUrl();
            mDataset.add(url);
            // The video flag is true only when the media subclass is exactly "VIDEO"; a null
            // subclass counts as an image.
            mDatasetMap.put(url, "VIDEO".equals(arg.getMediaSubClass()));
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null && recyclerView != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the progress bar view is absent.
     */
    public void toogleProgressBar(boolean visiblity) {
        if (progressBarSimpleRecyclerView == null) {
            return;
        }
        progressBarSimpleRecyclerView.setVisibility(visiblity ? View.VISIBLE : View.GONE);
    }


    /**
     * Fetches the business's own media and then calls getCustomersGallery, so one call refreshes
     * both lists and the display. Any API failure goes to the exception handler and leaves the
     * personal list empty.
     */
    public void getPersonalGallery() {
        personalMedia.clear();
        LocalBusinessGalleryResponse localBusinessGalleryResponse = null;
        try {
            localBusinessGalleryResponse = businessService.getPersonalMedia(businessID);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        // Images are added before other media, and either field may be null on its own.
        if (localBusinessGalleryResponse != null && localBusinessGalleryResponse.getEmbedded() != null && (localBusinessGalleryResponse.getEmbedded().getMedias() != null || localBusinessGalleryResponse.getEmbedded().getImages() != null)) {
            if (localBusinessGalleryResponse.getEmbedded().getImages() != null) {
                personalMedia.addAll(localBusinessGalleryResponse.getEmbedded().getImages());
            }
            if (localBusinessGalleryResponse.getEmbedded().getMedias() != null) {
                personalMedia.addAll(localBusinessGalleryResponse.getEmbedded().getMedias());
            }
        }
        // allMedia is reset here even when the fetch failed, so it never keeps items from an
        // earlier load.
        allMedia.clear();
        allMedia.addAll(personalMedia);
        getCustomersGallery();
    }


    /**
     * Fetches customer media, appends it to allMedia after the personal items and then renders the
     * active filter. It must follow getPersonalGallery, which resets allMedia; called on its own,
     * it appends the customer items to allMedia again.
     */
    public void getCustomersGallery() {
        customersMedia.clear();
        LocalBusinessGalleryResponse localBusinessGalleryResponse = null;
        try {
            localBusinessGalleryResponse = businessService.getCustomersMedia(businessID);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        if (localBusinessGalleryResponse != null && localBusinessGalleryResponse.getEmbedded() != null && (localBusinessGalleryResponse.getEmbedded().getMedias() != null || localBusinessGalleryResponse.getEmbedded().getImages() != null)) {
            if (localBusinessGalleryResponse.getEmbedded().getImages() != null) {
                customersMedia.addAll(localBusinessGalleryResponse.getEmbedded().getImages());
            }
            if (localBusinessGalleryResponse.getEmbedded().getMedias() != null) {
                customersMedia.addAll(localBusinessGalleryResponse.getEmbedded().getMedias());
            }
            allMedia.addAll(customersMedia);
        }
        // Rendering runs even after a failed fetch, so the progress bar is hidden and the grid
        // shows whatever was loaded.
        updateMediaData(getSelectedList());
    }

    /**
     * Converts each gallery item for the detail screen, setting the business ID only when id is
     * non-null.
     */
    private ArrayList<ImageResourceModel> createImageResourceModels(List<LocalBusinessGalleryResource> images, String id) {
        ArrayList<ImageResourceModel> imageResourceModels = new ArrayList<>();
        for (LocalBusinessGalleryResource item : images) {
            ImageResourceModel model = ImageResourceModel.fromDTO(item);
            if (id != null) {
                model.setBusinessId(id);
            }
            imageResourceModels.add(model);
        }
        return imageResourceModels;
    }

    private ArrayList<ImageResourceModel> createImageResourceModels(List<ImageResource> images) {
        ArrayList<ImageResourceModel> imageResourceModels = new ArrayList<>();
        for (ImageResource item : images) {
            imageResourceModels.add(ImageResourceModel.fromDTO(item));
        }
        return imageResourceModels;
    }


    /**
     * The order of the items fixes the chosen index: 0 is image and 1 is video, and any other
     * index is treated as video.
     */
    public void openImageOrVideoChooser() {
        String[] items = {getString(R.string.media_image), getString(R.string.media_video)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, items);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.choose_media_upload));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    uploadType = 0;
                    startCustomUIForImageOrVideo(true);
                    dialog.cancel();
                } else {
                    uploadType = 1;
                    startCustomUIForImageOrVideo(false);
                    dialog.cancel();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only the image picker offers the camera, and the video picker is limited to videos. The two
     * request codes tell the results apart.
     */
    private void startCustomUIForImageOrVideo(boolean image) {

        ImagePickerConfig config = new ImagePickerConfig();
        config.setReturnMode(ReturnMode.ALL);
        config.setMode(1);
        config.setImageLoader(new DefaultImageLoader());
        config.setShowCamera(image);
        config.setFolderMode(false);
        config.setArrowColor(Color.WHITE);
        config.setOnlyVideo(!image);
        config.setImageDirectory("Camera");
        Intent intent = new Intent(getActivity(), CustomImagePickerActivity.class);
        if (image) {
            config.setImageTitle("Select the picture");
            intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);
            startActivityForResult(intent, REQUEST_IMAGE);
        } else {
            config.setImageTitle("Select the video");
            intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);

            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    /**
     * Receives the picker result for an image. A cancelled result or a null intent is ignored, and
     * an empty selection shows a toast. Otherwise only the first picked image is uploaded.
     */
    void onResultImage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);
            if (WalifUtils.isEmpty(images)) {
                Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
                return;
            }
            imgResult = images.get(0);
            onUploadFile();
        }
    }


    /**
     * Same flow as onResultImage for videos, keeping only the path of the first pick.
     */
    void onResultVideo(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);
            if (WalifUtils.isEmpty(images)) {
                Toast.makeText(getActivity(), "Invalid selection", Toast.LENGTH_LONG).show();
                return;
            }
            videoFile = images.get(0).getPath();
            onUploadFile();
        }

    }

    /**
     * Shows the progress bar and reloads both lists, but only while the fragment is attached to an
     * activity.
     */
    public void refreshGallery() {
        toogleProgressBar(true);
        if (getActivity() != null && isAdded()) {
            Log.d("Walif", "call changed gallery");
            clearList();
            getPersonalGallery();
        }
    }

    /**
     * Clears allMedia and the video map and notifies the adapter. mDataset keeps its URLs until
     * the next updateMediaData rebuilds it.
     */
    public void clearList() {
        allMedia.clear();
        mDatasetMap.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends an analytics event with the business name, then uploads according to uploadType. A
     * failure while fetching the business details for the event is handled and does not stop the
     * upload. Returns early if the fragment is no longer attached.
     */
    public void onUploadFile() {
        Log.d("Walif", "Value of isSelectMode " + isSelectMode);
        if (getActivity() == null || !isAdded()) {
            return;
        }
        try {
            LocalBusinessDetailedResource localBusinessDetailedResource = businessService.getBusinessDetails(businessID);
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_UPLOAD_MEDIA.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_UPLOAD_MEDIA.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("businessID", businessID);
            bundle.putString("businessName", localBusinessDetailedResource.getBusinessName().getEn());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_VIEW_UPLOAD_MEDIA.getActionID(), bundle, getContext());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        Log.d("Walif", "call ON_UPLOAD_FILE");

        // The dialog cannot be cancelled, so every branch below has to reach hideDialog. In the
        // image branch, an exception thrown by the upload also dismisses the dialog.
        showDialog(getString(R.string.loading));
        // The image branch needs both uploadType 0 and a picked path. If it fails and the video
        // branch does not match either, the final else hides the dialog.
        if (uploadType == 0 && imgResult != null && imgResult.getPath() != null) {

            try {


                // The image is decoded with sampling before upload. patchImageUpload then attaches
                // the returned resource ID to the business and hides the dialog itself.
                ImageResource resource = ImageUtils.startUpload(ImageUtils.decodeSampledBitmap(imgResult.getPath()), ImageUtils.UploadType.BIZ_MEDIA, true);
                if (resource != null) {
                    patchImageUpload(resource.getId());
                } else {
                    Log.e("Walif", "FailedUpload");
                    hideDialog();
                    showToast(getString(R.string.failed_image_upload));
                }
            } catch (HiDubaiApiCommonException e) {
                hideDialog();
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                hideDialog();
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                hideDialog();
                e.printStackTrace();
            }

        } else if (uploadType == 1 && !TextUtils.isEmpty(videoFile)) {

            final ContentResolver resolver = getActivity().getContentResolver();
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // The picked path is wrapped in a content URI under the package name plus ".utils"
                // authority and opened read-only. The descriptor stays open until a transcode
                // callback or an error closes it.
                parcelFileDescriptor = resolver.openFileDescriptor(FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".utils",
                        new File(videoFile)), "r");

                // Transcoded files go to an "outputs" folder in the app's external files
                // directory, created on first use.
                File outputDir = new File(getActivity().getExternalFilesDir(null), "outputs");

                if (!outputDir.exists()) {
                    outputDir.mkdir();
                }
                // createTempFile inserts a unique part between the "walif_" prefix and the ".mp4"
                // suffix, so successive uploads do not overwrite each other.
                final File file = File.createTempFile("walif_", ".mp4", outputDir);
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                // A final copy is needed so the anonymous listener can close the descriptor.
                final ParcelFileDescriptor finalParcelFileDescriptor = parcelFileDescriptor;
                final long startTime = SystemClock.uptimeMillis();

                MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                    @Override
                    public void onTranscodeProgress(double progress) {
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        // On success the descriptor is closed before uploading. completePatch
                        // receives the transcoded file rather than the picked one, and it hides
                        // the dialog when done.
                        Log.d(TAG, "transcoding took " + (SystemClock.uptimeMillis() - startTime) + "ms");
                        onTranscodeFinished(true, "transcoded file placed on " + file, finalParcelFileDescriptor);
                        FileProvider.getUriForFile(getActivity(), WalifEndpointUtils.getFileProviderAuthority(), file);
                        String videoFile = file.getAbsolutePath();
                        completePatch(videoFile);

                    }

                    @Override
                    public void onTranscodeCanceled() {
                        onTranscodeFinished(false, "Transcoder canceled.", finalParcelFileDescriptor);
                        showToast("Transcode canceled");
                        hideDialog();
                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {
                        onTranscodeFinished(false, "Transcoder error occurred.", finalParcelFileDescriptor);
                        // A source with no video or audio track gets a specific message; any other
                        // failure shows a generic toast.
                        if ("extractor does not contain video and/or audio tracks.".equals(exception.getMessage())) {
                            showToast(getString(R.string.video_no_audio_not_supported));
                        } else {
                            showToast("Transcode failed");
                        }
                        hideDialog();
                    }
                };

                Log.d(TAG, "transcoding into " + file);
                // The transcode runs asynchronously and reports through the listener; the returned
                // future is kept in mFuture.
                mFuture = MediaTranscoder.getInstance().transcodeVideo(fileDescriptor, file.getAbsolutePath(),
                        new WalifVideoEncodingStrategy(800 * 1000, 64000, 1), listener);

            } catch (FileNotFoundException e) {
                // Both file errors release the descriptor, if one was opened, and dismiss the
                // loading dialog.
                Log.w("Could not open '" + videoFile + "'", e);
                onTranscodeFinished(false, "Could not open file.", parcelFileDescriptor);
                showToast(getString(R.string.file_not_found));
                hideDialog();
            } catch (IOException e) {
                e.printStackTrace();
                onTranscodeFinished(false, "Could not create file.", parcelFileDescriptor);
                showToast(getString(R.string.file_not_found));
                hideDialog();
            }
        } else {
            Log.e("Walif", "FailedUpload");
            hideDialog();
        }
    }

    /**
     * Requests a video upload slot, uploads the file to it and polls the encoding status. On
     * success it attaches the video to the business and shows a notice; on encoding failure it
     * deletes the uploaded resource. If no slot was granted, nothing is uploaded. Every path ends
     * by hiding the dialog.
     */
    public void completePatch(String videoFile) {
        boolean isDeleted = true;
        UploadRequestResponse uploadResponse = null;
        UploadRequest body = new UploadRequest();
        body.setVideoClassCode(VideoUtils.UploadType.BUSINESS_OTHER.getRequestCode());
        body.setTags("");
        body.setCaption("video caption");

        try {
            uploadResponse = tipsService.postVideosUploadRequest(body, true);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (uploadResponse != null) {
            // The response from the upload request supplies the ID later used for polling and
            // attaching.
            VideoUtils.startUpload(getActivity(), VideoUtils.UploadType.BUSINESS_OTHER, uploadResponse, videoFile);

            String uploadVideoId = uploadResponse.getId();

            String uploadStatus = null;
            try {
                uploadStatus = tipsService.pollingVideoStatus(uploadVideoId, true);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            // The status is compared against the known success and failure values. A null status,
            // from a failed poll, falls to the last branch and only logs.
            if (VideoUtils.InternalVideoStatusType.ENCODING_SUCCEEDED.getType().equals(uploadStatus)) {
                Log.d(TAG, "uploadVideoAndGo: successful uploading for videoID: " + uploadVideoId);
                patchVideoUpload(uploadVideoId);
                // patchVideoUpload already broadcasts the gallery change, and pressing OK on this
                // notice broadcasts it again.
                showConfirmRequestDialog(R.string.video_available_soon, R.string.walif);
            } else if (VideoUtils.InternalVideoStatusType.ENCODING_FAILED.getType().equals(uploadStatus)) {
                /** failed: deleting the uploaded video resource */
                Log.d(TAG, "uploadVideoAndGo: failed encoding for videoID: " + uploadVideoId);

                try {
                    tipsService.deleteVideoResource(uploadVideoId);
                } catch (HiDubaiApiCommonException e) {
                    // isDeleted stays true unless the delete call throws, and it is only logged.
                    isDeleted = false;
                    ExceptionHandler.getInstance().handleException(e);
                } catch (HiDubaiApiSilentException e) {
                    isDeleted = false;
                    ExceptionHandler.getInstance().handleSilentException(e);
                } catch (Exception e) {
                    isDeleted = false;
                    ExceptionHandler.getInstance().handleUnknownException(e);
                }
                Log.d(TAG, "uploadVideoAndGo: deletion result: " + isDeleted);
            } else {
                /** failed: polling ended without a final encoding status */
                Log.d(TAG, "uploadVideoAndGo: failed uploading for videoID: " + uploadVideoId);

            }

        }
        hideDialog();
    }

    /**
     * Closes the picked video's descriptor; a null descriptor means none was opened. A failure to
     * close is logged, not thrown.
     */
    private void onTranscodeFinished(boolean isSuccess, String toastMessage, ParcelFileDescriptor fileDescriptor) {
        if (fileDescriptor == null) {
            return;
        }
        try {
            fileDescriptor.close();
        } catch (IOException e) {
            Log.w(TAG, "Error while closing descriptor", e);
        }
    }

    /**
     * Attaches the uploaded image ID to the business as public. The gallery-changed broadcast is
     * sent only if the request returns without throwing, while the dialog is hidden in every case.
     */
    public void patchImageUpload(String id) {
        try {
            UploadImageResponse request = new UploadImageResponse();
            request.setIsPublic(true);
            WalifApiClient.getDefaultClient().localBusinessesIdImagesImageIdPost(id, businessID, request,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness());
            getActivity().sendBroadcast(new Intent(ON_CHANGED_GALLERY));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            hideDialog();

        }
    }

    /**
     * Attaches the encoded video to the business as public. The gallery-changed broadcast sits in
     * finally here, so it is sent even when the request fails.
     */
    public void patchVideoUpload(String id) {
        try {
            UploadImageResponse request = new UploadImageResponse();
            request.setIsPublic(true);
            WalifApiClient.getDefaultClient().localBusinessesIdVideosVideoIdPost(id, businessID, request,
                    WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), WalifApiClient.getWlDsToken(),
                    WalifApiClient.getAuthorizationCodeBusiness());
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            hideDialog();
            getActivity().sendBroadcast(new Intent(ON_CHANGED_GALLERY));
        }
    }


    /**
     * Each call creates a new dialog and replaces the stored reference, so hideDialog dismisses
     * only the most recent one.
     */
    public void showDialog(String message) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Does nothing before the first showDialog call.
     */
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a non-cancelable notice whose OK button broadcasts a gallery change before closing.
     */
    public void showConfirmRequestDialog(int message, int title) {

        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().sendBroadcast(new Intent(ON_CHANGED_GALLERY));
                        dialogInterface.dismiss();

                    }
                })
                .create().show();
    }


    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void showToast(String text) {
        // Uses an application context from the SDK rather than the fragment's activity, so the
        // toast does not depend on the fragment being attached.
        Toast.makeText(FacebookSdk.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Must be set before an item is picked in select mode.
     */
    public void setShowmediaPosition(int position) {
        this.showmediaPosition = position;
    }

    /**
     * Passed to the adapter in initUI, so it must be set before then; the same holds for
     * setCurrentUrl.
     */
    public void setShowCase(List<LocalBusinessGalleryResource> showCase) {
        this.mShowCase = showCase;
    }

    public void setCurrentUrl(String serverUrl) {
        this.mCurrentShowcaseUrl = serverUrl;
    }

}
