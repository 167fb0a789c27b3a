/*
 * Shows one WalifList as a card and lets the user act on it: follow or unfollow someone else's
 * list, or edit, share and delete their own. setListObj stores the list and calls initUI, which
 * fills the texts, counters, lock marker and image, then calls updateFollowState to choose which
 * of the follow, following and edit buttons appear. Follow clicks call ListService, then change
 * listObj's saved flag and follower count locally and redraw. The edit button opens a bottom sheet
 * whose choices lead to share, rename or delete. Other screens learn of changes through broadcasts
 * such as SHOW_LOADER, HIDE_LOADER and the list refresh action.
 */
package com.ralvivel.app.walif.adapters.complex_view_holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CongratulationsActivity;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.CustomBottomSheetDialogFragment;
import com.ralvivel.app.walif.fragments.list.ListDetailFragment_;
import com.ralvivel.app.walif.model.BottomSheetItem;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@EViewGroup(R.layout.new_list_item)
public class ListNewItemView extends LinearLayout {

    private static final String TAG = "ListNewItemView";
    /**
     * Passed to startActivityForResult in shareAction, so the hosting activity can tell the
     * chooser's result apart from its other results.
     */
    public static final int REQUEST_CODE_MY_PICK = 2;
    @ViewById
    TextView listNameTV;

    @ViewById
    TextView followersTV;

    @ViewById
    TextView savedCountTV;

    @ViewById
    LinearLayout followersLL;
    @ViewById
    LinearLayout connectionsLL;

    @ViewById
    LinearLayout editLL;

    @ViewById
    LinearLayout followingLL;

    @ViewById
    public LinearLayout followLL;

    /**
     * Shown for private lists and made INVISIBLE otherwise, so it keeps its space and the other
     * views do not shift.
     */
    @ViewById
    LinearLayout lockerIV;
    @ViewById
    TextView connectionsTV;

    @ViewById
    SelectableRoundedImageView photoIV;

    @ViewById
    TextView followingLbl;

    @ViewById
    TextView editLbL;


    /**
     * State shared by every handler. Follow and unfollow change its saved flag and follower count
     * locally rather than reloading it.
     */
    WalifList listObj;
    Drawable placeholder;

    /**
     * Injected by the generated subclass. Both services are only usable after injection.
     */
    @Bean
    ListService listService;

    @Bean
    BusinessService businessService;

    @ViewById
    TextView fullnameTV;

    @ViewById
    UserTag userTag;

    @ViewById
    TextView itemsCounterTV;

    public ListNewItemView(Context context) {
        super(context);
    }

    public ListNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * When true, initUI never makes followersLL visible, but it still writes the count and can
     * still hide the row when the count is zero.
     */
    boolean hideFollowers = false;
    /**
     * Decides whether unfollowing goes through a dialog, and so whether followUnfollowList or the
     * dialog callback updates listObj and redraws.
     */
    private boolean askForUnfollowConfirmation;

    /**
     * Like the other flag setters, this does not redraw, so it should be called before setListObj
     * for the first draw to use it.
     */
    public void setAskForUnfollowConfirmation(boolean askForUnfollowConfirmation) {
        this.askForUnfollowConfirmation = askForUnfollowConfirmation;
    }

    public void setHideFollowers(boolean hideFollowers) {
        this.hideFollowers = hideFollowers;
    }

    public WalifList getListObj() {
        return listObj;
    }

    /**
     * Stores the list and redraws at once, so any flags set after this call only apply on the next
     * initUI.
     */
    public void setListObj(WalifList listObj) {
        this.listObj = listObj;
        initUI();
    }

