/*
 * Shows one tip row. setTipObj stores an ExplorePeopleItem, and init copies its rating, business
 * name, category, author and shortened text into child views and loads both images with Glide.
 * Taps open the business or author profile as a fragment on MainActivity, or call downloadTip,
 * which fetches the full review through tipsService and broadcasts it as a Tip. A progress dialog
 * is shown around the fetch and rebuilt after each dismissal, and a failed fetch shows a toast
 * instead. The view fields and tipsService start null here and must be filled in before setTipObj
 * is called.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.ExplorePeopleItem;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.user.GeneralUserProfileDetailMainFragment_;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

public class PeopleSaysItemView extends LinearLayout {
    TextView businessNameTV, categoryTV, tipTextTV, fullnameTV, rateTV2;
    ImageView businessPhotoIV;
    UserTag userTag;
    CircularImageView userPhotoIV;
    FrameLayout rateContainer;

    TipsService tipsService;

    MaterialDialog spinner;

    ExplorePeopleItem tipObj;

    float circProgressWidth;
    int walifAquaColor;

    public PeopleSaysItemView(Context context) {
        super(context);
    }

    public PeopleSaysItemView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    private void init() {
        // A null item leaves the views and the spinner untouched.
        if (tipObj == null)
            return;
        if (tipObj.getRating() == null) {
            rateContainer.setVisibility(View.GONE);
        } else {
            rateContainer.setVisibility(View.VISIBLE);
            // Formats to one decimal in the app language, then swaps any comma for a dot; for a
            // global rating of 4, a locale with a decimal comma yields 4,0, which is shown as 4.0.
            rateTV2.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%.1f", tipObj.getRating().getGlobal()).replace(",", "."));
        }

        businessNameTV.setText(WalifUtils.getStringFromLocalized(tipObj.getBusinessName()));
        // categoryTV is cleared when the category is null or empty.
        if (tipObj.getCategory() != null && !WalifUtils.getStringFromLocalized(tipObj.getCategory()).isEmpty())
            categoryTV.setText(WalifUtils.getStringFromLocalized(tipObj.getCategory()).toUpperCase());
        else
            categoryTV.setText("");

        // getUserType is used as an index into UserType.values(), so it must lie within that
        // enum's range.
        User u = User.fromDTO(tipObj.getUser());
        Glide.with(getContext()).asDrawable().load(u.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(userPhotoIV);
        fullnameTV.setText(u.getFullname());
        userTag.setType(User.UserType.values()[u.getUserType()]);

        // If the cutting length is N, a text of N + 20 characters shows only its first N, and a
        // text of exactly N is kept whole by either branch.
        if (tipObj.getText().length() >= WalifUtils.description_lenght_cutting) {
            tipTextTV.setText(tipObj.getText().substring(0, WalifUtils.description_lenght_cutting));
        } else {
            tipTextTV.setText(tipObj.getText());
        }
        Glide.with(getContext()).asDrawable().load(tipObj.getHeroUrl()).apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(businessPhotoIV);


        // Builds a fresh dialog for each bound item so that showSpinner has one ready.
        createSpinner();
    }

    public ExplorePeopleItem getTipObj() {
        return tipObj;
    }

    public void setTipObj(ExplorePeopleItem tipObj) {
        this.tipObj = tipObj;
        init();
    }


    void openBusinessDetails() {
        if (getContext() instanceof MainActivity) {
            BusinessDetailMainFragment_ frag = new BusinessDetailMainFragment_();
            Bundle b = new Bundle();
            b.putSerializable("BUSINESS_ID", tipObj.getBusinessId());
            frag.setArguments(b);
            ((MainActivity) getContext()).pushFragment(frag);
        }
    }

    void openTipsDetails() {
        downloadTip();
    }

    /**
     * Calls tipsService synchronously and waits for the result; the subclass override runs this
     * body on a background thread.
     */
    public void downloadTip() {

        showSpinner();
        Tip t = new Tip();

        ReviewResource resource = null;

        try {


            // Every exception leaves resource null after it is reported to the matching
            // ExceptionHandler method; the two specific API exceptions are caught before the
            // generic one so that each keeps its own handling.
            resource = tipsService.getReviewByIdByReference(tipObj.getId(), tipObj.getBusinessId());


        } catch (HiDubaiApiCommonException c) {
            ExceptionHandler.getInstance().handleException(c);


            resource = null;
        } catch (HiDubaiApiSilentException c) {
            ExceptionHandler.getInstance().handleSilentException(c);


            resource = null;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
            resource = null;
        }


        if (resource != null) {
            t = Tip.fromDTO(resource);

            // The full Tip travels as the TIP_OBJ extra on a broadcast sent through the
            // application context, so a receiver for this action, not this view, opens the detail.
            Intent i = new Intent("com.intent.TIP_DETAIL_VIEW");
            i.putExtra("TIP_OBJ", t);
            FacebookSdk.getApplicationContext().sendBroadcast(i);
            hideSpinner();

        } else {
            viewToast();
            hideSpinner();
        }

    }

    void openPeopleDetails() {
        // Outside a MainActivity context nothing happens.
        if (getContext() instanceof MainActivity) {
            GeneralUserProfileDetailMainFragment_ frag = new GeneralUserProfileDetailMainFragment_();
            Bundle b = new Bundle();
            b.putSerializable("USER_ID", tipObj.getUser().getId());
            frag.setArguments(b);
            ((MainActivity) getContext()).pushFragment(frag);
        }
    }

    void createSpinner() {
        try {
            spinner = new MaterialDialog.Builder(getContext())
                    .content(R.string.loading)
                    .progress(true, 0)
                    .build();

        } catch (Exception e) {
        }
    }

    void showSpinner() {
        try {
            spinner.show();
        } catch (Exception e) {
        }

    }

    void hideSpinner() {
        // Dismissing and then rebuilding leaves a new dialog in spinner for the next showSpinner;
        // any exception, such as one from a null spinner, is ignored.
        try {
            spinner.dismiss();
            createSpinner();
        } catch (Exception e) {
        }
    }

    void viewToast() {
        try {
            WalifUtils.showToast(getContext(), getContext().getString(R.string.review_not_exists));
        } catch (Exception e) {
        }
    }


}
