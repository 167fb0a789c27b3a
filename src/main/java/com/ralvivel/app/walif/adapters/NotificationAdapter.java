/*
 * Binds notification records to the rows of a RecyclerView list, building each row's sentence,
 * date, read marker, image and tap handlers. For each row, onBindDataItemViewHolder splits the
 * localized action text into up to three fragments and picks the localized subject, object and
 * direct-object strings. It then switches on the notification code. The chosen draw helpers set
 * the row's image, icon and background and write label fields on the DataViewHolder, and a
 * per-code String.format joins the pieces into the row text. The holder is the state shared
 * between the bind method and the helpers, so the helpers run before the label is assembled. Taps
 * go out through two listeners set by the owning fragment, and a tap on the text area also marks
 * the notification read and refreshes the list.
 */
package com.ralvivel.app.walif.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.nested_tabs.HFRecyclerViewAdapter;
import com.ralvivel.app.walif.fragments.main_tabs.NotificationsFragment;
import com.ralvivel.app.walif.model.WalifNotification;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.NotificationUtils;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Hashtable;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Rows come from getData() and images load through mContext, both supplied by the base adapter.
 * NotificationUtils supplies the code constants that the bind switch matches.
 */
public class NotificationAdapter extends HFRecyclerViewAdapter<WalifNotification,
        NotificationAdapter.DataViewHolder> implements NotificationUtils {

    public UserService userService;
    public BusinessService businessService;
    /**
     * Receives the notification after a tap on the row's text area. While it is null, that tap
     * only marks the row read.
     */
    NotificationsFragment.OnPushReadListener pushReadListener;
    /**
     * Receives taps on the photo view and on the points view. While it is null, those taps do
     * nothing.
     */
    NotificationsFragment.OnPushReadListenerPhoto pushReadListenerPhoto;
    Boolean useUserLayout = false;

    public NotificationAdapter(Context context) {
        super(context);
    }

    /**
     * Same as the one-argument constructor, but also sets useUserLayout, which the other
     * constructor leaves false.
     */
    public NotificationAdapter(Context context, Boolean _userLayout) {
        super(context);
        useUserLayout = _userLayout;
    }

    @Override
    public DataViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever the view type. attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list, so no rows are shown instead of failing.
        return getData() != null ? getData().size() : 0;
    }

    @Override
    public void onBindDataItemViewHolder(final DataViewHolder holder, final int position) {

        final WalifNotification notifObj = getData().get(position);
        try {
            // The action text for the app language holds comma-separated sentence fragments. For
            // example, "added,to" gives a1 "added", a2 "to" and a3 "". Missing fragments become
            // empty strings, so the format calls never index past the array. A missing map or
            // language entry throws here, and the catch below turns that into an empty sentence.
            String[] q = notifObj.getActionText().get(WalifUtils.getAppLanguage()).split(",");
            String a1 = q.length>0?q[0]: "";
            String a2 = q.length>1?q[1]: "";
            String a3 = q.length>2?q[2]: "";

            // Subject and direct object fall back to an empty string when the localized entry is
            // absent. The object prefers the alias text and uses the plain object text only when
            // the alias is null or empty; that fallback can itself be null.
            String sub = ((notifObj.getSubjectText().get(WalifUtils.getAppLanguage())!=null&&notifObj.getSubjectText().get(WalifUtils.getAppLanguage())!="")?notifObj.getSubjectText().get(WalifUtils.getAppLanguage()) : "");
            String obj =  notifObj.getObjectAliasText().get(WalifUtils.getAppLanguage())!=null&&!notifObj.getObjectAliasText().get(WalifUtils.getAppLanguage()).isEmpty() ?
                    notifObj.getObjectAliasText().get(WalifUtils.getAppLanguage()) : notifObj.getObjectText().get(WalifUtils.getAppLanguage());
            String dobj = ((notifObj.getDirectObjectText().get(WalifUtils.getAppLanguage())!=null&&notifObj.getDirectObjectText().get(WalifUtils.getAppLanguage())!="")?notifObj.getDirectObjectText().get(WalifUtils.getAppLanguage()) : "");

            // A code that matches no case leaves the label empty.
            String label = "";
            // In the patterns below, the digits in %1s, %2s and so on are minimum widths, not
            // argument positions. Arguments are used in order, an empty one prints as a single
            // space, and a null one prints as "null".
            switch (notifObj.getCode()) {
                case NotificationUtils.NOTIFICATION_ADDED_LOCALBUSINESS_TO_LIST:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawLocalBusiness(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawList(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    // With sub "X", a1 "added", obj "Cafe", a2 "to" and dobj "Favorites", the text
                    // reads "X added Cafe to Favorites".
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s %4s %5s", sub, a1, obj, a2, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_CREATED_LIST:
                case NotificationUtils.NOTIFICATION_SAVED_LIST:
                case NotificationUtils.NOTIFICATION_DELETED_LIST:
                    // Created, saved and deleted lists share one sentence: who, the action, and
                    // the list name.
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawList(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", sub, a1, obj);
                    break;
                case NotificationUtils.NOTIFICATION_REWARD_POINTS:
                case NotificationUtils.NOTIFICATION_DEDUCTED_POINTS:
                    // Reward and deduction point codes draw nothing and set a null label, which
                    // clears the text view.
                    label = null;
                    break;
                case NotificationUtils.NOTIFICATION_RECEIVED_POINT:
                    // The points view takes the place of the photo. The sentence puts the action
                    // fragment before the object text.
                    drawPoints(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder, position);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s",a1, obj, a2 );
                    break;
                case NotificationUtils.NOTIFICATION_DEDUCTED_POINT:
                    drawPoints(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder, position);
                    // Here the object text leads the sentence, followed by the action and the
                    // direct object.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", obj, a1, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_POSTED_A_DEAL_OF_LOCALBUSINESS:
                    drawLocalBusiness(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder);
                    drawDeal(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    // drawLocalBusiness stores the subject text in holder.subject, but the
                    // sentence names the business through the direct-object text.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", dobj, a1, obj);
                    break;
                case NotificationUtils.NOTIFICATION_POSTED_RATING_ABOUT_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawRating(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawLocalBusiness(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    // The direct object comes before the object in this sentence, unlike in the
                    // review case below.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s %4s", sub, a1, dobj, obj);
                    break;
                case NotificationUtils.NOTIFICATION_POSTED_REVIEW_ABOUT_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawReview(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawLocalBusiness(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s %4s %5s", sub, a1, obj,  a2, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_POSTED_REPLY_TO_REVIEW_OF_LOCALBUSINESS_HUMAN:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    // Both reply codes use the direct-object alias text as the third part instead
                    // of dobj.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", sub, a1, notifObj.getDirectObjectAliasText().get(WalifUtils.getAppLanguage()));
                    break;
                case NotificationUtils.NOTIFICATION_COMMENTED_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawReply(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawRating(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    // The business goes into the SPEC_OBJECT slot from the same object text that
                    // drawReply already put in objectLabel.
                    drawLocalBusiness(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.SPEC_OBJECT, holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", sub, a1, obj);
                    break;
                case NotificationUtils.NOTIFICATION_NOTIFIED_PROBLEM_ABOUT_LB_DEALS:
                case NotificationUtils.NOTIFICATION_NOTIFIED_CLOSED_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawReview(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawLocalBusiness(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    // Problem and closed reports end with the second action fragment and leave out
                    // the direct object.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s %4s", sub, a1, obj, a2);
                    break;
                case NotificationUtils.NOTIFICATION_FLAGGED_INAPPROPRIATE_PHOTO_OF_USER:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawUser(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder, null);
                    // The sentence uses only the three action fragments; the drawn names do not
                    // appear in it.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", a1, a2, a3);
                    break;
                case NotificationUtils.NOTIFICATION_FLAGGED_INAPPROPRIATE_PROFILE_OF_USER:
                    // The app launcher icon stands in for a user photo.
                    drawWalifIcon(holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s ", a1);
                    break;
                case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING_OLD:
                case NotificationUtils.NOTIFICATION_STOPPED_FOLLOWING:
                case NotificationUtils.NOTIFICATION_STARTED_FOLLOWING:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    // The second actor depends on the notification context, compared with the
                    // value NotificationsFragment returns for each context kind. A context that
                    // matches none draws no second actor. A null context throws and leaves the
                    // sentence empty.
                    if(notifObj.getContext().equals(NotificationsFragment.getNotifContext(WalifNotification.notifContext.USER_FOLLOWER))){
                        drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.OBJECT, holder, null);
                    }else if(notifObj.getContext().equals(NotificationsFragment.getNotifContext(WalifNotification.notifContext.BUSINESS_FOLLOWER))){
                        drawLocalBusiness(notifObj.getObjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    }else if(notifObj.getContext().equals(NotificationsFragment.getNotifContext(WalifNotification.notifContext.USER_FOLLOWED))){
                        drawUser(notifObj.getObjectAliasText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder, null);
                    }else if(notifObj.getContext().equals(NotificationsFragment.getNotifContext(WalifNotification.notifContext.LIST_OWNER))){
                        drawList(notifObj.getObjectAliasText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    }
                    // All three following codes share this sentence, whichever second actor was
                    // drawn.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", sub, a1, obj);
                    break;
                case NotificationUtils.NOTIFICATION_JOINED_CELEBRITY:
                    // The celebrity picture comes from the user-picture field and is drawn as the
                    // subject.
                    drawCelebrity(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s",  a1, sub, a2);
                    break;
                case NotificationUtils.NOTIFICATION_SUBSCRIBED_SOCIAL_FRIEND:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s",  a1, sub, a2);
                    break;
                case NotificationUtils.NOTIFICATION_REPORTED_IMAGE:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, null);
                    drawWalifIcon(holder);
                    drawImage(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    // The fragment placed between subject and object depends on how many comma
                    // parts the action text has: two parts use the second, one part uses the
                    // first.
                    if(q.length == 2){
                        holder.fullnameLabel = holder.subject + " " + q[1] + " " + holder.objectLabel;
                    }else if(q.length == 1){
                        holder.fullnameLabel = holder.subject + " " + q[0] + " " + holder.objectLabel;
                    }
                    // Reported images read as object first, then the single action fragment.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s", obj, a1);
                    break;
                case NotificationUtils.NOTIFICATION_REPORTED_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawLocalBusiness(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    // Reports show the direct-object text, not the business drawn into
                    // objectLabel.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", sub, a1, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_REPORTED_REVIEW:
                case NotificationUtils.NOTIFICATION_REPORTED_MEDIA_OWNER:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, null);
                    drawWalifIcon(holder);
                    drawReview(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s", obj, a1);
                    break;
                case NotificationUtils.NOTIFICATION_SUBMITTED_CHANGE_FOR_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawLocalBusiness(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s", sub, a1, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_CLAIMED_LOCALBUSINESS:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawLocalBusiness(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    // A claim sentence has no subject part, only the action and the direct object.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s", a1, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_SUGGESTS_NEW_USER:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawLocalBusiness(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s %4s %5s", sub, a1, obj,  a2, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS:
                case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_REVIEW:
                case NotificationUtils.NOTIFICATION_UPLOADED_IMAGE_VIDEO_TO_LOCALBUSINESS_SETTINGS:
                    // A subject type of "LocalBusiness" shows the business with its own picture.
                    // Any other subject type, including null, is drawn as a user.
                    if("LocalBusiness".equals(notifObj.getSubjectType())){
                        drawLocalBusiness(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder);
                        drawLocalBusinessPicture(notifObj.getUserPicture(), holder);
                    }else{
                        drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder,  notifObj.getUserPicture());
                    }
                    drawImage(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawLocalBusiness(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    holder.fullnameLabel = holder.subject + " "+ a1+a2  + holder.directObjectLabel;
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s %2s %3s %4s %5s", sub, a1, obj, a2, dobj);
                    break;
                case NotificationUtils.NOTIFICATION_APPUPDATE_AVAILABLE:
                    drawUser(notifObj.getSubjectText(), notifObj.getSubjectId(), WalifNotification.notifActorType.SUBJECT, holder, notifObj.getUserPicture());
                    drawImage(notifObj.getObjectText(), notifObj.getObjectId(), WalifNotification.notifActorType.OBJECT, holder);
                    drawLocalBusiness(notifObj.getDirectObjectText(), notifObj.getDirectObjectId(), WalifNotification.notifActorType.DIRECT_OBJECT, holder);
                    // An update notice is only the first action fragment followed by a space.
                    label = String.format(new Locale(WalifUtils.getAppLanguage()),"%1s ", a1);
                    break;
            }
            // Assigned after the switch so that each case's label, including null or empty,
            // replaces text left on this reused holder by an earlier bind.
            holder.fullnameLabel = label;

        } catch (Exception e){
            // Any exception while building the text, such as a missing language entry or a null
            // object text in drawPoints, blanks the sentence. The date, read marker and listeners
            // below are still set.
            holder.fullnameLabel = "";
            e.printStackTrace();
        }

        // This read is outside the try, so every notification needs a when-text map for the bind
        // to complete.
        holder.dateLabel = notifObj.getWhenText().get(WalifUtils.getAppLanguage());
        holder.fullnameTV.setText(holder.fullnameLabel);
        holder.dateTV.setText(holder.dateLabel);

        // Show the unread marker
        if(notifObj.isRead()){
            holder.readMarker.setVisibility(View.GONE);
        }else{
            holder.readMarker.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so the closure refers to the notification now at
        // this position. A tap flips the model's read flag in place and refreshes every row before
        // the listener runs. The listener is called even if the item was already read.
        holder.notificationClickTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read notif
                if(!notifObj.isRead()){
                    notifObj.setRead(true);
                    notifyDataSetChanged();
                }
                if (pushReadListener != null) {
                    pushReadListener.onRead(notifObj);
                }
            }
        });

        // The photo and the points view both report to the photo listener, so a points row
        // responds to taps the same way as a picture row.
        holder.photoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (pushReadListenerPhoto != null) {
                    pushReadListenerPhoto.onRead(notifObj);
                }
            }
        });

        holder.numPoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pushReadListenerPhoto != null) {
                    pushReadListenerPhoto.onRead(notifObj);
                }
            }
        });


    }

    /**
     * Shows the photo and hides the points view. It loads the URL with a placeholder while
     * loading, or a bundled drawable when the URL is null or empty.
     */
    public void drawLocalBusinessPicture(String imageUrl, DataViewHolder holder) {
        holder.photoIV.setVisibility(View.VISIBLE);
        holder.numPoints.setVisibility(View.GONE);

        if(imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(mContext).asDrawable()
                    .load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .into(holder.photoIV);
        }else{
            Glide.with(mContext).asDrawable()
                    .load(R.drawable.ic_hidubai_blue)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .into(holder.photoIV);
        }
    }

    /**
     * Sets the photo style first (photo shown, points hidden, standard background), which undoes
     * the points style a reused holder may carry from drawPoints. Only SUBJECT and OBJECT are
     * handled; any other actor type changes only that styling.
     */
    private void drawUser(Hashtable<String, String> text, String actorUserId,
                          WalifNotification.notifActorType type, DataViewHolder holder, String pictureUrl ) {

        holder.photoIV.setVisibility(View.VISIBLE);
        holder.numPoints.setVisibility(View.GONE);
        holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.adaptive_white_grey));

        switch (type) {
            case SUBJECT: {
                // A null picture clears what Glide last loaded into this reused view, so the
                // previous row's photo does not remain.
                if (pictureUrl != null) {
                    Glide.with(mContext).asDrawable()
                            .load(pictureUrl)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.placeholder))
                            .into(holder.photoIV);
                } else {
                    Glide.with(mContext).clear(holder.photoIV);
                }
                Glide.with(mContext).asDrawable()
                        .load(R.drawable.followers_icon_blue)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder))
                        .into(holder.iconIV);
                // Stores the localized name for the bind method. A missing language entry stores
                // null.
                holder.subject = text.get(WalifUtils.getAppLanguage());
                break;
            }
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;
        }
    }

    /**
     * Uses the same photo styling as drawUser, but sets the launcher icon straight into the photo
     * view and leaves iconIV as it was.
     */
    private void drawWalifIcon(DataViewHolder holder) {
        holder.photoIV.setVisibility(View.VISIBLE);
        holder.numPoints.setVisibility(View.GONE);
        holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.adaptive_white_grey));
        holder.photoIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_launcher));
    }

    /**
     * Only records the localized name in the holder field that matches the actor type. It changes
     * no views, so the image and background come from the other helpers that run for the row.
     */
    private void drawLocalBusiness(Hashtable<String, String> text, String actorBusinessId,
                                   WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case SUBJECT:
                holder.subject = text.get(WalifUtils.getAppLanguage());
                break;
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;
            case DIRECT_OBJECT:
                holder.directObjectLabel = text.get(WalifUtils.getAppLanguage());
                break;
            case SPEC_OBJECT:
                holder.specObjectLabel = text.get(WalifUtils.getAppLanguage());
                break;
        }
    }

    /**
     * Only OBJECT is handled: the localized image text becomes objectLabel.
     */
    private void drawImage(Hashtable<String, String> text, String actorImageId,
                              WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;
        }
    }

    /**
     * Switches the row to the points style: photo hidden, points text shown, and a bundled
     * drawable in iconIV. The object text is split on spaces; the first token becomes the large
     * number and the second becomes the caption.
     */
    private void drawPoints(Hashtable<String, String> text, String actorUserId,
                                WalifNotification.notifActorType type, DataViewHolder holder, int position) {
        switch (type){
            case OBJECT:
                holder.photoIV.setVisibility(View.GONE);
                holder.numPoints.setVisibility(View.VISIBLE);
                Glide.with(mContext).asDrawable()
                        .load(R.drawable.ic_hidubai_blue)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder))
                        .into(holder.iconIV);

                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                // A null object text throws here, and the caller's catch blanks the sentence.
                String[] array = holder.objectLabel.split(" ");

                // With fewer than two tokens the object text is shown as is and the method returns
                // before the background is set. The photo stays hidden.
                if(array.length < 2) {
                     holder.numPoints.setText(holder.objectLabel);
                     return;
                } else {
                    // With "15 points", "15" gets the aqua colour, bold and double size, then
                    // "\npoints" in dark grey is appended, so the number sits above the word.
                    // Tokens after the second are not shown.
                    StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
                    holder.numPointsReceived = new SpannableString(array[0]);
                    holder.numPointsReceived.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.walif_aqua)), 0, array[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.numPointsReceived.setSpan(b, 0, array[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.numPointsReceived.setSpan(new RelativeSizeSpan(2f), 0, array[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.pointsString = new SpannableString("\n" + array[1]);
                    holder.pointsString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.walif_dark_grey)), 0, ("\n" + array[1]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.numPoints.setText(holder.numPointsReceived);
                    holder.numPoints.append(holder.pointsString);
                    // The points background colour is set only on this path.
                    holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.walif_points_color));

                }
                break;
        }
    }

    /**
     * Records the list name as object or direct object; other actor types are ignored.
     */
    private void drawList(Hashtable<String, String> text, String actorListId,
                            WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;
            case DIRECT_OBJECT:
                holder.directObjectLabel = text.get(WalifUtils.getAppLanguage());
                break;
        }
    }


    /**
     * Only OBJECT is handled, setting objectLabel from the localized review text.
     */
    private void drawReview(Hashtable<String, String> text, String actorReviewId,
                                WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;

        }
    }

    /**
     * Besides the object label, this loads fixed deal and business drawables into the photo and
     * icon and shows the photo. The background is not changed here.
     */
    private void drawDeal(Hashtable<String, String> text, String actorDealId,
                                WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                Glide.with(mContext).asDrawable()
                        .load(R.drawable.deal)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder))
                        .into(holder.photoIV);
                Glide.with(mContext).asDrawable()
                        .load(R.drawable.following_business_icon)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder))
                        .into(holder.iconIV);

                holder.photoIV.setVisibility(View.VISIBLE);
                holder.numPoints.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * Applies the photo styling and, for SUBJECT only, loads the given picture URL into the photo
     * view. It writes no label fields.
     */
    private void drawCelebrity(Hashtable<String, String> text, String businessId,
                               WalifNotification.notifActorType type, DataViewHolder holder, String celebrityImageURL) {

        holder.photoIV.setVisibility(View.VISIBLE);
        holder.numPoints.setVisibility(View.GONE);
        holder.container.setBackgroundColor(ContextCompat.getColor(mContext, R.color.adaptive_white_grey));

        switch (type){
            case SUBJECT:
                Glide.with(mContext).asDrawable()
                        .load(celebrityImageURL)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.placeholder))
                        .into(holder.photoIV);
                break;

        }
    }

    /**
     * Rating text goes to objectLabel or directObjectLabel according to the actor type.
     */
    private void drawRating(Hashtable<String, String> text, String ratingId,
                                WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;
            case DIRECT_OBJECT:
                holder.directObjectLabel = text.get(WalifUtils.getAppLanguage());
                break;
        }
    }

    /**
     * Only OBJECT is handled, setting objectLabel from the localized reply text.
     */
    private void drawReply(Hashtable<String, String> text, String replyId,
                                WalifNotification.notifActorType type, DataViewHolder holder) {
        switch (type){
            case OBJECT:
                holder.objectLabel = text.get(WalifUtils.getAppLanguage());
                break;

        }
    }

    /**
     * Rows read this field when tapped, not when bound, so a listener set after binding still
     * applies to rows already on screen.
     */
    public void setPushReadListener(NotificationsFragment.OnPushReadListener onPushReadListener) {
        this.pushReadListener = onPushReadListener;
    }

    /**
     * Like the text-area listener, this is read at tap time by both the photo handler and the
     * points handler.
     */
    public void setPushReadListenerPhoto(NotificationsFragment.OnPushReadListenerPhoto onPushReadListenerPhoto) {
        this.pushReadListenerPhoto = onPushReadListenerPhoto;
    }

    /**
     * Holds the views looked up once per inflated row, plus the text pieces the draw helpers write
     * and the bind method reads. The string fields start empty and are not cleared between binds,
     * so each keeps its earlier value until a helper writes it again.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {

        FancyButton readMarker;
        LinearLayout container;
        LinearLayout notificationClickTV;
        TextView fullnameTV, textTV, businessTV, dateTV, numPoints;
        ImageView photoIV, iconIV;
        String subject = "", objectLabel = "", directObjectLabel="", specObjectLabel="", fullnameLabel = "", dateLabel = "";
        /**
         * Built by drawPoints: the styled number and the caption appended after it.
         */
        Spannable numPointsReceived, pointsString;

        public DataViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.main);
            notificationClickTV = itemView.findViewById(R.id.notificationClickTV);
            fullnameTV = itemView.findViewById(R.id.fullnameTV);
            textTV = itemView.findViewById(R.id.textTV);
            businessTV = itemView.findViewById(R.id.businessTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            photoIV = itemView.findViewById(R.id.photoIV);
            numPoints = itemView.findViewById(R.id.numPoints);
            iconIV = itemView.findViewById(R.id.iconIV);
            readMarker = itemView.findViewById(R.id.readMarker);
        }
    }

    @Override
    public void footerOnVisibleItem() {

    }

}