    /**
     * The annotation makes the call run on the UI thread. Past the name, every step reads listObj
     * and its user, so both must be set.
     */
    @UiThread
    void initUI() {
        if (listObj != null) {
            listNameTV.setText(listObj.getListName());
        }

            // With 0 followers the row is hidden. With 3, it shows "3", and it becomes visible
            // unless hideFollowers is set.
            if (listObj.getFollowers() > 0) {
                if (!hideFollowers)
                    followersLL.setVisibility(VISIBLE);
                followersTV.setText(String.valueOf(listObj.getFollowers()));
            } else {
                followersLL.setVisibility(View.GONE);
            }
            if (listObj.getConnections() > 0) {
                connectionsLL.setVisibility(VISIBLE);
                connectionsTV.setText(String.valueOf(listObj.getConnections()));
            } else {
                connectionsLL.setVisibility(View.GONE);
            }

            // The saved count is hidden on every draw, whatever the list holds.
            savedCountTV.setVisibility(View.GONE);
        if (listObj.getisPrivate()) {
            lockerIV.setVisibility(View.VISIBLE);
        } else {
            lockerIV.setVisibility(INVISIBLE);
        }

        // Glide loads the image asynchronously and shows the placeholder drawable until it
        // arrives.
        Glide.with(getContext())
                .asDrawable()
                .load(listObj.getImageUrl())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(photoIV);

        updateFollowState();

        fullnameTV.setText(listObj.getUser().getFullname());
        // The user type is used as an ordinal into User.UserType.values(), so it must lie between
        // 0 and the number of constants minus one, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        userTag.setType(User.UserType.values()[listObj.getUser().getUserType()]);

        // Formatted in the app language's locale: a list with 12 elements shows "12 ITEMS", with
        // digits written in that locale.
        itemsCounterTV.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d ITEMS", listObj.getElements()));
    }

    /**
     * When true, updateFollowState hides both follow buttons, whatever the list's ownership or
     * saved state.
     */
    private boolean hidingActions = false;

    public void setHidingActions(boolean hidingActions) {
        this.hidingActions = hidingActions;
    }

    /**
     * The checks run in order of precedence: hidingActions first, then personal ownership (edit
     * button only), then the saved flag choosing following or follow. The hidingActions branch
     * leaves editLL as it was.
     */
    void updateFollowState() {

        if(hidingActions){
            followingLL.setVisibility(GONE);
            followLL.setVisibility(GONE);
        }
        else  if (listObj.getPersonal()) {
            followingLL.setVisibility(View.GONE);
            followLL.setVisibility(View.GONE);
            editLL.setVisibility(VISIBLE);
            editLbL.setText(R.string.edit);
        } else {
            editLL.setVisibility(View.GONE);
            if (listObj.getSaved()) {
                followLL.setVisibility(View.GONE);
                followingLL.setVisibility(View.VISIBLE);
                followingLbl.setText(R.string.following_list);
            } else {
                followingLL.setVisibility(View.GONE);
                followLL.setVisibility(View.VISIBLE);
                followingLbl.setText(R.string.follow_btn);
            }
        }
    }

