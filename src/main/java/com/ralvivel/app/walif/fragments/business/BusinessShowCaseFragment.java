/*
 * Shows a business's image gallery in six fixed boxes, each built from an image, a dark mask, a
 * pencil icon, an upload icon, a circle and a tick. initUI shows a blocking progress dialog and
 * calls getShowCaseData. That method requests the gallery for businessId, passing "0" and pageSize
 * as strings, stores the image list in galleryResources, dismisses the dialog and calls
 * initGallery. initGallery paints every box in upload or select mode, depending on
 * uploadBehaviour, and fills selectedBox and availableSelectedBox, which the box click handlers
 * then read. The subclass runs the fetch on a background thread and the dialog and gallery work on
 * the UI thread, all under one cancel tag that onDetach clears.
 */
package com.ralvivel.app.walif.fragments.business;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessGalleryResponse;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class BusinessShowCaseFragment extends BaseFragment {


    ImageView image1darkmask,image2darkmask,image3darkmask,image4darkmask,image5darkmask,image6darkmask;

    ImageView box1pencil,box2pencil,box3pencil,box4pencil,box5pencil,box6pencil;

    ImageView box1upload,box2upload,box3upload,box4upload,box5upload,box6upload;

    ImageView box1circle,box2circle,box3circle,box4circle,box5circle,box6circle;

    ImageView box1tick,box2tick,box3tick,box4tick,box5tick,box6tick;

    ImageView image1,image2,image3,image4,image5, image6;

    TextView box2text,box3text,box4text,box5text,box6text,box1text;

    TextView showcase_title;

    Toolbar toolbar;

    /**
     * Must equal the literal tag the subclass passes to its executors, or onDetach would not
     * cancel those tasks.
     */
    private static final String cancelBusinessShowCaseTag = "cancelBusinessShowCaseTag";

    String businessId;

    /**
     * Sent as a string in the gallery request; stays 0 when no page-size argument is given.
     */
    int pageSize;

    /**
     * When true, empty boxes show the upload icon, and the click handlers never toggle selection.
     */
    boolean uploadBehaviour = false;

    /**
     * Per-box selected flag: initGallery sets it true where the resource has a non-empty URL, and
     * OnClickBox1 and OnClickBox2 flip it.
     */
    boolean[] selectedBox = new boolean[6];

    /**
     * True for the first size + 1 boxes, so one empty box after the last image can still be
     * picked; click handlers ignore boxes marked false.
     */
    boolean[] availableSelectedBox = new boolean[6];

    ProgressDialog progressDialog;

    Drawable selectedBackground, emptyBackground;

    /**
     * Starts empty so initGallery can still run when the response has no embedded part; a
     * successful response replaces the list rather than adding to it.
     */
    List<LocalBusinessGalleryResource> galleryResources = new ArrayList<>();

    /**
     * Called once views are bound; without a businessId nothing loads and the title and toolbar
     * stay untouched. The dialog is shown first because the fetch returns at once in the subclass
     * and hideDialog dismisses it later.
     */
    public void initUI(){

        if (businessId == null)
            return;

        showDialog(getString(R.string.loading));

        getShowCaseData();


        // Set Title and Menu Bar
        getActivity().setTitle(getString(R.string.showcase).toUpperCase());
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true interrupts a fetch already running, and the UI cancel drops queued
        // hideDialog or initGallery tasks, so no view is touched after the fragment leaves its
        // activity.
        BackgroundExecutor.cancelAll(cancelBusinessShowCaseTag, true);
        UiThreadExecutor.cancelAll(cancelBusinessShowCaseTag);
    }

    public void getShowCaseData(){

        try {

            // Blocking network call; the subclass override keeps it off the main thread.
            LocalBusinessGalleryResponse localBusinessGalleries = WalifApiClient.getDefaultClient().localBusinessesIdGalleryGet(businessId,
                        WalifApiClient.getWLChannel(), AppPreferences.getGuestToken(), "0", pageSize + "",
                        WalifApiClient.getAuthorizationCodeBusiness());

            // On a null response or a missing embedded part, galleryResources keeps its previous
            // contents.
            if (localBusinessGalleries != null && localBusinessGalleries.getEmbedded() != null){

                galleryResources = localBusinessGalleries.getEmbedded().getImages();
            }


            // The dialog goes before the boxes are drawn; on an exception only the dialog is
            // hidden and the boxes are not drawn.
            hideDialog();

            initGallery();

        } catch (Exception e){

            e.printStackTrace();
            hideDialog();
        }

    }

    public void initGallery(){

        //TODO Simplify this View

        for (int i = 0; i < 6; i++){

            // Example: with 2 images, i = 0, 1 and 2 give true, and 3 to 5 give false.
            availableSelectedBox[i] = (i < galleryResources.size() + 1) ? true : false;

            // Positions past the list get the mode-specific empty drawing, with a null resource,
            // so no image is loaded.
            if (i >= galleryResources.size()){

                selectedBox[i] = false;
                if (uploadBehaviour)
                    fillUploadCorrectBox(i, null);
                else
                    fillCorrectBoxToCheckIt(i, null);

            } else {

                // Boxes that hold a resource are drawn through fillUploadCorrectBox in both modes,
                // and a null entry leaves that box's views as they were.
                LocalBusinessGalleryResource galResource = galleryResources.get(i);

                if (galResource != null){

                    if (galResource.getUrl() != null && !galResource.getUrl().isEmpty())
                        selectedBox[i] = true;
                    else
                        selectedBox[i] = false;

                    fillUploadCorrectBox(i, galResource);
                }
            }
        }
    }

    /**
     * Picks the views of box position + 1; a position outside 0 to 5 matches no case and does
     * nothing.
     */
    private void fillCorrectBoxToCheckIt(int position, LocalBusinessGalleryResource galleryResource){

        switch (position){

            case 0 :
                toogleFillBoxToCheckIt(image1, image1darkmask, box1pencil, box1circle, galleryResource, position);
                break;

            case 1 :
                toogleFillBoxToCheckIt(image2, image2darkmask, box2pencil, box2circle, galleryResource, position);
                break;

            case 2 :
                toogleFillBoxToCheckIt(image3, image3darkmask, box3pencil, box3circle, galleryResource, position);
                break;

            case 3 :
                toogleFillBoxToCheckIt(image4, image4darkmask, box4pencil, box4circle, galleryResource, position);
                break;

            case 4 :
                toogleFillBoxToCheckIt(image5, image5darkmask, box5pencil, box5circle, galleryResource, position);
                break;

            case 5 :
                toogleFillBoxToCheckIt(image6, image6darkmask, box6pencil, box6circle, galleryResource, position);
                break;
        }
    }

    /**
     * Same mapping as fillCorrectBoxToCheckIt, but it passes each box's upload icon in place of
     * its circle.
     */
    private void fillUploadCorrectBox(int position, LocalBusinessGalleryResource galleryResource){

        switch (position){

            case 0 :
                toogleFillBox(image1, image1darkmask, box1pencil, box1upload, galleryResource);
                break;

            case 1 :
                toogleFillBox(image2, image2darkmask, box2pencil, box2upload, galleryResource);
                break;

            case 2 :
                toogleFillBox(image3, image3darkmask, box3pencil, box3upload, galleryResource);
                break;

            case 3 :
                toogleFillBox(image4, image4darkmask, box4pencil, box4upload, galleryResource);
                break;

            case 4 :
                toogleFillBox(image5, image5darkmask, box5pencil, box5upload, galleryResource);
                break;

            case 5 :
                toogleFillBox(image6, image6darkmask, box6pencil, box6upload, galleryResource);
                break;
        }
    }

    /**
     * Switches the box background between the two drawables loaded in the subclass's init_.
     */
    public void toogleSelectBox(ImageView imageBox, boolean isSelect){

        if (isSelect)
            imageBox.setBackground(selectedBackground);
        else
            imageBox.setBackground(emptyBackground);
    }

    /**
     * With a non-empty URL, the mask and pencil appear, the upload icon hides and Glide loads the
     * image into the box, tied to this fragment's lifecycle; otherwise only the mask and pencil
     * hide and the upload icon shows.
     */
    public void toogleFillBox(ImageView imageBox, ImageView imageMask, ImageView imagePencil, ImageView uploadBox, LocalBusinessGalleryResource galleryResource){

        if (galleryResource != null && galleryResource.getUrl() != null && !galleryResource.getUrl().isEmpty()) {

            imageBox.setBackground(null);
            imageMask.setVisibility(View.VISIBLE);
            imagePencil.setVisibility(View.VISIBLE);
            uploadBox.setVisibility(View.GONE);

            Glide.with(this).load(galleryResource.getUrl()).into(imageBox);
        }
        else
        {

            imageBox.setBackground(null);
            imageMask.setVisibility(View.GONE);
            imagePencil.setVisibility(View.GONE);
            uploadBox.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Draws the image side like toogleFillBox but never touches an upload icon; the circle depends
     * only on position against the current list size.
     */
    public void toogleFillBoxToCheckIt(ImageView imageBox, ImageView imageMask, ImageView imagePencil, ImageView circleTick,
                                       LocalBusinessGalleryResource galleryResource, int position){

        if (galleryResource != null && galleryResource.getUrl() != null && !galleryResource.getUrl().isEmpty()) {

            imageBox.setBackground(null);
            imageMask.setVisibility(View.VISIBLE);
            imagePencil.setVisibility(View.VISIBLE);

            Glide.with(this).load(galleryResource.getUrl()).into(imageBox);
        }
        else
        {

            imageBox.setBackground(null);
            imageMask.setVisibility(View.GONE);
            imagePencil.setVisibility(View.GONE);

        }

        // The circle shows for positions up to size; with 2 images, positions 0 to 2 show it.
        if (position <= galleryResources.size()){

            circleTick.setVisibility(View.VISIBLE);

        }
        else{

            circleTick.setVisibility(View.GONE);

        }

    }

    /**
     * Acts only in select mode on an available box; the tick's visibility then follows the new
     * value of selectedBox[0].
     */
    public void OnClickBox1(){

        if (!uploadBehaviour && availableSelectedBox[0]) {

            selectedBox[0] = !selectedBox[0];

            if (selectedBox[0])
                box1tick.setVisibility(View.VISIBLE);
            else
                box1tick.setVisibility(View.GONE);
        }


    }

    /**
     * Same rule as OnClickBox1, for box 2 and its tick.
     */
    public void OnClickBox2(){

        if (!uploadBehaviour && availableSelectedBox[1]) {

            selectedBox[1] = !selectedBox[1];

            if (selectedBox[1])
                box2tick.setVisibility(View.VISIBLE);
            else
                box2tick.setVisibility(View.GONE);
        }
    }

    public void OnClickBox3(){
    }

    public void OnClickBox4(){
    }

    public void OnClickBox5(){
    }

    public void OnClickBox6(){
    }

    /**
     * Builds a new non-cancelable, indeterminate dialog on each call, so the field holds only the
     * latest one.
     */
    private void showDialog(String message){

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * The null check covers a call made before any dialog was shown.
     */
    public void hideDialog(){
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
