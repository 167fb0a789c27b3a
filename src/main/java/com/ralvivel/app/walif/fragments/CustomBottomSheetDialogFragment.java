/*
 * Shows a bottom sheet with an optional title, an optional title icon and a list of
 * BottomSheetItem rows, then reports the tapped row's text to a listener. Builder collects the
 * title, icon resource and items into an arguments bundle and passes the listener through a
 * private setter. onActivityCreated reads the bundle, fills the title and attaches a
 * BottomSheetItemsAdapter with this fragment as its item listener. With no arguments, or with a
 * missing or empty list, the sheet dismisses itself. Every item click dismisses the sheet, after
 * passing any non-empty text to the listener.
 */
package com.ralvivel.app.walif.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.adapters.BottomSheetItemsAdapter;
import com.ralvivel.app.walif.model.BottomSheetItem;

import java.util.ArrayList;

/**
 * Bottom sheet dialog fragment to show a list of options.
 * <p>
 * Created using {@link CustomBottomSheetDialogFragment.Builder#Builder()}
 */
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements BottomSheetItemsAdapter.ItemListener {
    /**
     * Argument keys written by Builder and read in onActivityCreated.
     */
    public static final String LIST_KEY = "bottom_items_list";
    public static final String TITLE_KEY = "title";
    public static final String TITLE_DRAWABLE_KEY = "title_drawable_key";

    RecyclerView recyclerView;
    TextView titleTextView;
    private BottomSheetItemsAdapter mAdapter;
    /**
     * Set only through Builder.build via setListener; onItemClick skips the callback while it is
     * null.
     */
    onOptionClickedListener onClickListener;

    public CustomBottomSheetDialogFragment() {
    }


    public static CustomBottomSheetDialogFragment newInstance() {
        return new CustomBottomSheetDialogFragment();
    }

    private void setListener(onOptionClickedListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.search_sort_bottom_sheet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = getView().findViewById(R.id.myRecyclerView);
        titleTextView = getView().findViewById(R.id.title);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (getArguments() != null) {
            String title = getArguments().getString(TITLE_KEY);
            // getInt returns 0 when no drawable was set, and the code below treats 0 as no icon.
            int resource = getArguments().getInt(TITLE_DRAWABLE_KEY);
            // The icon is applied only when a title is shown; an empty title hides the whole title
            // view, icon included.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
                if (resource != 0) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), resource);
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    // The padding is in pixels, so 8 means 8 px regardless of screen density.
                    titleTextView.setCompoundDrawablePadding(8);
                } else {
                    // Passing 0 for all four resources clears any drawables set by the layout.
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                titleTextView.setVisibility(View.GONE);
            }
            ArrayList<BottomSheetItem> list = getArguments().getParcelableArrayList(LIST_KEY);
            // A null or empty list leaves nothing to show, so the sheet dismisses instead of
            // opening empty.
            if (list != null && !list.isEmpty()) {
                mAdapter = new BottomSheetItemsAdapter(getArguments().getParcelableArrayList(LIST_KEY), this);
                recyclerView.setAdapter(mAdapter);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }

    }

    @Override
    public void onItemClick(String itemSelected) {
        // Empty text or a missing activity skips the callback, but dismiss below runs for every
        // click.
        if (!TextUtils.isEmpty(itemSelected)) {
            if (getActivity() != null) {
                if (onClickListener != null) {
                    onClickListener.onOptionClicked(itemSelected);
                }
            }
        }
        dismiss();

    }

    /**
     * Callback to be invoked when a list item is clicked.
     */
    public interface onOptionClickedListener {
        void onOptionClicked(String text);
    }

    /**
     * Builder for {@link CustomBottomSheetDialogFragment}
     */
    public static class Builder {

        /**
         * Holds values under the fragment's key constants; build sets this bundle as the
         * fragment's arguments.
         */
        private final Bundle arguments = new Bundle();
        private onOptionClickedListener listener;


        /**
         * Sets title to be shown on top
         */
        public Builder title(String s) {
            this.arguments.putString(TITLE_KEY, s);
            return this;
        }

        /**
         * Sets listener to handle click events on list items.
         */
        public Builder listener(onOptionClickedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A resource of 0 means no icon, which matches the value getInt returns when the key is
         * absent.
         */
        public Builder titleDrawable(int resource) {
            this.arguments.putInt(TITLE_DRAWABLE_KEY, resource);
            return this;
        }

        /**
         * Sets items to be shown in bottom sheet
         */
        public Builder listItems(ArrayList<BottomSheetItem> list) {
            this.arguments.putParcelableArrayList(LIST_KEY, list);
            return this;
        }

        /**
         * Each call creates a new fragment and hands it this builder's bundle and current
         * listener.
         */
        public CustomBottomSheetDialogFragment build() {
            CustomBottomSheetDialogFragment sheetDialogFragment = CustomBottomSheetDialogFragment.newInstance();
            sheetDialogFragment.setArguments(this.arguments);
            sheetDialogFragment.setListener(listener);
            return sheetDialogFragment;
        }


    }

}
