/*
 * Shows a two-column grid of image and video thumbnails from one of three sources, chosen by which
 * fragment argument is set: a business gallery, a user's images and videos, or the images of one
 * tip. initUI picks the source, shows a modal progress dialog and starts the load. Business and
 * user loads run on a background thread and pass their results to UI-thread methods. Those methods
 * refill mDataset (URLs in display order) and mDatasetMap (URL to is-video flag), which
 * PhotoAdapter shares by reference, then notify the adapter. A tap maps the grid position back
 * into the source list and opens the detail activity with the whole list converted to
 * ImageResourceModel objects.
 */
package com.ralvivel.app.walif.fragments.gallery;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.PhotoDetailActivity_;
import com.ralvivel.app.walif.adapters.PhotoAdapter;
import com.ralvivel.app.walif.aws.model.ImageResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.aws.model.ReviewsUsersImagesResponse;
import com.ralvivel.app.walif.aws.model.ReviewsUsersVideosResponse;
import com.ralvivel.app.walif.aws.model.VideoResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaGridLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.ImageResourceModel;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

@EFragment
public class GalleryFragment extends BaseFragment {
    public enum GalleryType { PROFILE_GALLERY, BUSINESS_GALLERY, TIP_ITEM_GALLERY, NO_TYPE }
    /**
     * Shared task id for the background loads and the tagged UI-thread updates, so onDetach can
     * cancel them all with two calls. updateMediaData, showEmpty and showBlocked carry no id and
     * instead check isVisible themselves.
     */
    private static final String cancelGalleryTag = "cancelGalleryTag";

    public static final String KEY_REFRESH = "com.walif.action.refresh.gallery";
    /**
     * Argument key for isPersonal. In a profile gallery it picks the analytics event sent on a tap
     * and is passed on to the detail activity; it is unboxed there, so it must be set for profile
     * galleries.
     */
    public static final String KEY_IS_PERSONAL = "IS_PERSONAL";

    public static final String TAG = "GalleryFragment";

    public static final String IMAGE_MEDIA = "IMAGE";

    public static final String VIDEO_MEDIA = "VIDEO";




    private final static String BUSINESS_OBJ = "BUSINESS_OBJ";
    private final static String TIP_ITEM = "TIP_ITEM";
    private final static String USER_OBJ = "USER_OBJ";
    List<Tip> tips = new ArrayList<>();

    @FragmentArg(KEY_IS_PERSONAL)
    Boolean isPersonal;

    @ViewById
    Toolbar toolbar;

    @ViewById
    RecyclerView recyclerView;

    @Bean
    BusinessService businessService;

    @Bean
    UserService userService;

    private PhotoAdapter mAdapter;
    /**
     * The grid's contents in display order. PhotoAdapter holds this same list, so it is only
     * cleared and refilled in place and never reassigned. A tap position indexes into it.
     */
    List<String> mDataset = new ArrayList<>();
    /**
     * Business gallery entries: images first, then other medias. updateMediaData builds mDataset
     * from this list in the same order, so one tap position indexes both.
     */
    List<LocalBusinessGalleryResource> media = new ArrayList<>();



    List<ImageResource> tipImages = new ArrayList<>();
    /**
     * Profile gallery sources, kept with images before videos to match mDataset. This lets
     * createImageResourceModels(images, videos) rebuild a list whose index equals the grid
     * position.
     */
    List<ImageResource> personalImages = new ArrayList<>();
    List<VideoResource> personalVideos = new ArrayList<>();
    /**
     * Profile gallery only: maps a displayed URL to "image" or "video" plus its index within its
     * own list. A tap reads only the kind. A duplicate URL overwrites the earlier entry.
     */
    Map<String, Map.Entry<String, Integer>> mediaMap = new HashMap<>();
    /**
     * URL to true for videos and false for images, read by the adapter. Two items with the same
     * URL share one flag.
     */
    Map<String, Boolean> mDatasetMap = new HashMap<>();

    @FragmentArg(BUSINESS_OBJ)
    Business businessObj = null;

    @FragmentArg(USER_OBJ)
    User userObj = null;

    @FragmentArg(TIP_ITEM)
    Tip tipObj = null;

    private ProgressDialog progressDialog = null;


