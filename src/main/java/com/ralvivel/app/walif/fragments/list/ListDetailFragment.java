/*
 * Shows the detail screen for one list of businesses and lets the viewer follow, share, report,
 * edit, delete or filter it. Setup begins in initUI. It reads either a full list object or only a
 * list id from the arguments, installs the toolbar, and starts a background download. When the
 * download finishes, it rebuilds the list model and creates the header and adapter together, then
 * fills the shared mDataset and requests compatibility ratings. Follow, rename, remove and delete
 * actions call the services and then update the header, the options menu and the follower count.
 * Each of these sends broadcasts so other screens holding the same list can refresh.
 */
package com.ralvivel.app.walif.fragments.list;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.CongratulationsActivity;
import com.ralvivel.app.walif.activities.MainActivity;
import com.ralvivel.app.walif.activities.ReportActivity_;
import com.ralvivel.app.walif.activities.SearchHomeActivity;
import com.ralvivel.app.walif.adapters.BusinessInListAdapter;
import com.ralvivel.app.walif.aws.model.CategoryResource;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingItem;
import com.ralvivel.app.walif.aws.model.CompatibilityRatingResource;
import com.ralvivel.app.walif.aws.model.EvaluateResource;
import com.ralvivel.app.walif.aws.model.ListDetailedResource;
import com.ralvivel.app.walif.aws.model.LocalBusinessResource;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.custom_views.EmptyStateView;
import com.ralvivel.app.walif.custom_views.EmptyStateView_;
import com.ralvivel.app.walif.custom_views.UserTag;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseContainerFragment;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.fragments.business.OpeningHoursFragment_;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment;
import com.ralvivel.app.walif.fragments.listing.PeopleListFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.GlobalSearchFragment_;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchListsFragment;
import com.ralvivel.app.walif.fragments.main_tabs.search.new_search.SearchListsFragment_;
import com.ralvivel.app.walif.fragments.user.GeneralUserProfileDetailMainFragment_;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.model.User;
import com.ralvivel.app.walif.model.WalifList;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.services.ListService;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.JSONUtils;
import com.ralvivel.app.walif.utils.WalifEndpointUtils;
import com.ralvivel.app.walif.utils.WalifUtils;
import com.ralvivel.app.walif.utils.third_party.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import mehdi.sakout.fancybuttons.FancyButton;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class ListDetailFragment extends BaseFragment {

    private static final String TAG = "ListDetailFragment";

    /**
     * Source of list details and of the follow and unfollow calls. The background download and
     * setNumConnections both fetch details through it.
     */
    ListService listService;

    /**
     * Performs the changes made on this screen: removing a business, deleting, renaming or
     * re-privatising the list, and fetching compatibility ratings.
     */
    BusinessService businessService;

    /**
     * Consulted only to check whether someone is signed in, which picks the options menu, and to
     * get the user id sent with rating requests.
     */
    UserService userService;

    RecyclerView recyclerView;
    /**
     * Created in recycleViewSetup once the download succeeds, so it stays null before then or when
     * loading fails. Several methods check for null before touching it.
     */
    BusinessInListAdapter mAdapter;
    /**
     * Holds every business in the list with no filter applied. The adapter may show a filtered
     * subset, and choosing no categories or calling refreshBusinessCards puts this full list back
     * into it.
     */
    ArrayList<Business> mDataset = new ArrayList<>();

    /**
     * Set only when the arguments carry a bare list id instead of a serialized list. The download
     * and refreshListConnections fall back to it while listObj is null.
     */
    String id;

    /**
     * Current list model. It may start from the fragment arguments, but onPostExecute always
     * replaces it with the downloaded details before the header is built. The follower count,
     * added flag and private flag are changed on it locally.
     */
    WalifList listObj;

    Business selectedBusiness;

    /**
     * True when the list belongs to the viewer. It picks the owner menu, hides the owner row and
     * follow button, picks the edit dialog layout, and chooses between personal and public
     * analytics events.
     */
    private boolean isPersonal;

    /**
     * Whether the viewer follows the list. The server response sets it, and followUnfollow flips
     * it after a successful service call. postexecute reads it to choose the options menu.
     */
    private boolean isSaved;


    TextView listName;
    private TextView listConnections;

    TextView listItemCount;

    TextView listAdded;

    /**
     * These labels and icons are the two states markAsAdded switches the follow button between.
     */
    String addToListString;

    String addedString;

    FancyButton addToListBtn;

    Drawable addIcon;

    Drawable addedIcon;

    Drawable empty_deals_icon;

    FrameLayout emptyViewContainer;

    /**
     * Request code that links the share picker started in shareAction to the branch in
     * onActivityResult that records the channel and then launches the chosen app.
     */
    static final int REQUEST_CODE_MY_PICK = 1;


    Toolbar toolbar;

    int walifAquaColor;
    private boolean autoFollowActionFromSignup = false;

    /**
     * Image behind the toolbar. Its alpha goes from 0 to 255 as the list scrolls, so the bar fades
     * in over the header.
     */
    ImageView fakeBar;

    Menu menu;
    MenuInflater menuInflater;

    /**
     * Scroll distance in pixels at which the bar becomes fully opaque. Alpha is scroll/2, so 510
     * gives 255, the largest alpha value.
     */
    private static final int TOOLBAR_VISIBILITY_BREAK_POINT = 510;

    /**
     * Running total of vertical scroll deltas. The scroll listener only receives per-event
     * changes, so the offset from the top is built by summing them.
     */
    private int overallYScroll = 0;

    /**
     * One loader dialog, reused by showLoader and hideLoader around follow and unfollow calls.
     */
    ProgressDialog mainProgressDialog;

    /**
     * Handle kept so onDetach can cancel a download that is still running.
     */
    private AsyncTask downloadListBusinesses;
    /**
     * Tag passed to the annotation executors in onDetach, so that any background or UI work
     * started under this tag is cancelled when the fragment detaches.
     */
    private static final String cancelListDetailTag = "cancelListDetailTag";

    public boolean isAutoFollowActionFromSignup() {
        return autoFollowActionFromSignup;
    }

    /**
     * Set from outside when this screen opens after a sign-up that began with a follow tap. When
     * it is true, onPostExecute replays the stored follow action once loading ends.
     */
    public void setAutoFollowActionFromSignup(boolean autoFollowActionFromSignup) {
        this.autoFollowActionFromSignup = autoFollowActionFromSignup;
    }

    /**
     * Loads the list details off the main thread and, on the main thread, builds the whole header
     * and list from the result. It runs once per initUI call.
     */
    private class DownloadListBusinesses extends AsyncTask<Void, Void, ListDetailedResource> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it
            // on either the success or the empty path.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        }

        @Override
        protected ListDetailedResource doInBackground(Void... voids) {
            // Uses the id of a list passed in the arguments when there is one, otherwise the bare
            // id from LIST_ID. One of the two must be set, or the request is made with a null id.
            String listId = listObj != null ? listObj.getId() : id;
            ListDetailedResource ldr = null;
            // Each of the three failure kinds goes to its own ExceptionHandler method. After any
            // of them ldr stays null and onPostExecute shows the empty state.
            try {
                ldr = listService.getListDetails(listId);
            } catch (HiDubaiApiCommonException e) {
                ExceptionHandler.getInstance().handleException(e);
            } catch (HiDubaiApiSilentException e) {
                ExceptionHandler.getInstance().handleSilentException(e);
            } catch (Exception e) {
                ExceptionHandler.getInstance().handleUnknownException(e);
            }

            if(ldr != null) {
                // A null saved flag from the server counts as not followed.
                isSaved = ldr.getSaved() != null ? ldr.getSaved() : false;
            }

            return ldr;
        }

        @Override
        protected void onPostExecute(ListDetailedResource listDetailedResource) {
            super.onPostExecute(listDetailedResource);

            // Only a list with at least one business takes the full setup path. A list that loads
            // but has no businesses shows the same missing-list empty state as a failed request.
            if(listDetailedResource != null
                    && listDetailedResource.getLocalBusinesses() != null
                    && listDetailedResource.getLocalBusinesses().size() > 0) {

                // listObj is replaced here, before the header is built, because getHeader reads
                // the owner, name, image, follower count and connection count from it.
                listObj = WalifList.fromDTO(listDetailedResource);

                Bundle params = new Bundle();
                params.putString("event_name", "list_screen");
                params.putString("list_name", listObj.getListName());
                GTMWEUtils.sendEventToGTM("list_screen", params, getContext());

                // addToListBtn does not exist yet at this point, so this call only records the
                // saved flag on listObj. getHeader calls markAsAdded again once the button has
                // been found.
                markAsAdded(isSaved);

                // Records this list in the recent searches under the lists type, then broadcasts
                // the refresh action so a screen that shows recents can reload.
                AppPreferences.addLastSearch(JSONUtils.getJSONString(listObj, SearchHomeActivity.SearchType.LISTS), SearchHomeActivity.SearchType.LISTS);
                getActivity().sendBroadcast(new Intent("refresh"));

                ArrayList<LocalBusinessResource> locals = new ArrayList<>();
                locals.addAll(listDetailedResource.getLocalBusinesses());
                List<Business> bizList = Business.fromDTOs(locals);

                // Asks the activity to rebuild the menu now that listObj is set, because
                // onPrepareOptionsMenu inflates nothing while listObj is null.
                getActivity().invalidateOptionsMenu();

                // The header and adapter are built before mDataset is filled. The adapter is given
                // mDataset again just below, after the businesses are added.
                recycleViewSetup(getFilterCategoriesSubset(bizList));

                mDataset.addAll(bizList);
                if(mAdapter != null) {
                    mAdapter.setData(mDataset);
                }

                // Ratings are requested only after mDataset is filled, so the matched businesses
                // are the same objects the adapter shows.
                getCompatibilityRating(mDataset);

                // The header first shows a count of 0 when it is built. This sets the real count.
                // For example, 7 businesses gives the num_list_items text formatted with 7.
                setListItemsCount(bizList.size());

                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Failure path: the empty-state view is put into emptyViewContainer with the
                // missing-list message, and no header or adapter is created.
                EmptyStateView emptyStateView = EmptyStateView_.build(getContext());
                emptyStateView.initWith(emptyViewContainer, empty_deals_icon, getString(R.string.missing_list_msg));
                emptyStateView.showView();
            }

            // This runs on both paths. A follow held back for sign-up is sent once loading ends.
            if (isAutoFollowActionFromSignup()) {
                refreshPreviousLoginAction();
            }
        }
    }

    /**
     * Builds the category choices for the filter button. These are the macro categories, meaning
     * the children of each top-level category, whose English or Arabic name appears among any
     * business's localized macro categories. Each category appears once, in order of first match.
     */
    private List<CategoryResource> getFilterCategoriesSubset(List<Business> bizList) {

        Log.d("ListDetailFragment", "getFilterCategoriesSubset");

        List<CategoryResource> filterSubset = new ArrayList<>();

        // The full category tree comes from the cached web-service configuration, so the filter
        // has nothing to match against if that configuration has no categories.
        List<CategoryResource> allCats = AppPreferences.getWsConfig().getCategories();
        Map<String, CategoryResource> map = new HashMap<>();

        // An empty or null business list, or a missing category tree, falls through to the else
        // branch and returns the top-level categories themselves, or an empty list.
        if(bizList != null && allCats != null && !bizList.isEmpty()) {
            Log.d("ListDetailFragment", "bizList NOT EMPTY");
            List<String> locCats = null;

            for(Business b : bizList) {
                locCats = b.getLocalizedMacroCategories();

                for(CategoryResource bigCat : allCats) {
                    if(bigCat.getChildren() != null) {
                        for (CategoryResource macroCat : bigCat.getChildren()) {
                            // A business matches if either language's name is present. This means
                            // the filter works whichever language the business categories were
                            // localized into.
                            if (locCats.contains(macroCat.getName().getEn()) || locCats.contains(macroCat.getName().getAr())) {
                                // The map keyed by category id removes duplicates. If two
                                // businesses are both in the same macro category with id c1, c1 is
                                // added on the first match and skipped on the second.
                                if(filterSubset.isEmpty()) {
                                    filterSubset.add(macroCat);
                                    map.put(macroCat.getId(), macroCat);
                                } else {
                                    if(!map.containsKey(macroCat.getId())) {
                                        filterSubset.add(macroCat);
                                        map.put(macroCat.getId(), macroCat);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } else {
            Log.d("ListDetailFragment", "bizList NULL or EMPTY");
            if(AppPreferences.getWsConfig().getCategories() != null) {
                filterSubset = AppPreferences.getWsConfig().getCategories();
            } else {
                filterSubset = new ArrayList<>();
            }
        }

        return filterSubset;
    }

    /**
     * Entry point for setting up the screen. The arguments must be read first so the download
     * knows which list to fetch, and the toolbar is installed before the download's result builds
     * the header.
     */
    void initUI() {
        setupListObj();

        setUpToolBar();

        try {
            // execute() runs the task on the AsyncTask serial executor. The returned task is kept
            // for cancellation in onDetach.
            downloadListBusinesses = new DownloadListBusinesses().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes this fragment's toolbar the activity's action bar with an empty title, turns on the
     * options menu, and resets the fake bar to fully transparent. The scroll listener later
     * restores its alpha.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("");

            setHasOptionsMenu(true);

            fakeBar.setImageAlpha(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A fragment that is hidden and shown again is not recreated. Without this call, the
        // action bar would stay set to the toolbar of whichever fragment was visible in between.
        if (!hidden) {
            setUpToolBar();
        }
    }

    /**
     * Rebuilds the menu from scratch on each preparation, so leftover items from another menu
     * never pile up.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            menu.clear();
        }

        // When isSafe() reports false the menu is left empty and nothing is inflated.
        if (!isSafe()) {
            return;
        }

        menuInflater = getActivity().getMenuInflater();

        // Nothing is inflated until the list has loaded. Then: a signed-out viewer gets the public
        // menu; the owner gets the private or normal owner menu, depending on the list's private
        // flag; any other signed-in viewer gets the personal menu.
        if (listObj != null) {
            if(userService.getUser() == null) {
                menuInflater.inflate(R.menu.menu_list_public, menu);
            } else {
                if(isPersonal) {
                    if(listObj.getisPrivate()) {
                        menuInflater.inflate(R.menu.menu_list_owner_private, menu);
                    } else {
                        menuInflater.inflate(R.menu.menu_list_owner, menu);
                    }
                } else {
                    menuInflater.inflate(R.menu.menu_list_personal, menu);
                }
            }
        }
    }

    /**
     * Sends the four list actions to their handlers. Returning false for any other item lets the
     * activity or other fragments handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_action: deleteAction();
                return true;
            case R.id.edit_action: editAction();
                return true;
            case R.id.report_action: reportAction();
                return true;
            case R.id.share_action: shareAction();
                return true;
            default: return false;
        }
    }

    /**
     * Builds the adapter with its header, footer and the shared mDataset, and wires the
     * scroll-driven fade. The title starts transparent so it can fade in along with the fake bar.
     */
    private void recycleViewSetup(List<CategoryResource> filterSubset) {

        final TextView titleTV = WalifUtils.getActionBarTitleView(toolbar);

        if (titleTV != null) {
            titleTV.setTextColor(Color.TRANSPARENT);
        }

        // Without a recycler view the scroll listener and activity title are never set up.
        if (recyclerView == null) {
            return;
        }

        // setHasFixedSize tells RecyclerView that adapter changes do not resize the view itself,
        // so it can skip a full layout pass on each update.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        NpaLinearLayoutManager mRecyclerViewLayoutManager = new NpaLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mRecyclerViewLayoutManager);

        mAdapter = new BusinessInListAdapter(getActivity(), isPersonal, this);
        // One-column spacing decoration that uses the divider height between cards.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.divider_height), false, true));

        // The header reads and writes several fields (listName, listAdded, listConnections,
        // listItemCount, addToListBtn), so it must be built before anything that updates those
        // views.
        mAdapter.setHeaderView(getHeader(filterSubset));
        mAdapter.setFooterView(getFakeFooter());
        mAdapter.setData(mDataset);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // overallYScroll grows with downward scrolls and shrinks with upward ones. It is
                // kept as a field, so it carries over to any later listener.
                overallYScroll = overallYScroll + dy;
                int currentScroll = overallYScroll;

                if (fakeBar != null && titleTV != null) {
                    // Alpha is half the scroll distance. For example, 200 px gives alpha 100, and
                    // 510 px gives 255. Math.abs keeps a small negative overscroll such as -10 at
                    // alpha 5 instead of passing a negative alpha. Past 510 px both stay fully
                    // opaque.
                    if(currentScroll <= TOOLBAR_VISIBILITY_BREAK_POINT) {
                        fakeBar.setImageAlpha(Math.abs(currentScroll / 2));
                        titleTV.setTextColor(Color.argb(Math.abs(currentScroll / 2), 255, 255, 255));
                    } else {
                        fakeBar.setImageAlpha(255);
                        titleTV.setTextColor(Color.argb(255, 255, 255, 255));
                    }
                }
            }
        });

        getActivity().setTitle(listObj.getListName());
    }

    /**
     * Inflates an extra footer row that the adapter shows after the last business.
     */
    private View getFakeFooter() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        return layoutInflater.inflate(R.layout.fake_layout, recyclerView, false);
    }

    /**
     * Inflates the list header and fills it from listObj. It also wires the connections,
     * followers, filter and follow buttons, and stores the header's text views and follow button
     * in fields for later updates. listObj must already hold the downloaded list.
     */
    View getHeader(final List<CategoryResource> filterSubset) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Passing the recycler view as parent with attachToRoot false gives the header correct
        // layout parameters, while leaving the adapter to attach it.
        final View view = layoutInflater.inflate(R.layout.list_detail_header, recyclerView, false);
        LinearLayout connections = (LinearLayout) view.findViewById(R.id.connectionsLL);
        LinearLayout followers = (LinearLayout) view.findViewById(R.id.followingLL);

        ImageView listIV = (ImageView) view.findViewById(R.id.listPhoto);

        listName = (TextView) view.findViewById(R.id.listName);

        listAdded = (TextView) view.findViewById(R.id.listAdded);
        listConnections = (TextView) view.findViewById(R.id.listConnections);

        TextView nameTV = (TextView) view.findViewById(R.id.listUsername);
        listItemCount = (TextView) view.findViewById(R.id.listItemCountTV);
        // The count starts at 0. Callers set the real total once mDataset is filled.
        setListItemsCount(0);
        UserTag type = (UserTag) view.findViewById(R.id.listUserTag);// if owner, layout should be hidden too
        LinearLayout userLL = (LinearLayout) view.findViewById(R.id.userLL);
        addToListBtn = (FancyButton) view.findViewById(R.id.addToListBtn);

        final FancyButton selectorBtn = (FancyButton) view.findViewById(R.id.selectorBtn);

        // Both people buttons open a PeopleListFragment inside a container. They differ only in
        // the task enum and the title, and both pass the list id.
        connections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseContainerFragment profileContainer = new BaseContainerFragment();
                PeopleListFragment_ profileFragment = new PeopleListFragment_();
                Bundle args = new Bundle();
                args.putSerializable("task", PeopleListFragment.Task.LIST_CONNECTED);
                args.putSerializable("list_id", listObj.getId());
                profileFragment.setArguments(args);
                profileContainer.setChildFragmentAndTitle(profileFragment, getString(R.string.connected_friends), true);

                mFragmentNavigation.pushFragment(profileContainer);
            }
        });


        followers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseContainerFragment profileContainer = new BaseContainerFragment();
                PeopleListFragment_ profileFragment = new PeopleListFragment_();
                Bundle args = new Bundle();
                args.putSerializable("task", PeopleListFragment.Task.LIST_FOLLOWERS);
                args.putSerializable("list_id", listObj.getId());
                profileFragment.setArguments(args);
                profileContainer.setChildFragmentAndTitle(profileFragment, getString(R.string.followers), true);

                mFragmentNavigation.pushFragment(profileContainer);
            }
        });

        // Opens a multi-choice dialog of the filter categories, using English names. The choice is
        // kept in lastSelectedIndeces so the dialog reopens with the same boxes ticked.
        selectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CategoryResource> categories = filterSubset;
                String[] categoryNames = new String[categories.size()];

                // On the first open every category is ticked. For 3 categories, the selection
                // starts as [0, 1, 2]. Later opens reuse the stored selection and only rebuild the
                // names.
                if(lastSelectedIndeces == null) {
                    lastSelectedIndeces = new Integer[categories.size()];
                    for(int i = 0; i < categories.size(); i++) {
                        categoryNames[i] = categories.get(i).getName().getEn();
                        lastSelectedIndeces[i] = i;
                    }
                } else {
                    for(int i = 0; i < categories.size(); i++) {
                        categoryNames[i] = categories.get(i).getName().getEn();
                    }
                }

                new MaterialDialog.Builder(getActivity())
                        .items(categoryNames)
                        .itemsCallbackMultiChoice(lastSelectedIndeces, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] selectedIndices, CharSequence[] items) {
                                // Update the locally stored last selected indeces.
                                lastSelectedIndeces = selectedIndices;

                                // The button shows the single chosen name, "N selected" for
                                // several (for example "3 selected"), or the none-selected text
                                // when nothing is ticked.
                                if(items.length > 0) {
                                    if(items.length > 1) {
                                        String res = String.format(new Locale(WalifUtils.getAppLanguage()), "%d selected", items.length);
                                        selectorBtn.setText(res);
                                    } else {
                                        selectorBtn.setText(items[0].toString());
                                    }
                                } else {
                                    setListItemsCount(mDataset.size()); // Update the counter label.
                                    selectorBtn.setText(getString(R.string.none_selected));
                                    mAdapter.setData(mDataset);
                                }

                                // The filter runs against the same English names shown in the
                                // dialog, using the indices stored just above.
                                filterBusinessList(categoryNames);

                                return true; // allow selection
                            }
                        })
                        .positiveText(R.string.hidubai_ok)
                        .negativeText(R.string.hidubai_cancel)
                        .show();
            }
        });

        // The list owner does not get the owner row or the follow button. This applies when the
        // list is marked personal or when its user id equals the signed-in user id.
        if (isPersonal || listObj.getUser().getId().equals(AppPreferences.getLoggedUserId())) {
            userLL.setVisibility(View.GONE);
            addToListBtn.setVisibility(View.GONE);
        } else {
            userLL.setVisibility(View.VISIBLE);
            nameTV.setText(listObj.getUser().getFullname());

            if(listObj.getUser().getId() != null) {
                nameTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GeneralUserProfileDetailMainFragment_ fragment = new GeneralUserProfileDetailMainFragment_();
                        Bundle args = new Bundle();
                        args.putSerializable("USER_ID", listObj.getUser().getId());
                        fragment.setArguments(args);
                        mFragmentNavigation.pushFragment(fragment);
                    }
                });
            }

            // A user type of 0 hides the tag. Any other value is used as an index into
            // User.UserType.values(), so it must be less than the number of enum constants.
            if(listObj.getUser().getUserType() == 0) {
                type.setVisibility(View.GONE);
            } else {
                type.setType(User.UserType.values()[listObj.getUser().getUserType()]);
            }

            addToListBtn.setVisibility(View.VISIBLE);
            markAsAdded(isSaved);
            // Follow toggle. The analytics event is sent first, then the code branches on whether
            // an auth token is stored.
            addToListBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle params = new Bundle();
                    params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_FOLLOW.getActionID());
                    params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_FOLLOW.getCategoryID());
                    params.putString("user_id", AppPreferences.getLoggedUserId());
                    params.putString("listId", listObj.getId());
                    GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_CARD_FOLLOW.getActionID(), params, getContext());

                    if (AppPreferences.getAuthToken() != null) {
                        showLoader();
                        // The button always asks for the opposite of the current state.
                        // followUnfollow is given true for updateSaved, so it also flips isSaved.
                        boolean follow_state = !(isSaved);
                        followUnfollow(follow_state, true);
                    } else {
                        // Signed out: the list id, the follow action and the source page are
                        // saved, so that after sign-in this screen can replay the follow through
                        // refreshPreviousLoginAction.
                        AppPreferences.saveTemporaryIdForLoginPreviousAction(listObj.getId());
                        AppPreferences.saveLoginPreviousAction(WalifUtils.LoginPreviousAction.FOLLOW_LIST);
                        AppPreferences.saveSignupPreviousPage(WalifUtils.SignUpPreviousPage.LIST_DETAIL);
                        WalifUtils.showLoginDialog(getContext(), WalifUtils.LoginPreviousAction.FOLLOW_LIST, false);
                    }
                }
            });
        }

        selectorBtn.getTextViewObject().setTypeface(null, Typeface.BOLD);

        Glide.with(getActivity())
                .load(listObj.getImageUrl())
                .into(listIV);

        // These header texts are later changed in place by renameListUISuccess, postexecute and
        // refreshConnections.
        listName.setText(listObj.getListName());

        listAdded.setText(String.valueOf(listObj.getFollowers()));
        listConnections.setText(String.valueOf(listObj.getConnections()));

        return view;
    }

    /**
     * Does nothing before the header exists. The number is formatted with a Locale built from the
     * app language, so the digits follow that language.
     */
    private void setListItemsCount(int i) {
        if(listItemCount != null) listItemCount.setText(String.format(new Locale(WalifUtils.getAppLanguage()), getString(R.string.num_list_items), i));
    }

    /**
     * Indices into the category array chosen in the filter dialog. It is null until the dialog is
     * first opened, and the filter callback always sets it before filterBusinessList reads it.
     */
    Integer[] lastSelectedIndeces;

    /**
     * Builds the subset of mDataset whose localized macro categories contain at least one of the
     * chosen English names. The adapter shows that subset and the header shows its size.
     */
    private void filterBusinessList(final String[] categoryNames) {
        Log.d("ListDetailFragment", "filterBusinessList");
        if(lastSelectedIndeces.length > 0) {
            List<Business> filteredList = new ArrayList<>();

            int results = 0;
            // Loops over the full mDataset, never over the adapter's current data, so changing the
            // selection never filters an already-filtered list.
            for(Business b : mDataset) {
                Log.d("ListDetailFragment", "----- business name = "+b.getName());
                List<String> macroCats = b.getLocalizedMacroCategories();
                for(String m : macroCats) {
                    Log.d("ListDetailFragment", "--- business macro category = "+m);
                }
                // For each one of the macro categories in the selected items, check with the business' macro cat.
                for(int i = 0; i < lastSelectedIndeces.length; i++) {
                    // Get the string representation of the macro category.
                    String macroCatStr = categoryNames[lastSelectedIndeces[i]];
                    Log.d("ListDetailFragment", "--- option category = "+macroCatStr);
                    // A business joins the result on its first matching category and the loop
                    // breaks. With "Cafes" and "Spas" both chosen, a business in both categories
                    // is added once and counted once.
                    if(macroCats.contains(macroCatStr)) {
                        Log.d("ListDetailFragment", "-- GOTCHA! business macro category = "+b.getMacroCategory());
                        filteredList.add(b);
                        results++;
                        break;
                    }
                }
            }

            Log.d("ListDetailFragment", "results found: "+results);
            setListItemsCount(results);
            // The adapter gets an array copy of the result, while mDataset itself is never changed
            // by filtering.
            mAdapter.setData(filteredList.toArray(new Business[filteredList.size()]));
        }
    }

    /**
     * Stores the saved state on listObj and switches the follow button between its added and
     * not-added label and icon. listObj must be non-null.
     */
    public void markAsAdded(boolean saved) {
        listObj.setAdded(saved);
        // Before the header exists only the model is updated. getHeader applies the button state
        // once the button has been found.
        if (addToListBtn == null) {
            return;
        }

        if(saved) {
            addToListBtn.setIconResource(addedIcon);
            addToListBtn.setText(addedString);
        } else {
            addToListBtn.setIconResource(addIcon);
            addToListBtn.setText(addToListString);
        }
    }

    private AdapterView.OnItemClickListener createItemClickListener()
    {
        return new AdapterView.OnItemClickListener()
        {
            Toast toast;
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(toast != null)
                    toast.cancel();

                toast = Toast.makeText( getActivity(),
                        String.format(new Locale(WalifUtils.getAppLanguage()), "CLICKED: %d", position - position/6 + 1),
                        Toast.LENGTH_SHORT );
                toast.show();
            }
        };
    }

    /**
     * Reads the fragment arguments, which must be present. A serialized list under LIST_OBJ_KEY
     * supplies the model and its personal and saved flags. Otherwise only the LIST_ID string is
     * stored, and those flags keep their defaults until the download updates isSaved.
     */
    private void setupListObj() {
        Bundle bundle = getArguments();
        if (bundle.getSerializable("LIST_OBJ_KEY") != null) {
            listObj = (WalifList) bundle.getSerializable("LIST_OBJ_KEY");
            isPersonal = listObj.getPersonal();
            isSaved = listObj.getSaved();
        } else {
            id = bundle.getString("LIST_ID");
        }
    }

    /**
     * Report to us their list.
     */
    public void reportAction() {
        // Sends the report analytics event, then opens the report activity with the current list
        // model as the object to report.
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_REPORT_LIST.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_REPORT_LIST.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_REPORT_LIST.getActionID(), params, getContext());

        Log.d("ListDetailFragment", "reportAction: ");
        ReportActivity_.intent(getActivity())
                .objectToReport(listObj)
                .start();
    }

    /**
     * Offers the list's public web address for sharing. A picker is used instead of a plain
     * chooser, so the selected app comes back in onActivityResult and is tracked there before it
     * is launched.
     */
    public void shareAction() {
        Log.d("ListDetailFragment", "shareAction: ");

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // The link is the server URL, then /lists/, then the owner's friendly URL name, then the
        // list's friendly URL name, for example <server>/lists/owner-name/list-name.
        emailIntent.putExtra(Intent.EXTRA_TEXT, WalifEndpointUtils.getServerUrl()
                +"/lists/"
                + listObj.getUser().getFriendlyUrlName()
                + "/"
                + listObj.getFriendlyUrlName());

        emailIntent.setType("text/plain");

        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        // Finds every activity that accepts a plain-text send. When none do, nothing is shown.
        List<ResolveInfo> resInfos = getContext().getPackageManager().queryIntentActivities(emailIntent, 0);

        if (!resInfos.isEmpty()) {

            // Builds one intent per app package, using the lower-cased package name. The first is
            // the picker's intent and the others its initial entries.
            for (ResolveInfo resInfo : resInfos) {
                Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT, emailIntent.getStringExtra(Intent.EXTRA_TEXT));
                String packageName = resInfo.activityInfo.packageName.toLowerCase();
                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }
            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen intent to onActivityResult instead of
            // starting it. That is why onActivityResult calls startActivity(data) itself.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);

            chooserIntent.putExtra(Intent.EXTRA_TITLE, getResources().getText(R.string.send_to));
            chooserIntent.putExtra(Intent.EXTRA_INTENT, targetedShareIntents.remove(0));
            Parcelable[] intentArray = new Parcelable[targetedShareIntents.size()];
            targetedShareIntents.toArray(intentArray);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
        }
    }

    /**
     * Edit list.
     */
    public void editAction() {
        // Shows a dialog with the list name and the private switch already filled in. The layout
        // and the follow-up call depend on isPersonal.
        Log.d("ListDetailFragment", "editAction: ");

        // Non-personal branch: uses the edit_personal layout and saves through
        // setListPrivateAndRename.
        if(!isPersonal) {

            View v = android.view.View.inflate(getContext(), R.layout.new_list_dialog_layout_edit_personal, null);

            EditText name = (EditText) v.findViewById(R.id.nameET);
            name.setText(listObj.getListName());

            SwitchCompat privateSwitch = (SwitchCompat) v.findViewById(R.id.privateSwitch);
            privateSwitch.setChecked(listObj.getisPrivate());

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.edit_list)
                    .customView(v, true)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            Bundle params = new Bundle();
                            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_LIST_SAVE.getActionID());
                            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_LIST_SAVE.getCategoryID());
                            params.putString("user_id", AppPreferences.getLoggedUserId());
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_LIST_SAVE.getActionID(), params, getContext());


                            EditText newName = (EditText) dialog.getCustomView().findViewById(R.id.nameET);
                            String newNameStr = newName.getText().toString();

                            SwitchCompat isPrivate = (SwitchCompat) dialog.getCustomView().findViewById(R.id.privateSwitch);
                            Boolean isPrivateBool = isPrivate.isChecked();

                            // An empty name does nothing. An unchanged name shows an error asking
                            // for a change. Only a different, non-empty name is sent, together
                            // with the switch state.
                            if (newNameStr.length() > 0) {
                                if (listObj.getListName().equals(newNameStr)) {
                                    WalifUtils.showNotificationError(getString(R.string.change_to_rename_it), getActivity().findViewById(android.R.id.content));
                                } else {
                                    Log.d("EDITED LIST", newNameStr + " - " + isPrivateBool);
                                    setListPrivateAndRename(String.valueOf(newNameStr), isPrivateBool);
                                }
                            }
                        }
                    })
                    .negativeText(R.string.hidubai_cancel)
                    .positiveText(R.string.save) // Default Save button.
                    .show();
        } else {

            // Personal branch: the name and switch go to renameList with no empty or unchanged
            // check, so a privacy-only change is saved as well.
            View v = android.view.View.inflate(getContext(), R.layout.new_list_dialog_layout, null);

            EditText name = (EditText) v.findViewById(R.id.nameET);
            name.setText(listObj.getListName());

            SwitchCompat privateSwitch = (SwitchCompat) v.findViewById(R.id.privateSwitch);
            privateSwitch.setChecked(listObj.getisPrivate());

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.edit_list)
                    .customView(v, true)
                    .positiveText(R.string.save) // Default Save button.
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            Bundle params = new Bundle();
                            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY.getActionID());
                            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY.getCategoryID());
                            params.putString("user_id", AppPreferences.getLoggedUserId());
                            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_TOOGLE_PRIVACY.getActionID(), params, getContext());

                            EditText newName = (EditText) dialog.getCustomView().findViewById(R.id.nameET);
                            String newNameStr = newName.getText().toString();

                            SwitchCompat isPrivate = (SwitchCompat) dialog.getCustomView().findViewById(R.id.privateSwitch);
                            Boolean isPrivateBool = isPrivate.isChecked();

                            Log.d("EDITED LIST", newNameStr + " - " + isPrivateBool);

                            renameList(newNameStr, isPrivateBool);
                        }
                    })
                    .negativeText(R.string.hidubai_cancel)
                    .show();
        }

    }

    /**
     * Remove list.
     */
    public void deleteAction() {


        // When isSafe() reports false, neither the analytics event nor the confirmation dialog is
        // shown.
        if (!isSafe()) {
            return;
        }

        // The delete analytics event is sent only for personal lists. The list is deleted only
        // after the user confirms.
        if(isPersonal) {
            Bundle params = new Bundle();
            params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_DELETE_LIST.getActionID());
            params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_DELETE_LIST.getCategoryID());
            params.putString("user_id", AppPreferences.getLoggedUserId());
            GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_DELETE_LIST.getActionID(), params, getContext());
        }

        Log.d("ListDetailFragment", "deleteAction: ");

        new MaterialDialog.Builder(getActivity())
                .title(R.string.delete_list)
                .positiveText(R.string.delete_action)
                .negativeText(R.string.hidubai_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        removeList();
                    }
                })
                .show();
    }

    /**
     * Handles a tapped business action from the bottom sheet. The tapped label is compared with
     * the localized action strings, so labels must come from the same resources in the same
     * language. Each branch sends a personal or public analytics event, then acts.
     */
    public void performBootomSheetAction(String businessBtn, Business selectedBusiness) {
        if (businessBtn.equals(getString(R.string.call_action))) {
            if(isPersonal) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_CALL.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_CALL.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_CALL.getActionID(), params, getContext());
            } else {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_CALL.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_CALL.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_CALL.getActionID(), params, getContext());
            }
            Log.d("BOTTOM SHEET ACTION:", "call");

            Intent callIntent = null;
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+selectedBusiness.getContactPhone()));
            startActivity(callIntent);
        } else if (businessBtn.equals(getString(R.string.website_action))) {
            if(isPersonal) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_WEBSITE.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_WEBSITE.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_WEBSITE.getActionID(), params, getContext());
            } else {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_WEBSITE.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_WEBSITE.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_WEBSITE.getActionID(), params, getContext());
            }
            Log.d("BOTTOM SHEET ACTION:", "web");

            Intent urlIntent = null;
            // The website intent is inside a try. A missing or unparsable address, or no app to
            // open it, is printed and otherwise ignored.
            try {
                urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedBusiness.getWebsite()));
                startActivity(urlIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (businessBtn.equals(getString(R.string.opening_hours_action))) {
            if(isPersonal) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_HOURS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_HOURS.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_HOURS.getActionID(), params, getContext());
            } else {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_HOURS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_HOURS.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_HOURS.getActionID(), params, getContext());
            }
            Log.d("BOTTOM SHEET ACTION:", "opening hours");
            // Opens the opening-hours screen for this business and asks it to load full details.
            mFragmentNavigation.pushFragment(OpeningHoursFragment_.builder().businessObj(selectedBusiness).loadDetail(true).build());

        } else if (businessBtn.equals(getString(R.string.get_directions_action))) {
            if(isPersonal) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_DIRECTIONS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_DIRECTIONS.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_BUSINESS_DIRECTIONS.getActionID(), params, getContext());
            } else {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_DIRECTION.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_DIRECTION.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("businessID", selectedBusiness.getId());
                params.putString("businessName", selectedBusiness.getName());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_BUSINESS_DIRECTION.getActionID(), params, getContext());
            }
            Log.d("BOTTOM SHEET ACTION:", "directions");

            // Builds a navigation URI from latitude and longitude, for example
            // "google.navigation:q=25.2,55.3". The intent is limited to the Google Maps package,
            // so it only resolves when that app is installed.
            Uri gmmIntentUri = Uri.parse("google.navigation:q="+selectedBusiness.getLatitude()+","+selectedBusiness.getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);

        } else if (businessBtn.equals(getString(R.string.remove_action))) {

            if(isPersonal) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_REMOVE_BUSINESS.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_REMOVE_BUSINESS.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_REMOVE_BUSINESS.getActionID(), params, getContext());
            }

            Log.d("BOTTOM SHEET ACTION:", "remove");
            // Removing a business always asks for confirmation. The analytics event above is sent
            // only for personal lists.
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.remove_item)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.hidubai_cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            removeBusinessFromPersonalList(selectedBusiness);
                        }
                    })
                    .show();
        }
    }

    /**
     * Calls the service, then shows the success or failure UI. The two API exception kinds are
     * handled and return with no further UI. Any other exception is handled and then falls through
     * to removeFromListFailure.
     */
    public void removeBusinessFromPersonalList(Business business) {
        boolean success = false;
        try {
            businessService.removeBusinessFromPersonalList(business, listObj);
            success = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (success) {
            removeFromListSuccess(business);
        } else {
            removeFromListFailure();
        }
    }

    public void removeFromListSuccess(Business business) {
        if (!isSafe()) {
            return;
        }

        WalifUtils.showNotificationSuccess(getString(R.string.successfully_removed), getActivity().findViewById(android.R.id.content));
        // Removes the business by its index in the adapter's current data, so the removal also
        // applies while a filter is active.
        mAdapter.removeData(mAdapter.getData().indexOf(business));
        mDataset.remove(business);
        mAdapter.notifyDataSetChanged();
        // Both broadcasts tell other screens that hold this list or the user's lists to reload.
        getContext().sendBroadcast(new Intent("com.walif.action.refresh.lists"));

        getContext().sendBroadcast(new Intent("user.reload.list"));

        // The count comes from the adapter's data after removal. While a filter is active, it is
        // the filtered count.
        setListItemsCount(mAdapter.getData().size());
    }

    public void removeFromListFailure() {
        if (!isSafe()) {
            return;
        }
        WalifUtils.showNotificationError(getString(R.string.unable_remove_list), getActivity().findViewById(android.R.id.content));
    }

    /**
     * Same error pattern as removeBusinessFromPersonalList. The two API exception kinds return
     * early, and an unknown exception leads to the failure message.
     */
    public void removeList() {
        boolean success = false;
        try {
            businessService.removeList(listObj);
            success = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (success) {
            removeListUISuccess();
        } else {
            removeListUIFailure();
        }
    }

    public void removeListUISuccess() {
        if (!isSafe()) {
            return;
        }

        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent("com.walif.action.refresh.lists"));

            getActivity().sendBroadcast(new Intent("user.reload.list"));

            // The list no longer exists after a successful delete, so the screen leaves itself
            // through the activity's back handling.
            getActivity().onBackPressed();
        }
    }

    public void removeListUIFailure() {
        if (!isSafe()) {
            return;
        }
        WalifUtils.showNotificationError(getString(R.string.failed_removed), getActivity().findViewById(android.R.id.content));
    }

    /**
     * success becomes true only if the service call returns without throwing. A handled unknown
     * exception only logs; it shows no error UI.
     */
    public void renameList(String newNameStr, boolean privateSwitch) {
        boolean success = false;
        try {
            businessService.renameList(listObj, newNameStr, privateSwitch);
            success = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
            return;
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
            return;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (success) {
            renameListUISuccess(newNameStr, privateSwitch);
        } else {
            Log.d("ListDetailFragment", "renameList - service failure");
        }
    }

    /**
     * Updates the header name, the list's stored name and the local private flag after a rename.
     * It then broadcasts the new name, privacy and list id so other screens can update the same list.
     */
    public void renameListUISuccess(String newName, Boolean privateSwitch) {
        if (!isSafe()) {
            return;
        }

        // The success message appears only when the new name differs from the name stored on
        // listObj. A privacy-only change updates quietly.
        if (!listObj.getListName().equals(newName)) {
            WalifUtils.showNotificationSuccess(getString(R.string.successfully_renamed_list), getActivity().findViewById(android.R.id.content));
        }
        listName.setText(newName);
        listObj.getListNameHash().put(WalifUtils.getAppLanguage(), newName);
        listObj.setisPrivate(privateSwitch);

        Intent renamedListIntent = new Intent("new.name");
        renamedListIntent.putExtra("new.name", newName);
        renamedListIntent.putExtra("isPrivate", privateSwitch);
        renamedListIntent.putExtra("list.id", listObj.getId());
        Intent isUserReloadListIntent = new Intent("user.reload.list");

        if (getActivity() != null) {
            getActivity().sendBroadcast(renamedListIntent);
            getActivity().sendBroadcast(isUserReloadListIntent);
        }

    }

    /**
     * Requests a compatibility rating for every business in the given list and stores each
     * returned rating on the matching business object, found by id. The cards are redrawn only
     * when at least one rating came back.
     */
    public void getCompatibilityRating(List<Business> businessList) {

        List<String> idList = new ArrayList<>();

        for(Business b : businessList) {
            idList.add(b.getId());
        }

        EvaluateResource evalRes = new EvaluateResource();
        evalRes.setBusinessIds(idList);

        CompatibilityRatingResource compatibilityRatingResource = null;
        try {
            // When no user is signed in, a fixed string is sent in place of the user id.
            compatibilityRatingResource = businessService
                    .getCompatibilityRatingForBusinesses(userService.getUser() == null ? "sdafgwafsdvfad" : userService.getUser().getId(), evalRes);

            if (compatibilityRatingResource != null
                    && compatibilityRatingResource.getCompatibilityRatingList() != null
                    && !compatibilityRatingResource.getCompatibilityRatingList().isEmpty()) {
                // Each returned item is matched against every business by local business id. A
                // business with no matching item keeps its previous rating.
                for(CompatibilityRatingItem item : compatibilityRatingResource.getCompatibilityRatingList()) {

                    for(Business b : businessList) {
                        // If the current business is in our local list, update its rating.
                        if(b.getId().equals(item.getLocalBusinessId())) {
                            b.setCompatibilityRating(item.getCompatibilityRating());
                        }
                    }
                }
                refreshBusinessCards();
            }
        } catch (Exception e) {
            // Any failure, including the service call itself, is only printed, and the cards keep
            // their current ratings.
            e.printStackTrace();
        }
    }

    /**
     * success UI is shown only if the service call returns. Each failure kind goes to its
     * ExceptionHandler method and nothing else happens.
     */
    public void setListPrivateAndRename(String newNameStr, boolean privateSwitch) {
        try {
            businessService.setListPersonalAndRename(newNameStr, privateSwitch, listObj);
            setListPrivateSuccess();
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
    }

    public void setListPrivateSuccess() {

        if (!isSafe()) {
            return;
        }

        WalifUtils.showNotificationSuccess(getString(R.string.successfully_renamed), getActivity().findViewById(android.R.id.content));
        // Sends the user-reload broadcast through the fragment context and the list-refresh
        // broadcast through the activity, if there is one.
        Intent i = new Intent("com.walif.action.refresh.lists");
        Intent isUserReloadListIntent = new Intent("user.reload.list");
        getContext().sendBroadcast(isUserReloadListIntent);

        if (getActivity() != null) {
            getActivity().sendBroadcast(i);
        }

    }

    /**
     * Redraws the cards only when the adapter already shows data. It sets the adapter back to the
     * full mDataset, so any category filter on screen is replaced by the whole list.
     */
    public void refreshBusinessCards() {
        if(mAdapter != null && mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            try {
                if (mAdapter != null) {
                    mAdapter.setData(mDataset);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows or unfollows the list through the list service. On success it updates the search
     * screen below and the header through updatingSearchingFragment. The loader is always hidden
     * in finally, whatever happened.
     */
    public void followUnfollow(boolean follow, boolean updateSaved) {
        boolean success = false;
        try {
            if(follow) {
                listService.followList(listObj.getId(), getActivity());
            } else {
                listService.unfollowList(listObj.getId(), getActivity());
            }
            // isSaved is flipped once the network call succeeds, when updateSaved is true.
            if(updateSaved) isSaved = !isSaved;
            success = true;
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        } finally {
            // A failed call goes to postexecute(false, ...), which makes no UI changes.
            if (success) {
                updatingSearchingFragment(follow);
            } else {
                postexecute(false, follow);
            }
            hideLoader();
        }
    }

    /**
     * Runs only while the fragment is attached. It reaches into the host's navigation stack to
     * sync the follow state shown on a search screen beneath this one, sends the follow analytics
     * event, and then applies the local UI update.
     */
    public void updatingSearchingFragment(boolean follow) {
        if (isAdded() && getActivity() != null) {
            // update searchListFragment
            final Stack<Fragment> currentStack;

            // Only MainActivity and CongratulationsActivity expose the navigation stack. Any other
            // host is recorded in Crashlytics and the search sync is skipped.
            if (getActivity() instanceof MainActivity) {
                currentStack = ((MainActivity) getActivity()).mNavController.getCurrentStack();
            } else if (getActivity() instanceof CongratulationsActivity) {
                currentStack = ((CongratulationsActivity) getActivity()).mNavController.getCurrentStack();
            } else {
                currentStack = null;
                Exception error = new Exception("New type of Activity - " + getActivity().getLocalClassName() + " is holding " + this.getClass());
                FirebaseCrashlytics.getInstance().recordException(error);
            }

            // The fragment directly below this one must be the global search screen, with the
            // lists tab active, before the new isSaved value is passed to it.
            if (currentStack != null && currentStack.size() > 1 && currentStack.get(currentStack.size() - 2) instanceof GlobalSearchFragment_) {
                GlobalSearchFragment_ gsf = (GlobalSearchFragment_) currentStack.get(currentStack.size() - 2);
                // Pass the new follow state to the search lists page below this one
                if (gsf.activeFragment != null && gsf.activeFragment instanceof SearchListsFragment_)
                    ((SearchListsFragment) gsf.activeFragment).updateListFollowStatus(listObj, isSaved);
            }

            // Analytics is sent for follows only. Unfollows record nothing here.
            if (follow) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getCategoryID());
                params.putString("user_id", AppPreferences.getLoggedUserId());
                params.putString("listId", listObj.getId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_LIST_FOLLOW.getActionID(), params, getContext());
            }

            postexecute(true, follow);
        }
    }

    /**
     * On success, it sets the follow button and menu and changes the local follower count by one.
     * For example, 12 becomes 13 after a follow and 11 after an unfollow. It then shows the new
     * count and broadcasts it with the list id.
     */
    public void postexecute(boolean success,boolean follow) {

        if (success) {
            markAsAdded(follow);
            // The menu is swapped only if one is held, using the personal menu when followed and
            // the public menu otherwise.
            if(isSaved) {
                if(menu != null) {
                    menu.clear();
                    menuInflater.inflate(R.menu.menu_list_personal, menu);
                }
            } else {
                if(menu != null) {
                    menu.clear();
                    menuInflater.inflate(R.menu.menu_list_public, menu);
                }
            }

            if(follow) {
                listObj.setFollowers(listObj.getFollowers()+1);
            } else {
                listObj.setFollowers(listObj.getFollowers()-1);
            }

            // The count on listObj is changed before this check, so the model stays correct even
            // when isSafe() reports false and the header is not touched.
            if (!isSafe()) {
                return;
            }

            listAdded.setText(String.valueOf(listObj.getFollowers()));

            Intent followEvent = new Intent("follow");
            followEvent.putExtra("follow", listObj.getFollowers());
            followEvent.putExtra("list.id", listObj.getId());

            if (getActivity() != null) {
                getActivity().sendBroadcast(followEvent);
            }
        }
    }

    /**
     * Shows the list's follower count in the header.
     */
    public void updateFollowersUI() {
        if (!isSafe()) {
            return;
        }
        listAdded.setText(String.valueOf(listObj.getFollowers()));
    }

    /**
     * Same follow UI update as postexecute, applied after the isSafe() check. It also sends the
     * list-refresh and user-reload broadcasts, then leaves the screen through the activity's back
     * handling.
     */
    public void followUnfollowUISuccess(boolean follow) {
        if (!isSafe()) {
            return;
        }
        markAsAdded(follow);
        if(isSaved) {
            menu.clear();
            menuInflater.inflate(R.menu.menu_list_personal, menu);
        } else {
            menu.clear();
            menuInflater.inflate(R.menu.menu_list_public, menu);
        }

        if(follow) {
            listObj.setFollowers(listObj.getFollowers()+1);
        } else {
            listObj.setFollowers(listObj.getFollowers()-1);
        }

        listAdded.setText(String.valueOf(listObj.getFollowers()));

        Intent followEvent = new Intent("follow");
        followEvent.putExtra("follow", listObj.getFollowers());
        followEvent.putExtra("list.id", listObj.getId());

        if (getActivity() != null) {
            getActivity().sendBroadcast(followEvent);
            getActivity().sendBroadcast(new Intent("com.walif.action.refresh.lists"));
            getActivity().sendBroadcast(new Intent("user.reload.list"));

            getActivity().onBackPressed();
        }


    }

    /**
     * The dialog is created on first use and reused afterwards. It is modal and cannot be
     * cancelled until hideLoader dismisses it.
     */
    public void showLoader() {
        if (!isSafe()) {
            return;
        }

        if (mainProgressDialog == null) {
            mainProgressDialog = new ProgressDialog(getActivity());
        }
        mainProgressDialog.setIndeterminate(true);
        mainProgressDialog.setCancelable(false);
        mainProgressDialog.setMessage(getString(R.string.loading));
        mainProgressDialog.show();
    }

    public void hideLoader() {
        if (!isSafe()) {
            return;
        }

        if(mainProgressDialog != null) {
            mainProgressDialog.dismiss();
        }
    }

    /**
     * Receives the app picked in shareAction. It derives an analytics label from the chosen
     * component, sends a personal or public share event, and then starts the returned intent,
     * which performs the actual share.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a share-picker result with a non-empty component is handled. A dismissed picker
        // returns no data, so no event is sent.
        if (requestCode == REQUEST_CODE_MY_PICK && data != null && data.getComponent() != null && !TextUtils.isEmpty(data.getComponent().flattenToShortString())) {
            // Track the parameters
            String event = data.getComponent().flattenToShortString();

            String shareCanal = "";
            // The component's short name is checked for substrings in order: email first, then
            // facebook, then twitter. Any other app is sent with an empty label.
            if (event.contains("android.email") || event.contains("android.gm")) {
                shareCanal = "Has clicked on Email";
            } else if (event.contains("facebook")) {
                shareCanal = "Has clicked on Facebook";
            } else if (event.contains("twitter")) {
                shareCanal = "Has clicked on Twitter";
            }

            if (isPersonal) {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_SHARE_LIST.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_SHARE_LIST.getCategoryID());
                params.putString("event_label", shareCanal);
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PERSONAL_LIST_SHARE_LIST.getActionID(), params, getContext());
            } else {
                Bundle params = new Bundle();
                params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_SHARE_LIST.getActionID());
                params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_SHARE_LIST.getCategoryID());
                params.putString("event_label", shareCanal);
                params.putString("user_id", AppPreferences.getLoggedUserId());
                GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_PUBLIC_LIST_PAGE_SHARE_LIST.getActionID(), params, getContext());
            }

            startActivity(data);
        }

    }

    /**
     * Refreshes the connections count in the header. It does nothing while detached or before the
     * header exists.
     */
    public void refreshListConnections() {
        if (getActivity() != null && isAdded()) {
            // Uses the loaded list's id when there is one, otherwise the id passed in the
            // arguments.
            String listId = listObj != null
                    ? listObj.getId()
                    : id;
            if (listConnections != null)
                setNumConnections(listId);
        }
    }

    public static final String REFRESH_LIST_CONNECTIONS = "refresh.list.connections";

    /**
     * Replays a follow saved before sign-in, unless the list is already followed, and then clears
     * the saved action data. Passing true for updateSaved keeps isSaved in step with the follow.
     */
    public void refreshPreviousLoginAction() {
        if (AppPreferences.getLoginPreviousAction() == WalifUtils.LoginPreviousAction.FOLLOW_LIST) {
            if (!isSaved) followUnfollow(true, true);
            AppPreferences.removeLoginPreviousActionData();
        }
    }

    /**
     * Fetches the list details again only to read the connected count. A failed request or a
     * missing count shows 0.
     */
    public void setNumConnections(final String listId) {

        ListDetailedResource ldr = null;

        try {
            ldr = listService.getListDetails(listId);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }

        if (ldr != null && ldr.getConnectedCount() != null) {
            refreshConnections(ldr.getConnectedCount());
        } else {
            refreshConnections(0);
        }
    }

    /**
     * Writes the number as plain text. The header must already exist, since listConnections is
     * used without a null check.
     */
    public void refreshConnections(int callResult) {
        listConnections.setText("" + callResult);
    }

    /**
     * Stops pending work before detaching, so that nothing finishes later against a fragment
     * without a context.
     */
    @Override
    public void onDetach() {
        BackgroundExecutor.cancelAll(cancelListDetailTag, true);
        UiThreadExecutor.cancelAll(cancelListDetailTag);
        // Cancelling a running AsyncTask means onPostExecute is not called, so the header build
        // never runs after detach.
        if (downloadListBusinesses != null && downloadListBusinesses.getStatus() == AsyncTask.Status.RUNNING) {
            ProgressDialog downloadDialog = ((DownloadListBusinesses) downloadListBusinesses).progressDialog;
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            downloadListBusinesses.cancel(true);
        }
        super.onDetach();
    }
}
