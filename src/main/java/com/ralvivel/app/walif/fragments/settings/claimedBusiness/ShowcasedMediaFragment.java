/*
 * Shows a business's gallery in a three-column grid and lets the owner reorder or extend the
 * showcase. A tap on the slot just past the last item opens a media picker. Taps on items mark
 * them in a ShowcaseSwapper; once it reports full, a toolbar swap action appears, and using it
 * sends two position patches and reloads. Picks come back as SHOWCASE_ADD broadcasts handled by
 * addNewImage, which either confirms a swap or replace through a dialog or patches a new item in.
 * Every change ends in getBusinessGallery, which refills mDataset, refreshes the adapter and
 * dismisses the shared spinner.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.ShowcaseAdapter;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment;
import com.ralvivel.app.walif.fragments.business.BusinessMediaFragment_;
import com.ralvivel.app.walif.layouts.SpannedGridLayoutManager;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.ShowcaseSwapper;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ShowcasedMediaFragment extends ClaimedGenericFragment {
    /**
     * Broadcast action routed to addNewImage; its intent carries the ID_IMAGE, NEW_IMAGE_POSITION,
     * OLD_IMAGE_POSITION and IS_NEW_VIDEO extras read there.
     */
    public static final String SHOWCASE_ADD = "SHOWCASE_ADD";
    /**
     * Tag for this fragment's executor tasks; onDetach cancels every background and UI task queued
     * under it.
     */
    private static final String CANCELSHOWCASEMEDIAFRAGMENT = "CANCELSHOWCASEMEDIAFRAGMENT";
    RecyclerView recyclerView;
    Toolbar toolbar;
    BusinessService businessService;
    ProgressBar progressBarSimpleRecyclerView;
    ShowcaseAdapter mAdapter;
    /**
     * Menu from the last onPrepareOptionsMenu. setSwapVisibility dereferences it, so swap
     * visibility cannot change before the options menu has been prepared once.
     */
    Menu menu;
    MenuItem swapAction;
    public static final String TAG = "ShowcasedMediaFragment";
    /**
     * Tracks the grid positions marked for swapping; the positions are indexes into mDataset.
     */
    private ShowcaseSwapper showcaseSwapper = new ShowcaseSwapper();
    /**
     * Gallery items in display order, images first and then other media, as refilled by
     * getBusinessGallery; the same list object is passed to ShowcaseAdapter and to the picker
     * fragment.
     */
    private List<LocalBusinessGalleryResource> mDataset = new ArrayList<>();
    /**
     * Desired visibility of the swap action. It is kept here because the menu is rebuilt on each
     * invalidate and onPrepareOptionsMenu re-applies it.
     */
    private boolean swapVisible = false;

    /**
     * Installs the toolbar as the activity's support action bar and sets the title both on the
     * toolbar and on its title view, if one is found. setHasOptionsMenu is what makes
     * onPrepareOptionsMenu and onOptionsItemSelected run. Called again from onResume so the
     * toolbar is reinstalled when the fragment returns to the front.
     */
    public void initToolbar() {

        toolbar.setTag(0);

        toolbar.setTitle(R.string.showcase);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        TextView textView = WalifUtils.getActionBarTitleView(toolbar);
        if (textView != null)
            textView.setText(getString(R.string.showcase));
    }

    public void initUI() {
        Context context = getContext();
        initToolbar();
        // The loading dialog is built before the recycler check, so spinner exists for
        // addNewImage, swap and the dialog callbacks even when there is no list. cancelable(false)
        // means the user cannot close it; only getBusinessGallery and the failure paths of
        // callSwitch dismiss it.
        spinner = new MaterialDialog.Builder(getActivity())
                .content(R.string.loading)
                .cancelable(false)
                .progress(true, 0).build();

        if (recyclerView == null) {
            return;
        }
        recyclerView.setHasFixedSize(true);

        SpannedGridLayoutManager.GridSpanLookup lookup;
        // Position 0 spans two columns and two rows, so it covers four cells; every other item
        // takes one cell.
        lookup = new SpannedGridLayoutManager.GridSpanLookup() {
            @Override
            public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {
                if (position != 0)
                    return new SpannedGridLayoutManager.SpanInfo(1, 1);
                else //We define the image size of the first position
                    return new SpannedGridLayoutManager.SpanInfo(2, 2);
            }
        };

        SpannedGridLayoutManager layoutManager = new SpannedGridLayoutManager(
                lookup,
                3, /* number of columns */
                1f /* how big is default child item compared to a spanned one */
        );
        recyclerView.setLayoutManager(layoutManager);

        // Without a business there is no id to load or to tag events with, so the grid gets no
        // adapter, click listener or data.
        if (business != null) {

            mAdapter = new ShowcaseAdapter(mDataset, mFragmentNavigation, business.getId());

            recyclerView.setAdapter(mAdapter);
            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {

                            // Every tap, including one on the add slot, logs an analytics event
                            // with the user and business before the tap is handled.
                            Bundle bundle = new Bundle();
                            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_SHOWCASE_MEDIA.getActionID());
                            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_SHOWCASE_MEDIA.getCategoryID());
                            bundle.putString("user_id", AppPreferences.getLoggedUserId());
                            bundle.putString("businessID", business.getId());
                            bundle.putString("businessName", business.getName());

                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_BUSINESS_SETTINGS_SHOWCASE_MEDIA.getActionID(), bundle, context);


                            // The position equal to the dataset size is the slot after the last
                            // item. For example, with 5 items, position 5 opens the picker and
                            // positions 0 to 4 select items.
                            if (position == mDataset.size()) { //ONLY ADD
                                // The picker gets the current list and the target position. The
                                // selection is cleared and every visible child's highlight is
                                // reset, so no marked item survives the navigation.
                                BusinessMediaFragment businessMediaFragment = new BusinessMediaFragment_();
                                businessMediaFragment.setSelectMode(true);
                                businessMediaFragment.setBusinessID(business.getId());
                                businessMediaFragment.setShowmediaPosition(position);
                                businessMediaFragment.setShowCase(mDataset);
                                showcaseSwapper.removeAll();
                                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                                    recyclerView.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                                }
                                setSwapVisibility(false);
                                mFragmentNavigation.pushFragment(businessMediaFragment);
                            } else if (position < mDataset.size()) {

                                // Tapping a marked item unmarks it, removes its highlight and
                                // hides the swap action.
                                if (showcaseSwapper.isSelected(position)) { //Already there, go out
                                    showcaseSwapper.removeSelected(position);
                                    setSwapVisibility(false);
                                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                                } else {
                                    // An unmarked item is highlighted and added; the swap action
                                    // is shown only when this addition makes the selection full.
                                    if (!showcaseSwapper.isFull()) { //Put it in!
                                        showcaseSwapper.addSelected(position);
                                        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.walif_dark_blue));
                                        if (showcaseSwapper.isFull()) {
                                            setSwapVisibility(true);
                                        }
                                    } else { //replace the most recent selection with this position, and reflect on view
                                        // When two items are already selected, the most recent one
                                        // is replaced by this position. Its view is looked up by
                                        // adapter position and is null when scrolled out of view.
                                        int oldest = showcaseSwapper.getMostRecent();
                                        //Check never out of bounds!!
                                        if (oldest != -1) {
                                            View oldView = recyclerView.getLayoutManager().findViewByPosition(oldest);
                                            if (oldView != null)
                                                oldView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                                            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.walif_dark_blue));
                                            showcaseSwapper.removeSelected(oldest);
                                            showcaseSwapper.addSelected(position);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    }, true)
            );
            // Initial load; it runs only when a business is set.
            getBusinessGallery();
        }
    }

    /**
     * Tells the adapter that the whole list may have changed. mAdapter is created only when a
     * business is set, so this relies on initUI having taken that branch.
     */
    public void updateView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the gallery for the business, passing its images count, and rebuilds mDataset as
     * images followed by medias. Any exception goes to ExceptionHandler and leaves gallery null,
     * so the existing list is kept. The spinner is dismissed in every case; this ends the loading
     * state started by addNewImage, the swap action and the confirm dialog.
     */
    public void getBusinessGallery() {
        LocalBusinessGalleryResponse gallery = null;
        Log.d(TAG, "getBusinessGallery");
        try {
            gallery = businessService.getGallery(business.getId(), business.getImagesCount());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        if (spinner != null)
            spinner.dismiss();
        // The list is replaced only when the response has at least one of the two collections; a
        // response with neither leaves mDataset untouched.
        if (gallery != null && gallery.getEmbedded() != null && (gallery.getEmbedded().getMedias() != null || gallery.getEmbedded().getImages() != null)) {
            mDataset.clear();
            if (gallery.getEmbedded().getImages() != null)
                mDataset.addAll(gallery.getEmbedded().getImages());
            if (gallery.getEmbedded().getMedias() != null)
                mDataset.addAll(gallery.getEmbedded().getMedias());
            updateView();
        }
    }

    /**
     * Handles a SHOWCASE_ADD broadcast from the picker. A target position inside the list leads to
     * a confirmation dialog. A target equal to the list size patches the chosen item in at that
     * position and reloads. Returns early when the fragment is no longer attached, since the
     * dialog and the service calls need its activity.
     */
    protected void addNewImage(Intent intent) {

        if (getActivity() == null || !isAdded())
            return;

        String name = intent.getStringExtra("ID_IMAGE");
        int newPosition = intent.getIntExtra("NEW_IMAGE_POSITION", -1);
        int oldPosition = intent.getIntExtra("OLD_IMAGE_POSITION", -1);
        boolean isAnVideo = intent.getBooleanExtra("IS_NEW_VIDEO", false);
        Log.d(TAG, "addNewImage " + "new: " + "Id: " + name + " position: " + newPosition);
        Log.d(TAG, "addNewImage " + "old position: " + oldPosition);

        //Call swap if position is different than size
        if (newPosition != mDataset.size()) {
            boolean inShowcase = false;
            // Only the first six entries are checked, so an item further down counts as not in the
            // showcase. Example: with 8 items and the chosen id at index 7, the replace message is
            // used.
            for (int i = 0; i < mDataset.size() && i < 6; i++) {
                if (mDataset.get(i).getId().equals(name)) {
                    inShowcase = true;
                    break;
                }
            }
            if (inShowcase) {
                // Both dialogs pass the item currently at newPosition as the one being displaced;
                // only the message differs.
                showAlertDialog(R.string.showcase_swap, business.getId(), name, isAnVideo, mDataset.get(newPosition));
            } else { //Replace on the old by position
                showAlertDialog(R.string.showcase_replace, business.getId(), name, isAnVideo, mDataset.get(newPosition));
            }
        } else { //We add new one
            Log.d(TAG, "addNewImage Adding a new image");
            // The spinner shown here is dismissed by the getBusinessGallery call at the end of
            // this branch.
            showSpinnerFromBackground();
            try {
                // Videos and images use separate patch calls; in both, the flag is always true
                // here and the slot is newPosition.
                if (isAnVideo)
                    businessService.patchVideoShowInGallery(business.getId(), name, true, newPosition);
                else
                    businessService.patchImageShowInGallery(business.getId(), name, true, newPosition);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            // While the list holds at most five items, this raises by one the count passed to the
            // next getGallery call. With 3 items the count becomes 4; with 6 or more it is not
            // changed. The reload runs even if the patch failed.
            if (mDataset.size() <= 5) //Number of Images shown
                business.setImagesCount(mDataset.size() + 1);
            getBusinessGallery();

        }
    }

    /**
     * Does nothing until initUI has built the spinner.
     */
    public void showSpinnerFromBackground() {
        if (spinner != null)
            spinner.show();
    }

    /**
     * Asks the service to swap the chosen item with old_image. On any exception the spinner is
     * dismissed here and the reload is skipped; on success the reload dismisses it.
     */
    public void callSwitch(String businessID, String img1_id, boolean isNewVideo, LocalBusinessGalleryResource old_image) {
        try {
            businessService.swapImages(businessID, img1_id, isNewVideo, old_image);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            spinner.dismiss();
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            spinner.dismiss();
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            spinner.dismiss();
            return;
        }

        getBusinessGallery();
    }

    /**
     * Confirmation dialog for a swap or a replace; msgError is used only as the message. OK is the
     * only button, and it is the only path to callSwitch.
     */
    public void showAlertDialog(int msgError, final String businessID, final String img1_id, boolean isNewVideo, final LocalBusinessGalleryResource old_image) {
        new AlertDialog.Builder(getContext())
                .setMessage(msgError)
                .setTitle(getString(R.string.confirmation))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The spinner shown next is closed by callSwitch, either in its failure
                        // path or through getBusinessGallery.
                        callSwitch(businessID, img1_id, isNewVideo, old_image);
                        spinner.show();
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The swap menu is inflated each time the menu is prepared, and the item's visibility is
        // taken from swapVisible. Storing menu here is what lets setSwapVisibility run.
        super.onPrepareOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity().getMenuInflater().inflate(R.menu.menu_swap, menu);
        swapAction = menu.findItem(R.id.action_swap);
        this.menu = menu;
        swapAction.setVisible(swapVisible);
    }

    /**
     * Swaps the two marked items by patching each into the other's position, then clears the
     * selection and reloads. In both branches the item at the higher index is moved to the lower
     * index first. Example: marks at 1 and 4 patch item 4 into slot 1, then item 1 into slot 4;
     * marks at 4 and then 1 give the same order. If the first call throws, the second is skipped,
     * but the reload still runs.
     */
    public void swap() {

        //CALL TO AWS
        if (showcaseSwapper.isFull()) {
            int fist = showcaseSwapper.getFirst();
            int last = showcaseSwapper.getSecond();
            String idFist = mDataset.get(fist).getId();
            String idLast = mDataset.get(last).getId();
            // A media sub class equal to "VIDEO" selects the video patch call; any other value
            // uses the image call.
            boolean isFirstAV = mDataset.get(fist).getMediaSubClass().equals("VIDEO");
            boolean isSecondAV = mDataset.get(last).getMediaSubClass().equals("VIDEO");
            try {
                if (fist < last) { //Need to save the one on the back first and replace the fore one last, otherwise will replace data

                    if (isSecondAV)
                        businessService.patchVideoShowInGallery(business.getId(), idLast, true, fist);
                    else
                        businessService.patchImageShowInGallery(business.getId(), idLast, true, fist);
                    if (isFirstAV)
                        businessService.patchVideoShowInGallery(business.getId(), idFist, true, last);
                    else
                        businessService.patchImageShowInGallery(business.getId(), idFist, true, last);


                } else { //CALl first last first
                    if (isFirstAV)
                        businessService.patchVideoShowInGallery(business.getId(), idFist, true, last);
                    else
                        businessService.patchImageShowInGallery(business.getId(), idFist, true, last);
                    if (isSecondAV)
                        businessService.patchVideoShowInGallery(business.getId(), idLast, true, fist);
                    else
                        businessService.patchImageShowInGallery(business.getId(), idLast, true, fist);
                }
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
            showcaseSwapper.removeAll();
            setSwapVisibility(false);
            updateView();

        }
        // The reload runs even when the selection is not full, so the spinner shown by
        // onOptionsItemSelected is always dismissed.
        getBusinessGallery();
    }

    /**
     * Records the flag and invalidates the options menu so that onPrepareOptionsMenu applies it;
     * menu must already be set. The toolbar is also raised above its sibling views.
     */
    public void setSwapVisibility(boolean visibility) {
        swapAction = menu.findItem(R.id.action_swap);
        toolbar.bringToFront();
        swapVisible = visibility;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_swap) {
            // The spinner goes up before swap, and swap's final reload dismisses it.
            spinner.show();
            swap();
            return true;
        }
        // Returning false leaves other items to other handlers.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // toolbar is null before views are bound and after onDestroyView, so the toolbar is reset
        // only while the view exists.
        if (toolbar != null) {
            initToolbar();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels pending work queued under this fragment's tag; the true flag also interrupts
        // background tasks that are already running.
        BackgroundExecutor.cancelAll(CANCELSHOWCASEMEDIAFRAGMENT, true);
        UiThreadExecutor.cancelAll(CANCELSHOWCASEMEDIAFRAGMENT);
    }

    /**
     * Left empty for this screen.
     */
    @Override
    public void patchBusiness() {
        //SHOUDN'T BE CALLED
    }

}
