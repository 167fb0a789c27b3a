/*
 * Row view for one explored list. setListObj stores an ExploreOverviewItem, and initUI copies its
 * author, hero image, title, counts and follow state into the child views. Tapping the row opens
 * the list detail inside MainActivity. The follow button first checks for an auth token.
 * followUnfollow then calls LatestListsFragment.followUnfollow, flips the local follow flag, and
 * followUIRefresh restyles the button and broadcasts a refresh. The child views, colors and icons
 * are fields that LatestListItemView_ fills, so initUI needs them set first.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.aws.model.ExploreOverviewItem;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.auth.LoginFragment_;
import com.ralvivel.app.walif.fragments.explore.LatestListsFragment;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.utils.WalifUtils;

import mehdi.sakout.fancybuttons.FancyButton;

public class LatestListItemView extends LinearLayout {

    /**
     * Used only by HTTPException, and null until setmFragmentNavigation is called.
     */
    BaseFragment.FragmentNavigation mFragmentNavigation;
    Context mContext;

    public BaseFragment.FragmentNavigation getmFragmentNavigation() {
        return mFragmentNavigation;
    }

    public void setmFragmentNavigation(BaseFragment.FragmentNavigation mFragmentNavigation) {
        this.mFragmentNavigation = mFragmentNavigation;
    }

    CircularImageView photoIV;

    TextView
            listNameTV,
            fullnameTV,
            followersTV,
            savedTV;

    UserTag
            userTag;

    FancyButton
            followBtn;

    /**
     * Acts only when the context is a MainActivity; in any other context the tap does nothing. The
     * item is converted to a WalifList and passed under LIST_OBJ_KEY.
     */
    void openListDetail() {
        if (mContext instanceof MainActivity) {
            ListDetailFragment_ fragment = new ListDetailFragment_();
            Bundle bundle = new Bundle();
            bundle.putSerializable("LIST_OBJ_KEY",
                    WalifList.fromDTOExplore(listObj));
            fragment.setArguments(bundle);
            ((MainActivity) mContext).pushFragment(fragment);
        }
    }

    public LatestListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LatestListItemView(Context context) {
        super(context);
        mContext = context;
    }

    Drawable placeholder;
    Drawable
            followedIcon,
            addFollowIcon;
    int whiteColor, mediumGreyColor, aquaColor;

    public void initUI() {
        // A null item leaves every view as it was.
        if (listObj != null) {
            User author = User.fromDTO(listObj.getUser());
            fullnameTV.setText("by " + author.getFullname());
            // The author's numeric user type is used as an index into UserType's values. It must
            // lie within the enum's range, or the array access throws.
            userTag.setType(User.UserType.values()[author.getUserType()]);

            Glide.with(getContext()).asDrawable().load(listObj.getHeroUrl())
            .apply(new RequestOptions().placeholder(R.drawable.placeholder)).into(photoIV);
            listNameTV.setText(listObj.getTitle());
            // Both counts must be non-null because toString is called on them.
            followersTV.setText(listObj.getFollowedCount().toString());
            savedTV.setText(listObj.getSavedCount().toString());

            // A null myList flag counts as not the user's own list. INVISIBLE keeps the button's
            // space in the layout, which GONE would not.
            if (listObj.getMyList() != null && listObj.getMyList()) {
                followBtn.setVisibility(View.INVISIBLE);
            } else {
                followBtn.setVisibility(View.VISIBLE);
            }

            // With a null following flag the button keeps its current style, which in a reused row
            // may come from an earlier item.
            if (listObj.getFollowing() != null)
                switchFollowUnfollow(listObj.getFollowing());
        }
    }

    ExploreOverviewItem listObj;

    public ExploreOverviewItem getListObj() {
        return listObj;
    }

    /**
     * Renders immediately, so the child views must already be bound.
     */
    public void setListObj(ExploreOverviewItem listObj) {
        this.listObj = listObj;
        initUI();
    }

    void followUnfollowAction() {
        // Without an auth token the login dialog is shown and no request is made.
        if (AppPreferences.getAuthToken() != null) {
            followUnfollow();
        } else
            WalifUtils.showLoginDialog(getContext());
    }

    private void switchFollowUnfollow(boolean isFollowing) {
        if (isFollowing) {
            followBtn.setBackgroundColor(whiteColor);
            followBtn.setBorderColor(mediumGreyColor);
            followBtn.setIconResource(followedIcon);
        } else {
            followBtn.setBackgroundColor(aquaColor);
            followBtn.setBorderColor(aquaColor);
            followBtn.setIconResource(addFollowIcon);
        }
    }

    public void followUnfollow() {
        if (listObj == null) return;

        // With no follow flag no request is sent, so the flag and the button are left as they are.
        if (LatestListsFragment.followUnfollow(listObj, getContext()) && listObj.getFollowing() != null) {
            //invert the follow value
            listObj.setFollowing(!listObj.getFollowing());
            // Runs only when LatestListsFragment.followUnfollow returned true and the flag is
            // non-null. Example: following true becomes false, and the button turns aqua with the
            // plus icon.
            followUIRefresh();
        }
    }

    public void followUIRefresh() {
        switchFollowUnfollow(listObj.getFollowing());
        // Sent after each successful toggle, so receivers registered for this action can reload
        // their lists.
        getContext().sendBroadcast(new Intent("com.walif.action.refresh.lists"));
    }


    public void HTTPException() {
        // Throws if no navigation was set with setmFragmentNavigation.
        mFragmentNavigation.pushFragment(LoginFragment_.builder().skipFinish(false).build());
    }

}