    @DrawableRes(R.drawable.ic_no_gallery)
    Drawable empty_gallery_icon;


    @DrawableRes(R.drawable.ic_lock_gray_24dp)
    Drawable empty_lock;


    /**
     * Business wins over tip, and tip wins over profile. With no argument set it still returns
     * PROFILE_GALLERY, which then leads to showEmpty because userObj is null.
     */
    public GalleryType getGalleryType() {
        if (businessObj != null) return GalleryType.BUSINESS_GALLERY;
        if (tipObj != null) return GalleryType.TIP_ITEM_GALLERY;
        else return GalleryType.PROFILE_GALLERY;
    }


    @AfterViews
    void initUI() {
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(R.string.gallery);

        // Without a bound recycler view, no dialog is shown and no load starts.
        if(recyclerView == null){
            return;
        }
        recyclerView.setHasFixedSize(true);

        NpaGridLayoutManager mLayoutManager = new NpaGridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.divider_height), true));

        // The dialog cannot be cancelled, so only a load's result path or onDetach closes it.
        showProgressDialog();

        // The background loads return at once and deliver data later on the UI thread. The tip
        // path may run before the adapter below exists, which is why it checks mAdapter for null.
        switch (getGalleryType()) {
            case BUSINESS_GALLERY:
                getBusinessGallery();
                break;
            case PROFILE_GALLERY:
                getBusinessGalleryTips();
                break;
            case TIP_ITEM_GALLERY:
                updateMediaDataFromTips();
                break;
        }

        // The adapter is built after the loads start but holds the same list objects, so data
        // filled in later appear after notifyDataSetChanged.
        mAdapter = new PhotoAdapter(mDataset, mDatasetMap);

        recyclerView.setAdapter(mAdapter);
        // The gallery type is recomputed on every tap to choose how the position is resolved.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                switch (getGalleryType()) {
                    case BUSINESS_GALLERY:
                        openMediaDetailBusiness(position);
                        break;
                    case PROFILE_GALLERY:
                        openMediaDetailProfile(position);
                        break;
                    case TIP_ITEM_GALLERY:
                        openMediaDetailTipItem(position);
                        break;
                }
            }

            @Override public void onLongItemClick(View view, int position) {
                // do nothing
            }
        }));
    }

    /**
     * A single dialog instance is reused, so a refresh shows the same dialog again instead of
     * stacking a new one.
     */
    private void showProgressDialog(){
        if (progressDialog == null){
            progressDialog = new ProgressDialog(getContext());

        }

        progressDialog.setMessage(getContext().getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Can be called before any dialog was created, and by several result paths in turn.
     */
    private void dismissProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }


    /**
     * The position indexes media directly because mDataset was built from media in the same order.
     * The whole list is passed with the position so the detail screen can page through all items.
     */
    public void openMediaDetailBusiness(int position){
        Log.d(TAG, "Gallery Fragment - business detail");
        if (IMAGE_MEDIA.equals(media.get(position).getMediaSubClass())) {
            Log.d(TAG, "--- clicked on Image");
        } else {
            Log.d(TAG, "--- clicked on Video");
        }

        PhotoDetailActivity_.intent(getActivity())
                .imagesObj(createImageResourceModels(media, businessObj.getId()))
                .position(position)
                .businessId(businessObj.getId())
                .busObj(businessObj).start();
    }

    /**
     * The URL under the tapped cell is looked up in mediaMap to choose between image and video
     * analytics events. For another user's profile, userObj must be non-null for the owner id.
     */
    public void openMediaDetailProfile(int position){
        Log.d(TAG, "Gallery Fragment - personal profile");
        String url = mDataset.get(position);
        if (mediaMap.get(url).getKey().equals("image")) {

            Log.d(TAG, "--- clicked on Image --");
            if(isPersonal){
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_IMAGES.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_IMAGES.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());



                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_IMAGES.getActionID(),
                        bundle, getContext());
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getCategoryID());
                bundle.putString("event_label", "image");
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                bundle.putString("ownerUserID", userObj.getId());
                bundle.putString("selected", "image");

                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getActionID(),
                        bundle, getContext());
            }
        } else {

            Log.d(TAG, "--- clicked on Video --");
            if(isPersonal){
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_VIDEOS.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_VIDEOS.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());

                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_MY_PROFILE_VIEW_MY_VIDEOS.getActionID(),
                        bundle, getContext());
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getCategoryID());
                bundle.putString("event_label", "video");
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                bundle.putString("ownerUserID", userObj.getId());
                bundle.putString("selected", "video");

                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PEOPLE_SEE_USER_ACTIVITY.getActionID(),
                        bundle, getContext());
            }

        }

        // The images-then-videos list matches the grid order. Example: with 3 images and 2 videos,
        // a tap on position 4 is the second video, and index 4 of the built list is that same
        // video.
        PhotoDetailActivity_.intent(getActivity())
                .isPersonal(isPersonal)
                .imagesObj(createImageResourceModels(personalImages, personalVideos))
                .position(position).start();
    }

    /**
     * Uses tipObj.getImages(), the same list mDataset was filled from, so the position lines up.
     */
    public void openMediaDetailTipItem(int position){
        Log.d(TAG, "Gallery Fragment - tip item");
        PhotoDetailActivity_.intent(getContext())
                .imagesObj(createImageResourceModels(tipObj.getImages()))
                .position(position)
                .businessId(tipObj.getBusinessId())
                .start();
    }

    private ArrayList<ImageResourceModel> createImageResourceModels(List<ImageResource> images){
        ArrayList<ImageResourceModel> imgObjectModels = new ArrayList<>();
        for (ImageResource img : images) {
            imgObjectModels.add(ImageResourceModel.fromDTO(img));
        }
        return imgObjectModels;
    }

    /**
     * Images are appended before videos; this order is what openMediaDetailProfile relies on.
     */
    private ArrayList<ImageResourceModel> createImageResourceModels(List<ImageResource> images, List<VideoResource> videos){
        ArrayList<ImageResourceModel> imgObjectModels = new ArrayList<>();
        for (ImageResource img : images) {
            imgObjectModels.add(ImageResourceModel.fromDTO(img));
        }
        for (VideoResource vid : videos) {
            imgObjectModels.add(ImageResourceModel.fromDTO(vid));
        }
        return imgObjectModels;
    }

    private ArrayList<ImageResourceModel> createImageResourceModels(List<LocalBusinessGalleryResource> mediaResourceCommon, String businessId){
        ArrayList<ImageResourceModel> imgObjectModels = new ArrayList<>();
        for (LocalBusinessGalleryResource mediaCommon : mediaResourceCommon) {
            ImageResourceModel mediaObject = ImageResourceModel.fromDTO(mediaCommon);
            // The business id is attached to each model only when one is given.
            if (businessId != null) {
                mediaObject.setBusinessId(businessId);
            }
            imgObjectModels.add(mediaObject);
        }
        return imgObjectModels;
    }



    @UiThread(id = cancelGalleryTag)
    void updateMediaDataFromTips() {
        // isVisible() is false for a fragment that is not yet shown or is detached, and the method
        // then dismisses the progress dialog and returns.
        if(!this.isVisible()){
            // fragment invisible
            dismissProgressDialog();
            return;
        }

        // initUI never takes this path with a null tip, but showEmpty would still close the dialog
        // and show the empty state.
        if(tipObj == null) {
            showEmpty();
            return;
        }

        dismissProgressDialog();

        List<ImageResource> images = tipObj.getImages();
        boolean hasImages = (images != null && !images.isEmpty());
        // With no images the dialog is already closed; the grid stays empty and no empty-state
        // view is shown.
        if (!hasImages) {
            return;
        }

        // Cleared before refilling because the adapter reads these same lists.
        tipImages.clear();
        mDataset.clear();
        mDatasetMap.clear();

        tipImages.addAll(images);

        for (ImageResource img : images) {
            String url = img.getUrl();
            mDataset.add(url);
            mDatasetMap.put(url, false);
        }

        if(recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null && recyclerView != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on a background thread. It fetches images and then videos for userObj and routes the
     * outcome to the UI thread.
     */
    @Background(id = cancelGalleryTag)
    void getBusinessGalleryTips(){
        Log.d(TAG, "getBusinessGalleryTips");

        // Without a user there is nothing to load, so the empty state is shown.
        if (userObj == null ){
            showEmpty();
            return;
        }

        ReviewsUsersImagesResponse responseGalleryImages = null;
        try {
            responseGalleryImages = userService.getGallery(userObj.getId());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);

        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // A failed or null image response is shown as a private profile. Videos are requested only
        // when the image request returned something.
        if (responseGalleryImages != null) {
            ReviewsUsersVideosResponse responseGalleryVideos = null;
            try {
                responseGalleryVideos = userService.getVideoGallery(userObj.getId());
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);

            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            // A failed video request is tolerated: images alone are enough to fill the grid. The
            // empty state appears only when neither response has an embedded part.
            if (responseGalleryImages.getEmbedded() != null
                    || (responseGalleryVideos != null && responseGalleryVideos.getEmbedded() != null)) {
                updateMediaDataFromTips(responseGalleryImages, responseGalleryVideos);
            } else {
                showEmpty();
            }
        } else {
            showBlocked();
        }

        // Also reached after the UI-thread handoff has been posted; the handoff dismisses the
        // dialog as well.
        dismissProgressDialog();
    }

    @UiThread(id = cancelGalleryTag)
    void updateMediaDataFromTips(ReviewsUsersImagesResponse responseImages, ReviewsUsersVideosResponse responseVideos) {
        if(!this.isVisible()){
            // fragment invisible
            dismissProgressDialog();
            return;
        }

        dismissProgressDialog();

        // Only the embedded part is checked here; the image and video lists inside it are iterated
        // without a null check.
        boolean hasImages = (responseImages != null && responseImages.getEmbedded() != null);
        boolean hasVideos = (responseVideos != null && responseVideos.getEmbedded() != null);

        if (!hasImages && !hasVideos) {
            return;
        }

        personalImages.clear();
        personalVideos.clear();
        mediaMap.clear();
        mDataset.clear();
        mDatasetMap.clear();

        if (hasImages) {
            // Images are stored before the loop so getImagePositionFromURL can find each one.
            // Example: URLs a then b give positions 0 and 1.
            personalImages.addAll(responseImages.getEmbedded().getImages());
            for (ImageResource img : responseImages.getEmbedded().getImages()) {
                String url = img.getUrl();
                int position = getImagePositionFromURL(url);
                mDataset.add(url);
                mDatasetMap.put(url, false);
                mediaMap.put(url, new AbstractMap.SimpleEntry<String, Integer>("image", position));
            }
        }

        if (hasVideos) {
            personalVideos.addAll(responseVideos.getEmbedded().getVideos());
            for (VideoResource vid : responseVideos.getEmbedded().getVideos()) {
                String urlThumbnail = vid.getThumbnailUrl();
                int position = getVideoPositionFromURL(urlThumbnail);
                mDataset.add(urlThumbnail);
                // Videos are shown and keyed by their thumbnail URL and flagged true so the
                // adapter can mark them as videos.
                mDatasetMap.put(urlThumbnail, true);
                mediaMap.put(urlThumbnail, new AbstractMap.SimpleEntry<String, Integer>("video", position));
            }
        }

        if(recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null && recyclerView != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Linear search by URL; returns -1 if not found. indexOf uses equals, so equal duplicates
     * resolve to the first index. Called once per image, this makes building the grid quadratic in
     * the number of images.
     */
    int getImagePositionFromURL(String imgURL) {
        for (ImageResource img : personalImages) {
            if (imgURL.equals(img.getUrl())) {
                return personalImages.indexOf(img);
            }
        }
        return -1;
    }

    int getVideoPositionFromURL(String imgURL) {
        for (VideoResource vid : personalVideos) {
            if (imgURL.equals(vid.getThumbnailUrl())) {
                return personalVideos.indexOf(vid);
            }
        }
        return -1;
    }


    /**
     * Runs on a background thread and fetches the business gallery. The response's images and
     * medias are merged into media in that order.
     */
    @Background(id = cancelGalleryTag)
    void getBusinessGallery() {
        Log.d(TAG, "getBusinessGallery");
        LocalBusinessGalleryResponse responseMedia = null;

        try {
            responseMedia = businessService.getGallery(businessObj.getId());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);

        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        // The result counts as empty when the response, its embedded part, or both lists are
        // missing. A failed request reaches here as null and also shows the empty state.
        if (responseMedia != null && responseMedia.getEmbedded() != null && (responseMedia.getEmbedded().getMedias() != null|| responseMedia.getEmbedded().getImages() != null)) {
            // media is rewritten on the background thread and then read on the UI thread by
            // updateMediaData and later taps.
            media.clear();
            if(responseMedia.getEmbedded().getImages() != null) {
                media.addAll(responseMedia.getEmbedded().getImages());
            }
            if(responseMedia.getEmbedded().getMedias() != null) {
                media.addAll(responseMedia.getEmbedded().getMedias());
            }

            updateMediaData(media);
        } else {
            showEmpty();
        }
    }

    @UiThread
    public void updateMediaData(List<LocalBusinessGalleryResource> mediaList){
        if(!this.isVisible()){
            // fragment invisible
            dismissProgressDialog();
            return;
        }
        dismissProgressDialog();
        if(recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        mDataset.clear();
        mDatasetMap.clear();
        // An item whose sub-class is exactly IMAGE is shown by its url. Any other item is treated
        // as a video and shown by its preview URL, while its video URL is only logged.
        for(LocalBusinessGalleryResource item : mediaList){
            if(IMAGE_MEDIA.equals(item.getMediaSubClass())){
                Log.d(TAG, "img found: " + item.getUrl());
                mDataset.add(item.getUrl());
                mDatasetMap.put(item.getUrl(),false);
            } else {
                Log.d(TAG, "video found: " + item.getVideoUrl());
                mDataset.add(item.getPreviewUrl());
                mDatasetMap.put(item.getPreviewUrl(), true);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @UiThread
    public void showEmpty(){
        if(!this.isVisible()){
            dismissProgressDialog();
            return;
        }
        dismissProgressDialog();
        if(recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        EmptyStateView_ emptyView = (EmptyStateView_) EmptyStateView_.build(getActivity());
        // The container is made visible only when the layout has one.
        if((FrameLayout) getView().findViewById(R.id.myEmptyViewContainer) != null){
            ((FrameLayout)getView().findViewById(R.id.myEmptyViewContainer)).setVisibility(View.VISIBLE);
        }

        emptyView.initWith((FrameLayout) getView().findViewById(R.id.myEmptyViewContainer),
                empty_gallery_icon,
                getString(R.string.empty_gallery) );

        emptyView.showView();
    }

    @UiThread
    public void showBlocked(){
        if(!this.isVisible()){
            dismissProgressDialog();
            return;
        }
        dismissProgressDialog();
        if(recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        EmptyStateView_ emptyView = (EmptyStateView_) EmptyStateView_.build(getActivity());
        if((FrameLayout) getView().findViewById(R.id.myEmptyViewContainer) != null){
            ((FrameLayout)getView().findViewById(R.id.myEmptyViewContainer)).setVisibility(View.VISIBLE);
        }

        emptyView.initWith((FrameLayout) getView().findViewById(R.id.myEmptyViewContainer),
                empty_lock,
                getString(R.string.private_profile) );

        emptyView.showView();
    }

    @UiThread
    protected void onRefreshGalleryTips() {
        // Skips the reload when the fragment is no longer attached, because the dialog needs a
        // context.
        if(getActivity() == null || !isAdded()){
            return;
        }

        Log.d(TAG, "onRefresh: Refreshing gallery");
        showProgressDialog();
        // Always reloads the profile gallery, whatever type this fragment shows.
        getBusinessGalleryTips();
    }


    @UiThread
    public void showToast(String message){
        if(!this.isVisible()){
            return;
        }
        Toast.makeText(FacebookSdk.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Appends tip thumbnail URLs to the grid without clearing it and without adding mDatasetMap
     * entries. mAdapter must already exist.
     */
    public void fillDataFromTips(List<Tip> tips) {
        for(Tip tip : tips){
            for (ImageResource imageResource : tip.getImages()) {
                mDataset.add(imageResource.getThumbnailUrl());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach(){
        // The true flag lets an already running tagged background load be interrupted. The
        // UI-thread cancel drops queued tagged updates so they do not run after detach.
        BackgroundExecutor.cancelAll(cancelGalleryTag, true);
        UiThreadExecutor.cancelAll(cancelGalleryTag);
        dismissProgressDialog();
        super.onDetach();
    }
}
