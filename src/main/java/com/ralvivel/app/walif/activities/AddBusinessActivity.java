/*
 * Keeps one business candidate request and its client part for the whole wizard. Step fragments
 * write into them through the setters here, and the getters hand parts back out. onCreate links
 * the client part into the request and builds a single-tab fragment stack whose root is the
 * personal information step. The nav controller restores that stack from the instance state and
 * saves it again, while fragments move forward through pushFragment and back through
 * onBackPressed.
 */
package com.ralvivel.app.walif.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequestClientRequest;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequestContactPhone;
import com.ralvivel.app.walif.aws.model.LocalBusinessCandidatesRequestGeo;
import com.ralvivel.app.walif.aws.model.LocalizedString;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.FragNavController;
import com.ralvivel.app.walif.fragments.addBusiness.AddBusinessPersonalInformationFragment_;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.webserver.WalifApiClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the add-a-business wizard: each step is a fragment pushed on one stack, and each fills its
 * part of the business candidate request kept here, which the recap step posts. Back (or the up
 * arrow) returns to the previous step.
 */
public class AddBusinessActivity extends NavigationActivity implements BaseFragment.FragmentNavigation {

    /**
     * Bound from the layout by the subclass before initUI runs; null until then.
     */
    Toolbar toolbar;

    private FragNavController mNavController;

    /**
     * Built once per activity instance and handed out live by getRequest, so every step edits this
     * one object.
     */
    private final LocalBusinessCandidatesRequest request = new LocalBusinessCandidatesRequest();
    private final LocalBusinessCandidatesRequestClientRequest clientRequest = new LocalBusinessCandidatesRequestClientRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the client part is linked once here, later setters on clientRequest show up in
        // request without setting it again.
        clientRequest.setChannel(WalifApiClient.getWLChannel());
        request.setClientRequest(clientRequest);

        List<Fragment> fragments = new ArrayList<>(1);
        fragments.add(AddBusinessPersonalInformationFragment_.builder().build());
        // Passing savedInstanceState lets the controller rebuild the step stack after recreation;
        // switchTab(0) shows the only root.
        mNavController = new FragNavController(savedInstanceState, getSupportFragmentManager(), R.id.container, fragments);
        mNavController.switchTab(0);
    }

    void initUI() {
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = WalifUtils.getStatusBarHeight(this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The controller writes its stack into outState before the framework saves the rest, so
        // onCreate can restore it.
        mNavController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Above the root step, back pops one step; on the root it falls through to the default,
        // which leaves the activity.
        if (mNavController.getCurrentStack().size() > 1) {
            mNavController.pop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pushFragment(Fragment fragment) {
        // The keyboard is hidden first so it does not stay open over the next step.
        WalifUtils.hideKeyboard(this);
        mNavController.push(fragment);
    }

    @Override
    public void clearStack() {
        mNavController.clearStack();
    }

    public LocalBusinessCandidatesRequest getRequest() {
        return request;
    }

    /**
     * The name the user gave on the personal step.
     */
    public String getUserName() {
        return clientRequest.getNameForm();
    }

    public String getBusinessName() {
        // Null until setBusinessName has run; only the English text is read back.
        return request.getBusinessName() != null ? request.getBusinessName().getEn() : null;
    }

    /**
     * The neighbourhood's name, as picked on the business step.
     */
    public String getNeighborhood() {
        return request.getNeighborhoodDescription();
    }

    public void fillBasePersonalInformation(String name, String phone, Integer prefix, String email) {
        clientRequest.setNameForm(name);
        // Integer plus String joins as text: prefix 971 and phone "501234567" give "971501234567",
        // with no separator.
        clientRequest.setPhoneNumber(prefix + phone);
        clientRequest.setMailForm(email);
    }

    public void setBusinessName(String businessName) {
        request.setBusinessName(localized(businessName));
    }

    public void setNeighborhood(String neighborhoodId, String neighborhoodName) {
        request.setNeighborhood(neighborhoodId);
        request.setNeighborhoodDescription(neighborhoodName);
    }

    public void setContactOwner(boolean isOwner) {
        clientRequest.setIsOwner(isOwner);
    }

    public void setLocation(double latitude, double longitude, String address) {
        LocalBusinessCandidatesRequestGeo geo = new LocalBusinessCandidatesRequestGeo();
        // BigDecimal.valueOf goes through Double.toString, so 25.2 is stored as 25.2 and not as
        // the long binary expansion that new BigDecimal(double) would give.
        geo.setLatitude(BigDecimal.valueOf(latitude));
        geo.setLongitude(BigDecimal.valueOf(longitude));
        request.setGeo(geo);
        request.setStreet(localized(address));
    }

    public void fillBusinessInformations(Integer prefix, String phone, String email) {
        LocalBusinessCandidatesRequestContactPhone contactPhone = new LocalBusinessCandidatesRequestContactPhone();
        // A null prefix stays null instead of turning into the text "null"; 971 becomes "971".
        contactPhone.setPrefix(prefix == null ? null : String.valueOf(prefix));
        contactPhone.setNumber(phone);
        request.setContactPhone(contactPhone);
        request.setEmail(email);
    }

    /**
     * The main category is the primary one and leads the list, followed by the subcategory.
     */
    public void setCategories(String mainCategoryId, String subCategoryId) {
        request.setPrimaryCategoryId(mainCategoryId);
        // setCategories("a", "b") leaves primary "a" and categories [a, b]; a second call replaces
        // both.
        request.setCategories(Arrays.asList(mainCategoryId, subCategoryId));
    }

    /**
     * The image was uploaded as uploadType; the request carries its id as the hero image.
     */
    public void setHeroImage(String uploadType, String imageId) {
        request.setHero(imageId);
    }

    public void setTradeLicence(String prefixId, String licenceNumber) {
        request.setTradeLicencePrefix(prefixId);
        request.setTradeLicense(licenceNumber);
    }

    private LocalizedString localized(String text) {
        // Fills only the English text; other languages stay unset.
        LocalizedString localizedString = new LocalizedString();
        localizedString.setEn(text);
        return localizedString;
    }
}
