/*
 * Shows one list as a card with its image, name, connection and follower counts, an owner row and
 * a follow/unfollow toggle. setListObj stores the list and calls initUI, which sets button and row
 * visibility from the saved flag, the personal flag and whether the logged-in user owns the list,
 * then fills texts and loads images with Glide. The view fields and listService are null until the
 * subclass binds them, so setPersonal and setListObj must be called after the view is built, with
 * personal set first. Follow and unfollow update the list object and counts at once, call
 * ListService, then broadcast refreshes and record the list in recent searches; tapping the card
 * logs an analytics event and opens the detail screen.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CongratulationsActivity;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.SquareImageView;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment_;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Locale;

public class ListItemView extends LinearLayout {

    CircularImageView photoIV;
    TextView fullnameTV, connectionsTV, listsTV, listNameTV;
    SquareImageView listImageIV;
    View addListBtn, moreListBtn;
    UserTag userTag;
    LinearLayout userView;
    ImageView lockerIV;

    ListService listService;

    /**
     * List bound to the card; initUI and the click handlers read and mutate this same object, so
     * saved-state and follower-count changes are visible to anyone else holding it.
     */
    WalifList listObj;
    /**
     * Border width for the owner photo, applied only while the user tag is visible.
     */
    float photoBorderWidth;
    /**
     * When true the card hides both buttons and the owner row and only shows the lock state; it is
     * unboxed in initUI, so it must be non-null before setListObj is called.
     */
    Boolean personal;

    /**
     * Constructor context, used for Glide loads and for finding the host activity in
     * openListDetail.
     */
    Context mContext;
    Drawable placeholder;

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ListItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public Boolean getPersonal() {
        return personal;
    }

    public void setPersonal(Boolean personal) {
        this.personal = personal;
    }

    /**
     * Rebuilds the whole card from listObj and can be called repeatedly; the click handlers call
     * it again after flipping the saved flag so the other button gets its listener.
     */
    public void initUI() {
        if (listObj.getSaved()) {
            addListBtn.setVisibility(GONE);
            moreListBtn.setVisibility(VISIBLE);
            moreListBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only logged-in users can unfollow; without a token the login dialog is shown
                    // and nothing changes.
                    if (AppPreferences.getAuthToken() != null) {
                        unfollowList();
                        // The card changes without waiting for the service result: for example 10
                        // followers shows 9 at once, and re-running initUI switches the card to
                        // the follow state.
                        listObj.setSaved(false);
                        addListBtn.setVisibility(VISIBLE);
                        moreListBtn.setVisibility(GONE);
                        listObj.setFollowers(listObj.getFollowers() - 1);
                        listsTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", listObj.getFollowers()));
                        initUI();
                    } else
                        WalifUtils.showLoginDialog(getContext());
                }
            });
        } else {
            addListBtn.setVisibility(VISIBLE);
            addListBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppPreferences.getAuthToken() != null) {
                        followList();
                        listObj.setSaved(true);
                        addListBtn.setVisibility(GONE);
                        moreListBtn.setVisibility(VISIBLE);
                        listObj.setFollowers(listObj.getFollowers() + 1);
                        listsTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", listObj.getFollowers()));
                        initUI();
                    } else {
                        // For guests, the list id, the follow action and the list-detail signup
                        // origin are stored in preferences before the login dialog opens with
                        // FOLLOW_LIST.
                        AppPreferences.saveTemporaryIdForLoginPreviousAction(listObj.getId());
                        AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_LIST);
                        AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.LIST_DETAIL);
                        WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.FOLLOW_LIST, true);
                    }
                }
            });

            moreListBtn.setVisibility(GONE);
        }

        User user = listObj.getUser();

        // Three layouts: the owner, when personal is false, sees the lock icon but no follow
        // button; personal mode hides both buttons and the owner row; anyone else sees the owner
        // row and no lock. This block runs after the saved-state block and overrides its button
        // visibility.
        if (listObj.getUser().getId().equals(AppPreferences.getLoggedUserId()) && !personal) {
            addListBtn.setVisibility(GONE);
            lockerIV.setVisibility((listObj.getLocked()) ? VISIBLE : GONE);
            fullnameTV.setText(user.getFullname());
            // getUserType() is used as an enum ordinal, so a value outside 0 to count minus one
            // throws ArrayIndexOutOfBoundsException.
            userTag.setType(User.UserType.values()[user.getUserType()]);
            Glide.with(mContext)
                    .asDrawable()
                    .load(user.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(photoIV);
        } else if(personal){
            addListBtn.setVisibility(GONE);
            moreListBtn.setVisibility(GONE);
            userView.setVisibility(GONE);
            lockerIV.setVisibility((listObj.getLocked()) ? VISIBLE : GONE);
        } else {
            lockerIV.setVisibility(GONE);
            userView.setVisibility(VISIBLE);
            fullnameTV.setText(user.getFullname());
            userTag.setType(User.UserType.values()[user.getUserType()]);
            Glide.with(mContext)
                    .asDrawable()
                    .load(user.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(photoIV);
        }

        // Counts are formatted with the app language's locale so digits follow that language
        // rather than the device default.
        connectionsTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", listObj.getConnections()));
        listsTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", listObj.getFollowers()));

        // The ring is drawn in the tag's background color and only while the tag is showing;
        // otherwise its width is zero.
        photoIV.setBorderWidth(userTag.getVisibility() == VISIBLE ? photoBorderWidth : 0);
        photoIV.setBorderColor(userTag.getBgColor());

        Glide.with(mContext)
                .asDrawable()
                .load(listObj.getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(listImageIV);

        listNameTV.setText(listObj.getListName());
    }

    public WalifList getListObj() {
        return listObj;
    }

    public void setListObj(WalifList listObj) {
        this.listObj = listObj;
        initUI();
    }

    /**
     * Called from the card's main view click. Sends the card-select event to GTM with the list id,
     * then pushes a detail fragment carrying the serialized list under LIST_OBJ_KEY, but only when
     * the constructor context is one of the two activities; in any other host only the event is
     * sent.
     */
    void openListDetail() {

        // GTM
        Bundle bundle = new Bundle();
        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID());
        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getCategoryID());
        bundle.putString("user_id", AppPreferences.getLoggedUserId());
        bundle.putString("listId", listObj.getId());

        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID(), bundle, getContext());

        if (mContext instanceof MainActivity) {
            ListDetailFragment_ listDetailFragment = new ListDetailFragment_();
            Bundle bundleFrag = new Bundle();
            bundleFrag.putSerializable("LIST_OBJ_KEY", listObj);
            listDetailFragment.setArguments(bundleFrag);
            ((MainActivity) mContext).pushFragment(listDetailFragment);
        } else if (mContext instanceof CongratulationsActivity) {
            ListDetailFragment_ listDetailFragment = new ListDetailFragment_();
            Bundle bundleFrag = new Bundle();
            bundleFrag.putSerializable("LIST_OBJ_KEY", listObj);
            listDetailFragment.setArguments(bundleFrag);
            ((CongratulationsActivity) mContext).pushFragment(listDetailFragment);
        }
    }

    /**
     * Calls the service with the list id and broadcasts refreshes only if that returns without
     * throwing. Each API exception type goes to its own ExceptionHandler path, and the final catch
     * keeps any other Exception from escaping. The subclass runs this off the UI thread.
     */
    public void followList() {
        try {
            listService.followList(listObj.getId(), getContext());
            updateList();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * Mirror of followList for unfollowing, with the same catch order and background execution.
     */
    public void unfollowList() {
        try {
            listService.unfollowList(listObj.getId(), getContext());
            updateList();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * Sends two refresh broadcast actions for any registered receivers, then adds the list's JSON
     * to the recent LISTS searches. Broadcasts are skipped without a context, and the search entry
     * is skipped when no list is bound.
     */
    public void updateList() {
        if (getContext() != null) {
            getContext().sendBroadcast(new Intent("com.walif.action.refresh.lists"));
            getContext().sendBroadcast(new Intent("intent.topic.details.REFRESH"));
        }

        if (listObj != null)
            AppPreferences.addLastSearch(JSONUtils.getJSONString(listObj, SearchHomeActivity.SearchType.LISTS), SearchHomeActivity.SearchType.LISTS);
    }
}