    /**
     * Only for lists the user does not own. It shows the loader and calls the service in the
     * calling thread. On success, updateList(true) hides the loader and shows a toast. On failure,
     * the exception goes to ExceptionHandler by its type instead.
     */
    public void followList() {
        if (listObj.getPersonal()) return;

        sendBroadcastToMainThread("SHOW_LOADER");
        try {
            listService.followList(listObj.getId(), getContext());
            updateList(true);

        } catch (HiDubaiApiCommonException hae) {
            ExceptionHandler.getInstance().handleException(hae);
        } catch (HiDubaiApiSilentException hae) {
            ExceptionHandler.getInstance().handleSilentException(hae);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

    }

    /**
     * Personal lists are ignored. With confirmation enabled, the loader and the service call wait
     * for the dialog's positive button.
     */
    public void unfollowList() {
        if (listObj.getPersonal()) return;
        if(askForUnfollowConfirmation){
            askForUnfollowConfirmationAndUnfollow();
        } else {
            sendBroadcastToMainThread("SHOW_LOADER");
            unfollowListServiceCall();
        }
    }
    /**
     * The title joins the confirmation text, the list name and a question mark. Cancelling does
     * nothing.
     */
    public void askForUnfollowConfirmationAndUnfollow() {
        new MaterialDialog.Builder(getContext())
                .title(getContext().getString(R.string.unfollow_business_confirm) + " " + listObj.getListName() + "?")
                .positiveText(getContext().getString(R.string.unfollow_action))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        sendBroadcastToMainThread("SHOW_LOADER");
                        unfollowListServiceCall();
                        // The local state changes only once the user accepts, as followUnfollowList
                        // leaves it to this callback.
                        listObj.setSaved(false);
                        listObj.setFollowers(listObj.getFollowers() - 1);
                        initUI();
                    }
                })
                .negativeText(R.string.hidubai_cancel)
                .show();
    }

    /**
     * Sends a plain broadcast whose action is the given string. It does nothing once the view has
     * no context.
     */
    public void sendBroadcastToMainThread(String broadcast) {
        if (getContext() == null) return;
        getContext().sendBroadcast(new Intent(broadcast));
    }

    /**
     * Calls the service in the calling thread. Success goes through updateList(false), which hides
     * the loader and shows the unfollow toast. Errors are routed to ExceptionHandler by type.
     */
    public void unfollowListServiceCall() {
        try {
            listService.unfollowList(listObj.getId(), getContext());
            updateList(false);
        } catch (HiDubaiApiCommonException hae) {
            ExceptionHandler.getInstance().handleException(hae);
        } catch (HiDubaiApiSilentException hae) {
            ExceptionHandler.getInstance().handleSilentException(hae);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

    }

    /**
     * Sends only the list refresh broadcast, without the analytics, loader or toast steps of the
     * overload below.
     */
    public void updateList() {
        if (getContext() == null) return;
        getContext().sendBroadcast(new Intent("com.walif.action.refresh.lists"));
    }

    /**
     * Order: refresh the lists, record the follow in analytics (only when followed is true), hide
     * the loader, send the follow broadcast, then show the toast.
     */
    public void updateList(boolean followed) {
        if (getContext() == null) return;
        getContext().sendBroadcast(new Intent("com.walif.action.refresh.lists"));
        if(followed){
            getContext().sendBroadcast(GoogleAnalyticsUtils.getSendEventIntent(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getCategoryID(), GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getActionID(), ""));
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getActionID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("listId", listObj.getId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getActionID(), bundle, getContext());
        }
        sendBroadcastToMainThread("HIDE_LOADER");
        sendBroadcastToMainThread("follow");
        showToast(followed);
    }

    /**
     * The toast text is the follow or unfollow message followed by a space and the list name.
     */
    void showToast(boolean followed) {
        if (followed) {
            WalifUtils.showToast(getContext(), getContext().getString(R.string.follow_msg) + " " + listObj.getListName());
        } else {
            WalifUtils.showToast(getContext(), getContext().getString(R.string.unfollow_msg) + " " + listObj.getListName());
        }
    }

    /**
     * Handles the follow button and both following controls. The view id decides whether this
     * follows or unfollows.
     */
    @Click({R.id.followLL, R.id.followingLL, R.id.followingBTN})
    void followUnfollowList(View view) {
        // With no auth token, the list id and the pending FOLLOW_LIST action are saved so the
        // follow can be resumed after login, and nothing else happens.
        if (AppPreferences.getAuthToken() == null) {
            AppPreferences.saveTemporaryIdForLoginPreviousAction(listObj.getId());
            AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_LIST);
            AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.LIST_DETAIL);
            WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.FOLLOW_LIST,true);
            return;
        }
        try {
            // Either following control means the list is already followed, so this branch
            // unfollows.
            if (view.getId() == R.id.followingLL || view.getId() == R.id.followingBTN) {
                unfollowList();
                // When a confirmation dialog is pending, the local change and the redraw are left
                // to its callback, so a cancelled dialog changes nothing.
                if(!askForUnfollowConfirmation){
                    listObj.setSaved(false);
                    listObj.setFollowers(listObj.getFollowers() - 1);
                    initUI();
                }

            } else {
                // Tapping follow on the card records an analytics event with the list and user ids
                // before the service call.
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_FOLLOW.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_FOLLOW.getCategoryID());
                bundle.putString("listId", listObj.getId());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_FOLLOW.getActionID(), bundle, getContext());
                followList();
                // The local change follows the service call. For example, a list with 5 followers
                // is marked saved and redrawn showing 6.
                listObj.setSaved(true);
                listObj.setFollowers(listObj.getFollowers() + 1);
                initUI();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Private lists get a sheet with delete and edit. Other lists also get share. The context must
     * be an AppCompatActivity for the sheet's fragment manager.
     */
    @Click(R.id.editLL)
    void editList() {
        if(listObj.getisPrivate()){
            new CustomBottomSheetDialogFragment.Builder()
                    .title(getResources().getString(R.string.edit_list))
                    .listItems(generateOwnerPrivateItemList())
                    .listener(new CustomBottomSheetDialogFragment.onOptionClickedListener() {
                        @Override
                        public void onOptionClicked(String item) {
                            performEditSheetAction(item);
                        }
                    })
                    .build()
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                            CustomBottomSheetDialogFragment.class.getSimpleName());
        }else {
            new CustomBottomSheetDialogFragment.Builder()
                    .title(getResources().getString(R.string.edit_list))
                    .listItems(generateOwnerItemList())
                    .listener(new CustomBottomSheetDialogFragment.onOptionClickedListener() {
                        @Override
                        public void onOptionClicked(String item) {
                            performEditSheetAction(item);
                        }
                    })
                    .build()
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                            CustomBottomSheetDialogFragment.class.getSimpleName());
        }

    }

    /**
     * Labels come from string resources, and performEditSheetAction matches on these same texts. A
     * label change here must stay in step there.
     */
    private ArrayList<BottomSheetItem> generateOwnerItemList() {
        ArrayList<BottomSheetItem> arrayList = new ArrayList<>();
        arrayList.add(new BottomSheetItem(getContext().getString(R.string.delete_action), 0,
                false, false));
        arrayList.add(new BottomSheetItem(getContext().getString(R.string.share), 0, false, false));
        arrayList.add(new BottomSheetItem(getContext().getString(R.string.edit_action), 0, false, false));
        return arrayList;
    }

    private ArrayList<BottomSheetItem> generateOwnerPrivateItemList() {
        ArrayList<BottomSheetItem> arrayList = new ArrayList<>();
        arrayList.add(new BottomSheetItem(getContext().getString(R.string.delete_action), 0,
                false, false));
        arrayList.add(new BottomSheetItem(getContext().getString(R.string.edit_action), 0, false, false));
        return arrayList;
    }

    /**
     * The chosen item is matched by its displayed text against the same resources. An unmatched
     * text does nothing.
     */
    private void performEditSheetAction(String item) {
        if (item.equals(getResources().getString(R.string.share))) {
            shareAction();
        } else if (item.equals(getResources().getString(R.string.edit_action))) {
            editAction();
        } else if (item.equals(getResources().getString(R.string.delete_action))) {
            deleteAction();
        }
    }

    /**
     * Only a MainActivity or CongratulationsActivity host opens the detail fragment. In any other
     * context the tap does nothing. The list travels as a Serializable argument under
     * LIST_OBJ_KEY.
     */
    @Click(R.id.contentRL)
    void openListDetail() {
        if (getContext() instanceof MainActivity) {
            // Own lists and others' lists record different analytics events before the same
            // fragment is pushed.
            if(listObj.getPersonal()){
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_MULTIPLE.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_MULTIPLE.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                bundle.putString("listId",listObj.getId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_MULTIPLE.getActionID(), bundle, getContext());
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID());
                bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getCategoryID());
                bundle.putString("user_id", AppPreferences.getLoggedUserId());
                bundle.putString("listId",listObj.getId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID(), bundle, getContext());
            }
            ListDetailFragment_ listDetailFragment = new ListDetailFragment_();
            Bundle args = new Bundle();
            args.putSerializable("LIST_OBJ_KEY", listObj);
            listDetailFragment.setArguments(args);
            ((MainActivity) getContext()).pushFragment(listDetailFragment);
        } else if(getContext() instanceof CongratulationsActivity){
            Bundle bundle = new Bundle();
            bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID());
            bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getCategoryID());
            bundle.putString("user_id", AppPreferences.getLoggedUserId());
            bundle.putString("listId",listObj.getId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_SELECT.getActionID(), bundle, getContext());
            ListDetailFragment_ listDetailFragment = new ListDetailFragment_();
            Bundle args = new Bundle();
            args.putSerializable("LIST_OBJ_KEY", listObj);
            listDetailFragment.setArguments(args);
            ((CongratulationsActivity) getContext()).pushFragment(listDetailFragment);
        }

    }
    /**
     * Fills the dialog with the current name and privacy, so saving without changes sends the same
     * values back.
     */
    private void editAction() {
        View view = View.inflate(getContext(), R.layout.new_list_dialog_layout, null);
        ((EditText)view.findViewById(R.id.nameET)).setText(listObj.getListName());
        ((SwitchCompat)view.findViewById(R.id.privateSwitch)).setChecked(listObj.getisPrivate());

        new MaterialDialog.Builder(getContext())
                .title(R.string.edit_list)
                .customView(view, true)
                .positiveText(R.string.save)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY.getActionID());
                        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY.getCategoryID());
                        bundle.putString("user_id", AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY.getActionID(),bundle,getContext());

                        // The values are read from the dialog's own custom view at the moment Save
                        // is pressed.
                        String newName = ((EditText)dialog.getCustomView().findViewById(R.id.nameET)).getText().toString();
                        Boolean isPrivate = ((SwitchCompat)dialog.getCustomView().findViewById(R.id.privateSwitch)).isChecked();
                        Log.d("EDITED LIST",newName + " - " + isPrivate);
                        renameList(newName, isPrivate);

                    }

                })
                .negativeText(R.string.hidubai_cancel)
                .show();
    }

    /**
     * The shared link is the server URL, then "/lists/", the owner's friendly URL name, "/" and
     * the list's friendly URL name.
     */
    private void shareAction() {
        Log.d(TAG, "shareAction: ");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, WalifEndpointUtils.getServerUrl() + "/lists/" + listObj.getUser().getFriendlyUrlName() + "/" + listObj.getFriendlyUrlName());
        shareIntent.setType("text/plain");
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfo = getContext().getPackageManager().queryIntentActivities(shareIntent, 0);

        // When no activity can handle a text/plain share, no chooser is shown.
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                // Each extra intent carries the link, a type and a package. The full share
                // intent travels as EXTRA_INTENT.
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                targetedShare.putExtra(Intent.EXTRA_TEXT, shareIntent.getStringExtra(Intent.EXTRA_TEXT));
                targetedShare.setPackage(info.activityInfo.packageName.toLowerCase());
                targetedShareIntents.add(targetedShare);
            }

            // ACTION_PICK_ACTIVITY returns the choice to the activity instead of launching it.
            // EXTRA_INTENT is the base share and EXTRA_INITIAL_INTENTS lists the per-package
            // copies.
            Intent chooserIntent = new Intent();
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.send_to));
            chooserIntent.putExtra(Intent.EXTRA_INTENT, shareIntent);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray());
            // The context must be an Activity, because the result comes back through it with
            // REQUEST_CODE_MY_PICK.
            Activity a = (Activity) getContext();
            a.startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
        }
    }

    /**
     * Deletion waits for the dialog's positive button. Cancelling leaves the list untouched.
     */
    private void deleteAction() {
        Log.d(TAG, "deleteAction: ");
        new MaterialDialog.Builder(getContext())
                .title(R.string.delete_list)
                .positiveText(R.string.delete_action)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_DELETE_LIST.getActionID());
                        bundle.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_DELETE_LIST.getCategoryID());
                        bundle.putString("user_id",AppPreferences.getLoggedUserId());
                        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_DELETE_LIST.getActionID(), bundle, getContext());

                        removeList();
                    }
                })
                .show();
    }

    /**
     * Runs on a background thread. On success, it broadcasts the list refresh and REMOVE_LIST,
     * which carries the list id under the "POSITION" key.
     */
    @Background
    public void removeList() {
        try {
            businessService.removeList(listObj);
            sendBroadcastToMainThread("com.walif.action.refresh.lists");
            Intent removeIntent = new Intent("REMOVE_LIST");
            removeIntent.putExtra("POSITION", listObj.getId());
            getContext().sendBroadcast(removeIntent);
        } catch (HiDubaiApiCommonException hae) {
            ExceptionHandler.getInstance().handleException(hae);
        } catch (HiDubaiApiSilentException hae) {
            ExceptionHandler.getInstance().handleSilentException(hae);
        } catch (Exception e) {
            // Only exceptions outside the two API types also show the failure notification, posted
            // to the UI thread.
            removeListUIFailure();
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    /**
     * The notification is attached to the activity's content view, so the context must be an
     * Activity.
     */
    @UiThread
    public void removeListUIFailure() {
        WalifUtils.showNotificationError(getContext().getString(R.string.failed_removed), ((Activity) getContext()).findViewById(android.R.id.content));
    }

    @UiThread
    public void showPleaseDifferentNameToast() {
        WalifUtils.showToast(getContext(), getContext().getString(R.string.please_different));
    }

    /**
     * Runs on a background thread and does nothing when the name or the list is null. After the
     * service call, the UI update is posted back to the UI thread.
     */
    @Background
    public void renameList(String newName, boolean isPrivate) {
        if (newName == null || listObj == null) return;
        try {
            businessService.renameList(listObj, newName,isPrivate);
            renameListUISuccess(newName,isPrivate);
        } catch (HiDubaiApiCommonException hae) {
            ExceptionHandler.getInstance().handleException(hae);
        } catch (HiDubaiApiSilentException hae) {
            ExceptionHandler.getInstance().handleSilentException(hae);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    @UiThread
    public void renameListUISuccess(String newName, Boolean isPrivate) {
        // The success notice only shows when the trimmed names differ. For example, " Trips "
        // against "Trips" gives no notice, but the label and privacy are still updated.
        if (!newName.trim().equals(listObj.getListName().trim())) {
            WalifUtils.showNotificationSuccess(getContext().getString(R.string.successfully_renamed_list), ((Activity) getContext()).findViewById(android.R.id.content));
        }
        listNameTV.setText(newName);
        listObj.setisPrivate(isPrivate);
        if (listObj.getisPrivate()) {
            lockerIV.setVisibility(View.VISIBLE);
        } else {
            lockerIV.setVisibility(INVISIBLE);
        }

        // Other screens receive the new name, the privacy flag and the list id in this broadcast,
        // and the user's lists are asked to reload.
        Intent editReceived = new Intent("new.name");
        editReceived.putExtra("new.name", newName);
        editReceived.putExtra("isPrivate", isPrivate);
        editReceived.putExtra("list.id", listObj.getId());

        Intent userReloadIntent = new Intent("user.reload.list");

        if (getContext() == null) return;
        getContext().sendBroadcast(editReceived);
        getContext().sendBroadcast(userReloadIntent);
    }

}
