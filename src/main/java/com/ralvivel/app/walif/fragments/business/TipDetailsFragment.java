/*
 * Shows one tip as a list: the tip itself as the list header, its replies as rows and a comment
 * box as the footer. InitUI runs once the views are bound. It either fetches the tip again through
 * downloadTip or goes straight to initNestedUI, which builds the header and footer and, when the
 * tip has replies, starts DownloadReplies to refill the shared data list. The footer needs the
 * signed-in user; if none is cached yet, downloadUserToService fetches it and completeUpdateUser
 * repeats the footer setup. Keyboard listeners added in onResume and removed in onPause show a
 * padding view so the comment box stays reachable, and onDetach cancels pending work.
 */
package com.ralvivel.app.walif.fragments.business;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.adapters.CommentAdapter;
import com.ralvivel.app.walif.adapters.complex_view_holder.ReviewItemView_;
import com.ralvivel.app.walif.adapters.complex_view_holder.TipItemView;
import com.ralvivel.app.walif.aws.model.LocalBusinessReviewRepliesResponse;
import com.ralvivel.app.walif.aws.model.PersonalUserProfileDetailedResource;
import com.ralvivel.app.walif.aws.model.ReviewResource;
import com.ralvivel.app.walif.aws.model.UserProfileDetailedResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Comment;
import com.ralvivel.app.walif.model.ProfileListContainer;
import com.ralvivel.app.walif.model.Tip;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.TipsService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.KeyboardUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class TipDetailsFragment extends BaseFragment {

    /**
     * Tag for the queued background and UI-thread tasks of this screen, so onDetach can cancel
     * them together; the subclass passes the same literal.
     */
    private static final String cancelTipDetailTag = "cancelTipDetailTag";

    Toolbar toolbar;


    CommentAdapter hfAdapter;
    UserService userService;
    RecyclerView recyclerView;
    BusinessService businessService;
    /**
     * Holds the latest reply download. Each new DownloadReplies overwrites it, so onDetach can
     * cancel only the most recent one.
     */
    private AsyncTask<Void, Void, List<Comment>> downloadReplies;
    TipsService tipsService;
    ProfileListContainer profileList;

    Tip tipObj;
    /**
     * Set from the TIP_NEED_LOAD argument; when true the tip is fetched again before anything is
     * drawn.
     */
    Boolean needLoad = false;
    View footerView;
    int walifBackground;
    ProgressBar progressBar;
    FrameLayout paddingFL;
    /**
     * Backing list handed to the adapter in initNestedUI. DownloadReplies replaces its contents in
     * place rather than swapping the list, so the adapter keeps the same instance.
     */
    ArrayList<Comment> data = new ArrayList<>();

    /**
     * Tip view used as the list header; the footer's comment box forwards clicks to its reply
     * action.
     */
    private ReviewItemView_ header;



    /**
     * Runs after the toolbar and list are bound. Arguments must be set and hold TIP_OBJ_KEY; a
     * missing TIP_NEED_LOAD gives null, which is treated as false below.
     */
    void InitUI() {
        Bundle bundle = getArguments();
        tipObj = (Tip) bundle.getSerializable("TIP_OBJ_KEY");
        this.needLoad = (Boolean) bundle.getSerializable(TIP_NEED_LOAD);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        getActivity().setTitle(getString(R.string.tips_details));
        hfAdapter = new CommentAdapter(getActivity());
        if(this.recyclerView != null) {
            this.recyclerView.setAdapter(hfAdapter);
            this.recyclerView.setLayoutManager(new NpaLinearLayoutManager(getActivity()));
            this.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .color(walifBackground)
                    .sizeResId(R.dimen.divider_thin_height)
                    .build());
        }
        // Fetching again yields a fresh reply count. Otherwise TIP_HAVE_REPLIES, default false,
        // decides whether replies are loaded.
        if(this.needLoad != null && this.needLoad) {
            downloadTip();
        }else {
            initNestedUI(bundle.getBoolean(TIP_HAVE_REPLIES,false));
        }
    }

    /**
     * Loads the tip's replies through businessService off the main thread, with the footer spinner
     * visible while it runs.
     */
    private class DownloadReplies extends AsyncTask<Void, Void, List<Comment>> {
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        protected List<Comment> doInBackground(Void... args) {
            List<Comment> comments = new ArrayList<>();
            LocalBusinessReviewRepliesResponse result;
            try {
                // Any failure is reported and yields null, so onPostExecute keeps the replies
                // already shown.
                result = businessService.getReviewReplies(tipObj.getId(), tipObj.getBusinessId(), 0, 20);
                if(result != null) {
                    // A null response keeps the empty list, which then clears any rows already
                    // shown.
                    comments = com.ralvivel.app.walif.model.Comment.fromDTOs(result.getReplies());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionHandler.getInstance().handleUnknownException(e);
                return null;
            }
            return comments;
        }

        /**
         * Runs on the UI thread; the null checks cover views dropped in onDestroyView while the
         * request was running.
         */
        protected void onPostExecute(List<com.ralvivel.app.walif.model.Comment> result) {
            super.onPostExecute(result);
            if(progressBar != null)
               progressBar.setVisibility(View.GONE);
            if(result != null) {

                if(data != null) {
                    data.clear();
                    data.addAll(result);
                }
                if(recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cancels tasks carrying this screen's tag, so queued fetches and UI posts do not run
        // against a detached fragment.
        BackgroundExecutor.cancelAll(cancelTipDetailTag, true);
        UiThreadExecutor.cancelAll(cancelTipDetailTag);

        // Only a running task is cancelled; a cancelled AsyncTask skips onPostExecute.
        if(this.downloadReplies != null) {
            if(this.downloadReplies.getStatus() == AsyncTask.Status.RUNNING)
                this.downloadReplies.cancel(true);
        }

    }



    /**
     * The parameter is the footer view, not the header field. When signed out, the footer is
     * hidden. When signed in without a cached user, the spinner shows and the user is fetched;
     * completeUpdateUser then calls this method again.
     */
    private void setupFooterView(View header){
        if (AppPreferences.getAuthToken() != null && !AppPreferences.getAuthToken().isEmpty()) {
            User user = userService.getUser();
            if (user == null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                downloadUserToService();
                return;
            }

            CircularImageView commentPhoto = (CircularImageView) header.findViewById(R.id.photoIV);

            TextView commentFullname = (TextView) header.findViewById(R.id.fullnameTV);
            TextView commentFollowers = (TextView) header.findViewById(R.id.followersTV);
            TextView commentConnections = (TextView) header.findViewById(R.id.connectionsTV);
            TextView commentComment = (TextView) header.findViewById(R.id.commentET);
            paddingFL = (FrameLayout) header.findViewById(R.id.paddingLayout);

            List<UserProfileDetailedResource> profiles = this.profileList.getDetailedResources();

            Integer followers;
            String picture;
            String name;
            Integer connections;
            UserProfileDetailedResource filterProfile = null;
            // The last profile whose active flag is the string "true" wins; with none,
            // filterProfile stays null.
            for (UserProfileDetailedResource profile : profiles) {
                if ("true".equals(profile.getActive())) {
                    filterProfile = profile;
                }
            }
            // A non-human active profile tied to this tip's business comments under that profile's
            // name and picture. Every other case uses the user's own name and image. The counters
            // always come from the user.
            if (filterProfile != null && !"HUMAN".equals(filterProfile.getUserType())
                    && filterProfile.getBusinessId().equals(this.tipObj.getBusinessId())) {
                name = filterProfile.getFullName();
                picture = filterProfile.getThumbnailUrl();
                followers = user.getConnections();
                connections = user.getFollowers();
            } else {
                name = user.getFullname();
                picture = user.getImageUrl();
                followers = user.getConnections();
                connections = user.getFollowers();
            }
            Glide.with(getContext())
                    .asDrawable()
                    .load(picture)
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .into(commentPhoto);
            commentFullname.setText(name);
            // Followers and connections were assigned crosswise above, so followersTV ends up
            // showing user.getFollowers() and connectionsTV user.getConnections(). Formatting uses
            // the app language's locale for the digits.
            commentFollowers.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", connections));
            commentConnections.setText(String.format(new Locale(WalifUtils.getAppLanguage()), "%d", followers));

            WalifUtils.hideKeyboard(getActivity());

            commentComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Qualified to reach the header field, because inside this listener the plain
                    // name would mean the footer parameter.
                    TipDetailsFragment.this.header.replyAction();
                }
            });



        }
        else{
            header.setVisibility(View.GONE);
        }

    }

    public void showToast(String message){
       Toast msg = Toast.makeText(getActivity(), message,Toast.LENGTH_LONG);
       msg.show();
    }


    TipItemView.OnRepliesCountListener repliesCountListener;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeAllKeyboardToggleListeners in onPause. When the keyboard opens, the
        // padding shows, and after 200 ms the list scrolls down by 1000 pixels so the comment box
        // at the bottom stays in view.
        KeyboardUtils.addKeyboardToggleListener(getActivity(), new KeyboardUtils.SoftKeyboardToggleListener()
        {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible)
            {
                Log.d("keyboard", "keyboard visible: "+isVisible);
                // paddingFL is set only once the footer is built, so toggles before that change
                // nothing.
                if(paddingFL != null){
                    if (isVisible) {
                        paddingFL.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(recyclerView != null)
                                    recyclerView.scrollBy(0, 1000);
                            }
                        }, 200);
                        Log.d("KEYBOARD","VISIBLE");
                    } else {
                        paddingFL.setVisibility(View.GONE);
                        Log.d("KEYBOARD","HIDDEN");
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unless isSafe() holds, nothing below runs, including the listener removal.
        if(!isSafe()) return;
        WalifUtils.hideKeyboard(getActivity());
        if (paddingFL != null) {
            paddingFL.setVisibility(View.GONE);
        }
        KeyboardUtils.removeAllKeyboardToggleListeners();
    }

    public void setRepliesCountListener(TipItemView.OnRepliesCountListener repliesCountListener) {
        this.repliesCountListener = repliesCountListener;
    }



    public static final String TIP_NEED_LOAD = "tip_need_load";
    public static final String TIP_HAVE_REPLIES = "tip_have_replies";

    /**
     * The subclass runs this on a background thread. The two known API error kinds are reported
     * and end the method with no toast. Any other error is reported and falls through with a null
     * result, as does a null tipObj, so the not-found toast appears and the screen closes.
     */
    public void downloadTip(){
        ReviewResource reviewResource = null;
        if(this.tipObj != null){
            try {
                reviewResource = tipsService.getReviewById(tipObj);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
                return;
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
                return;
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }
        }
        if(reviewResource != null){
            // The fresh DTO replaces tipObj so the header shows current data. Its reply count
            // picks the path: 3 replies starts DownloadReplies, 0 does not.
            tipObj = Tip.fromDTO(reviewResource);
            initNestedUI(tipObj.getRepliesNumber() > 0);
        }else{
            showToast();
        }
    }


    public static final String REPLY_TIPS_KEY = "com.walif.action.tips.reply";

    /**
     * Called when a reply broadcast arrives; reloads the reply list only while the fragment is
     * attached.
     */
    public void onReplyTip(){
        if(getActivity() != null && isAdded())
            downloadReplies = new DownloadReplies().execute();
    }

    public static final String UPDATE_REPLIES_COUNT = "com.intent.UPDATE_REPLIES_COUNT";

    /**
     * Tells the user the tip no longer exists and leaves the screen; the cast requires the hosting
     * context to be MainActivity.
     */
    public void showToast(){
        if(!isSafe()) return;
        WalifUtils.showToast(getContext(),getString(R.string.review_not_exists));
        ((MainActivity)getContext()).onBackPressed();
    }

    /**
     * The subclass posts this to the UI thread. Each call builds a new header and footer, hands
     * the shared data list to the adapter, then fills the footer, which may start the user fetch.
     */
    public void initNestedUI(boolean haveReply){
        if(!isSafe()) return;
        header = (ReviewItemView_) ReviewItemView_.build(getActivity());
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header.setTipObj(tipObj);
        header.showReplyAction();
        header.hideReplyCount();
        hfAdapter.setHeaderView(header);

        footerView =  LayoutInflater.from(getActivity()).inflate(R.layout.tip_details_footer,recyclerView,false);
        progressBar = footerView.findViewById(R.id.tipDetailsProgressBar);
        hfAdapter.setFooterView(footerView);

        // progressBar must already be set here, since setupFooterView may show it while the user
        // loads.
        setupFooterView(footerView);

        hfAdapter.setData(data);

        if(haveReply){
            downloadReplies = new DownloadReplies().execute();

        }
    }

    /**
     * Background call. On success it caches the user and continues on the UI thread. Failures are
     * reported and the progress bar is hidden.
     */
    public void downloadUserToService() {
        try {
            PersonalUserProfileDetailedResource resource = userService.getMyInformations();
            if(resource != null){
                User user = User.fromDTO(resource);
                userService.setUser(user);
                completeUpdateUser();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ExceptionHandler.getInstance().handleUnknownException(ex);
            // Copied into a final local for the runnable. post moves the visibility change onto
            // the bar's UI thread, because this method runs in the background.
            final ProgressBar bar = progressBar;
            if(bar != null) {
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        bar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Runs on the UI thread after the user is cached, so the second setupFooterView finds the user
     * and fills the footer.
     */
    public void completeUpdateUser() {
        if(!isSafe()) return;
        setupFooterView(footerView);
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
    }


}
