/*
 * A list row that shows one business with its photo, name, distance and neighborhood, and offers
 * claim, detail and unfollow actions. The view fields, colors and businessService are not assigned
 * here; BusinessItemClaimView_ fills them in during construction and inflation, so they must be
 * set before setBusinessObj reaches initUI. Claiming pushes a claim fragment onto the hosting
 * activity, or shows a login dialog when no auth token is stored. Unfollowing confirms through a
 * dialog, broadcasts the change with onPostFollow, then calls the service with postFollow.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SettingsActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.business.BusinessDetailMainFragment_;
import com.ralvivel.app.walif.fragments.business.ClaimNewBusinessFragment;
import com.ralvivel.app.walif.fragments.business.ClaimNewBusinessFragment_;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import lombok.Getter;
import mehdi.sakout.fancybuttons.FancyButton;

public class BusinessItemClaimView extends LinearLayout {

    /**
     * Read only by postFollow and never assigned in this class, so it must be set before any
     * follow or unfollow call.
     */
    BusinessService businessService;

    SelectableRoundedImageView businessPhoto;

    FancyButton rateFB;
    ImageView claimBtn;

    FancyButton settingsBtn;
    TextView businessName;
    TextView claimTV;
    TextView listsTV;
    TextView addressTV;

    LinearLayout tagCaption;
    boolean myProfileLayout = false;

    /**
     * Lombok adds a public getBusinessObj() for this field; setBusinessObj is written out by hand
     * so that it can refresh the views.
     */
    @Getter
    Business businessObj;

    @ColorInt
    int walifDarkBlue;
    @ColorInt
    int walifAquaColor;
    @ColorInt
    int walifDefaultBlueColor;
    @ColorInt
    int walifGreenColor;

    Drawable placeholder;


    /**
     * Kept so the navigation methods can test which activity hosts the row before casting it;
     * Glide also loads images against it.
     */
    Context mContext;

    public BusinessItemClaimView(Context context) {
        super(context);
        mContext = context;
    }

    public BusinessItemClaimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setMyProfileLayout(boolean myProfileLayout) {
        this.myProfileLayout = myProfileLayout;
    }

    boolean userProfileLayout = false;

    public void setUserProfileLayout(boolean userProfileLayout) {
        this.userProfileLayout = userProfileLayout;
    }

    /**
     * A null business is stored but initUI is skipped, so the views keep showing the previous
     * business.
     */
    public void setBusinessObj(Business businessObj) {
        this.businessObj = businessObj;
        if (businessObj != null)
            initUI();
    }

    /**
     * Requires businessObj to be non-null and every view field and walifAquaColor to be assigned,
     * because each is dereferenced without a check.
     */
    public void initUI() {

        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.more_icon);
        drawable.setColorFilter(walifAquaColor, PorterDuff.Mode.SRC_IN);
        settingsBtn.setIconResource(drawable);



        Glide.with(mContext).load(businessObj.getImageUrl()).into(businessPhoto);

        // Claimed and unclaimed rows swap which button shows: claimed rows get the settings
        // button, which leads to the detail screen, and unclaimed rows get the claim button.
        if(businessObj.getClaimed()){
            claimBtn.setVisibility(GONE);
            settingsBtn.setVisibility(VISIBLE);
            claimTV.setText(getContext().getString(R.string.claimed_label));
            claimTV.setOnClickListener(null);
        }else{
            claimBtn.setVisibility(VISIBLE);
            settingsBtn.setVisibility(GONE);
            claimTV.setText(getContext().getString(R.string.claim_label));
            // The click listener is only attached on the unclaimed path; the claimed path clears it
            // so a recycled view does not keep it.
            claimTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    claim();
                }
            });

        }

        businessName.setText(businessObj.getName());

        // The distance text is cut to at most its first four characters, so "12.3456" shows as
        // "12.3 km - " plus the neighborhood, and "5" stays "5"; a null or empty distance shows
        // only the neighborhood.
        if (businessObj.getDistance() != null && !businessObj.getDistance().isEmpty()) {
            addressTV.setText(businessObj.getDistance().subSequence(0, Math.min(4, businessObj.getDistance().length())) + " km - " + businessObj.getNeighborhood());
        } else {
            addressTV.setText(businessObj.getNeighborhood());
        }
    }


    /**
     * Only acts when hosted by MainActivity; in any other context a tap does nothing.
     */
    void openBusinessDetail() {
        if (mContext instanceof MainActivity) {

            BusinessDetailMainFragment_ businessDetailMainFragment = new BusinessDetailMainFragment_();

            Bundle bundle = new Bundle();

            // The whole Business goes into the fragment arguments as a Serializable under this
            // key.
            bundle.putSerializable("BUSINESS_OBJ_KEY", businessObj);

            businessDetailMainFragment.setArguments(bundle);

            ((MainActivity) mContext).pushFragment(businessDetailMainFragment);
        }
    }


    /**
     * A missing auth token sends the user to the login dialog; a logged-in user hosted by neither
     * MainActivity nor SettingsActivity gets no response.
     */
    void claim() {
        if (AppPreferences.getAuthToken() != null) {
            if (mContext instanceof MainActivity) {
                ClaimNewBusinessFragment fragment = new ClaimNewBusinessFragment_();
                fragment.setBusiness(businessObj);
                ((MainActivity) mContext).pushFragment(fragment);
            } else if (mContext instanceof SettingsActivity) {
                ClaimNewBusinessFragment fragment = new ClaimNewBusinessFragment_();
                fragment.setBusiness(businessObj);
                ((SettingsActivity) mContext).pushFragment(fragment);
            }
        }else{
            WalifUtils.showLoginDialog(getContext());
        }
    }

    public void removeBusiness() {
        // The confirmation title joins the localized prompt, the business name and a question
        // mark; only the positive button leads to the unfollow.
        new MaterialDialog.Builder(getContext())
                .title(getContext().getString(R.string.unfollow_business_confirm) + " " + businessObj.getName() + "?")
                .positiveText(getContext().getString(R.string.unfollow_action))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The broadcast is sent before the service call, so listeners update at
                        // once and do not wait for the network result.
                        onPostFollow(false);
                        postFollow(false);
                    }
                }).negativeText(R.string.hidubai_cancel).show();
    }

    /**
     * Each failure is sent to ExceptionHandler by category and none is rethrown, so a failed
     * unfollow does not undo the broadcast already sent.
     */
    public void postFollow(boolean isFollowed) {
        try {
            if (isFollowed)
                businessService.follow(businessObj.getId());
            else
                businessService.unfollow(businessObj.getId());
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    public void onPostFollow(boolean isFollowed) {
        // Receivers registered for this action get the business id under "businessId" and the new
        // follow state under "follow".
        Intent i = new Intent("com.walif.actions.business.follow");
        i.putExtra("businessId", businessObj.getId());
        i.putExtra("follow", isFollowed);
        getContext().sendBroadcast(i);
    }
}
