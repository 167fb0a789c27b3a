/*
 * Lets the user search people by name and pick one for an unclaim flow, then hands the pick to the
 * hosting SettingsUnClaimActivity. Typing in peopleNameET starts a 500 ms delayed search on a
 * Timer thread. populateSuggestions asks UserService for matching names with ids and passes the
 * result to initRecyclerView, which shows it in the list. Tapping a row copies its name into the
 * field and records selectedUser, and the toolbar's done action returns that user or shows an
 * alert when none is set. selectedUser is shared state: any edit and the cancel button clear it,
 * and a row tap sets it.
 */
package com.ralvivel.app.walif.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.aws.model.AutocompleteWithIDs;
import com.ralvivel.app.walif.aws.model.AutocompleteWithIDsKeysItem;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.UserService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@EFragment(R.layout.activity_select_user_for_unclaim)
public class SelectUserForUnClaimFragment extends BaseFragment {
    public static final int SELECT_USER = 10;
    @FragmentArg
    String businessID;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @ViewById(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bean
    UserService userService;

    @ViewById(R.id.loadingSpinner)
    ProgressBar loadingSpinner;

    @ViewById(R.id.peopleNameET)
    EditText peopleNameET;

    @ViewById(R.id.cancelIV)
    ImageView cancelIV;

    @ViewById(R.id.businessCard)
    CardView businessCard;

    @ViewById(R.id.searchPeopleRL)
    RelativeLayout searchPeopleRL;

    /**
     * Delay in milliseconds between the last inserted character and the search request.
     */
    private static final long DELAY_SEARCH_LAUNCH = 500;

    /**
     * Rows currently shown. initRecyclerView replaces this list rather than changing it, and uses
     * an empty list instead of null when there are no results.
     */
    List<AutocompleteWithIDsKeysItem> suggestions = new ArrayList<>();

    SuggestionWithIdsAdapter mAdapter;

    /**
     * The user picked from the list, or null while nothing is picked; onClickDone will not
     * continue while it is null.
     */
    AutocompleteWithIDsKeysItem selectedUser;

    // Search timer; it is replaced rather than reused because a cancelled Timer cannot schedule
    // again.
    private Timer timer = new Timer();


    /**
     * Runs once the views are bound: sets up the toolbar and the upper-cased title, shows an empty
     * list and attaches the search watcher.
     */
    public void initUI() {
        setUpToolBar();
        ((AppCompatActivity) getActivity()).setTitle(getString(R.string.select_user).toUpperCase());

        // Passing null starts the list empty and also hides the spinner.
        initRecyclerView(null);
        initSuggestionsET();
    }

    /**
     * Makes this fragment's toolbar the activity's action bar with an Up arrow, moves it down by
     * the status bar height, and enables its options menu. Does nothing when the toolbar view is
     * absent.
     */
    private void setUpToolBar() {
        if (toolbar != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            // Only margin-aware layout params can carry the top offset; other params are left
            // unchanged.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WalifUtils.getStatusBarHeight(getContext());
            }
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied each time the fragment is shown again, so the activity's action bar points at
        // this fragment's toolbar once more.
        if (!hidden) {
            setUpToolBar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending delayed search so it does not fire after the views are gone.
        timer.cancel();
    }

    /**
     * Fills the list with l, or empties it when l is null, and hides the spinner. It is marked to
     * run on the main thread, so populateSuggestions can call it from a background thread. It
     * returns early once the list view is gone, leaving the spinner hidden.
     */
    @UiThread
    public void initRecyclerView(List<AutocompleteWithIDsKeysItem> l) {
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.GONE);
        }

        if (recyclerView == null) {
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new NpaLinearLayoutManager(getContext()));
        if (l != null) {
            suggestions = l;
        } else {
            suggestions = new ArrayList<>();
        }

        // The adapter is created once and reused; later calls only swap its dataset and attach the
        // same click behaviour again.
        if (mAdapter == null) {
            mAdapter = new SuggestionWithIdsAdapter(null);
        }
        recyclerView.setAdapter(mAdapter);
        mAdapter.setmDataset(suggestions);
        mAdapter.setOnItemClickListener(new SuggestionWithIdsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String text, String id) {
                // setText fires the text watcher, which clears selectedUser, so the selection must
                // be assigned after this line, not before it.
                peopleNameET.setText(text);

                // The selection is built from the clicked row's text and id; typing afterwards
                // or the cancel button clears it.
                selectedUser = new AutocompleteWithIDsKeysItem();
                selectedUser.setId(id);
                selectedUser.setFullName(text);

            }
        });

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            onClickDone();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard, then either hands selectedUser to the host activity and goes back,
     * or warns that no user is picked. The host must be a SettingsUnClaimActivity, as the casts
     * require.
     */
    private void onClickDone() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (selectedUser != null) {
            ((SettingsUnClaimActivity) getActivity()).setSelectedUser(selectedUser);
            ((SettingsUnClaimActivity) getActivity()).backToUnclaim();
        } else {
            showAlertDialog(getString(R.string.no_user_selected));
        }
    }

    /**
     * Shows a modal message with a single OK button; because setCancelable is false, pressing back
     * or tapping outside does not close it.
     */
    @UiThread
    public void showAlertDialog(String msg) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.walif))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.hidubai_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();

    }


    /**
     * Lists users by full name. Each row remembers the id of the user bound to it, and a tap on
     * the name reports both the name and the id to the listener.
     */
    private static class SuggestionWithIdsAdapter extends RecyclerView.Adapter<SuggestionWithIdsAdapter.ViewHolder> {
        private List<AutocompleteWithIDsKeysItem> mDataset;

        private OnItemClickListener itemClickListener;

        // Provide a suitable constructor (depends on the kind of dataset)
        public SuggestionWithIdsAdapter(List<AutocompleteWithIDsKeysItem> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public SuggestionWithIdsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.suggestion_user_item, parent, false);
            SuggestionWithIdsAdapter.ViewHolder vh = new SuggestionWithIdsAdapter.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override

        public void onBindViewHolder(ViewHolder holder, int i) {
            // The id is stored on the holder because holders are recycled; the click listener
            // reads it at tap time, so it matches the row currently bound there.
            final String currentItem = mDataset.get(i).getFullName();
            holder.text.setText(currentItem);
            holder.setId(mDataset.get(i).getId());
        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The adapter is constructed with a null dataset, which counts as empty.
            if (mDataset == null) {
                return 0;
            } else {
                return mDataset.size();
            }
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        // Provide a reference to the types of views you are using
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text;
            public String id;

            public ViewHolder(View v) {
                super(v);
                text = (TextView) v.findViewById(R.id.text);
                // The listener is looked up when the tap happens, so a listener set after the
                // holder was created still receives it; with no listener set, the tap is ignored.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(((TextView) v).getText().toString(), id);
                        }
                    }
                });

            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        public interface OnItemClickListener {
            void onItemClick(String text, String id);
        }

        public List<AutocompleteWithIDsKeysItem> getmDataset() {
            return mDataset;
        }

        /**
         * Replaces the whole list and redraws every row.
         */
        public void setmDataset(List<AutocompleteWithIDsKeysItem> mDataset) {
            this.mDataset = mDataset;
            notifyDataSetChanged();
        }
    }

    /**
     * Attaches the search watcher. Each insertion restarts a 500 ms timer, so only the last one
     * fires: typing j and then o within 500 ms cancels the search for j and runs a single search
     * for jo. An edit that only deletes cancels the pending search and hides the spinner without
     * starting a new one.
     */
    private void initSuggestionsET() {
        peopleNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the previous pick; a row tap sets it again right after its text.
                selectedUser = null;

                if (peopleNameET == null || recyclerView == null || loadingSpinner == null) {
                    return;
                }
                // count is the number of characters inserted by this edit, so pure deletions take
                // the else branch.
                if (count > 0) {
                    recyclerView.setVisibility(View.GONE);
                    loadingSpinner.setVisibility(View.VISIBLE);
                    cancelIV.setVisibility(View.VISIBLE);

                    // Cancelling drops the pending search from the previous edit.
                    timer.cancel();
                    timer = new Timer();
                    // The query is captured and trimmed now, so the delayed task searches the text
                    // as it was at this edit.
                    final String query = peopleNameET.getText().toString().trim();
                    timer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           if (query != null && query.trim().length() > 0) {
                                               // Runs on the Timer thread. populateSuggestions is a
                                               // background method, and its result reaches the list
                                               // through the main-thread initRecyclerView.
                                               populateSuggestions(query);
                                           }
                                       }
                                   },
                            DELAY_SEARCH_LAUNCH
                    );
                } else {
                    timer.cancel();
                    loadingSpinner.setVisibility(View.GONE);
                    cancelIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });
    }

    /**
     * Fetches users that match queryString and shows them. Each kind of failure goes to its own
     * ExceptionHandler method. After any failure, a null response or null keys, the list is shown
     * empty and the spinner hidden.
     */
    @Background
    public void populateSuggestions(String queryString) {
        AutocompleteWithIDs response = null;
        try {
            response = userService.getFullNameWithIds(queryString);
        } catch (HiDubaiApiCommonException e) {
            ExceptionHandler.getInstance().handleException(e);
        } catch (HiDubaiApiSilentException e) {
            ExceptionHandler.getInstance().handleSilentException(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handleUnknownException(e);
        }
        if (response != null) {
            List<AutocompleteWithIDsKeysItem> results = response.getKeys();
            initRecyclerView(results);

        } else {
            initRecyclerView(null);
        }
    }

    /**
     * Clears the search field, focus, the selection and the keyboard. setText("") triggers the
     * watcher with no inserted characters, which cancels any pending search and hides the spinner.
     */
    @Click(R.id.cancelIV)
    public void clickCancel() {
        cancelIV.setVisibility(View.GONE);

        peopleNameET.setText("");
        searchPeopleRL.clearFocus();
        peopleNameET.clearFocus();
        // The selection is also reset here.
        selectedUser = null;
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
