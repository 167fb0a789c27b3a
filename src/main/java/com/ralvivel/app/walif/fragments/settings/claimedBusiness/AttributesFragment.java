/*
 * Shows a business's info field groups as a list of tappable rows. initUI calls loadData, which
 * asks businessService for the details of businessID and passes their info field groups to
 * displayData. displayData either shows emptyView or fills recyclerView with a FieldGroupAdapter.
 * Each row opens AttributesEditActivity for its group, contactClick opens an email chooser, and
 * onDetach cancels work queued under the fragment's tag.
 */
package com.ralvivel.app.walif.fragments.settings.claimedBusiness;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.settings.claimedBusiness.AttributesEditActivity;
import com.ralvivel.app.walif.aws.model.FieldGroup;
import com.ralvivel.app.walif.aws.model.LocalBusinessDetailedResource;
import com.ralvivel.app.walif.exceptions.HiDubaiApiCommonException;
import com.ralvivel.app.walif.exceptions.HiDubaiApiSilentException;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.services.BusinessService;
import com.ralvivel.app.walif.utils.ExceptionHandler;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public class AttributesFragment extends BaseFragment {
    /**
     * Id shared with queued tasks; onDetach cancels both executors' tasks under it.
     */
    private static final String CANCELATTRIBUTESTAG = "CANCELATTRIBUTESFRAGMENTTAG";
    String businessID;
    Drawable emptyListIcon;
    RecyclerView recyclerView;
    View emptyView;
    BusinessService businessService;

    void initUI() {
        loadData();
    }

    /**
     * Sets the id that loadData fetches and that each row passes to the edit screen, so it must be
     * set before initUI runs.
     */
    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    void loadData() {
        LocalBusinessDetailedResource businessResource = null;
        try {
            // The details come back as a return value, so this call runs on whichever thread
            // invoked loadData.
            businessResource = businessService.getBusinessDetails(businessID);
        } catch (HiDubaiApiCommonException exception) {
            ExceptionHandler.getInstance().handleException(exception);
        } catch (HiDubaiApiSilentException silentException) {
            ExceptionHandler.getInstance().handleSilentException(silentException);
        } catch (Exception unknownException) {
            ExceptionHandler.getInstance().handleUnknownException(unknownException);
        }
        // Specific exception types are caught before Exception so each reaches its own handler.
        // After any of them, businessResource is still null, displayData is skipped and the view
        // keeps its current state.
        if (businessResource != null) {
            displayData(businessResource.getInfoFieldGroups());
        }
    }

    void displayData(List<FieldGroup> fieldGroupList) {
        // emptyView is null when no view is bound, for example after it is torn down, so a late
        // result is ignored instead of touching missing views.
        if (emptyView == null) {
            return;
        }
        // An empty result only shows emptyView; recyclerView keeps whatever adapter it already
        // had.
        if (WalifUtils.isEmpty(fieldGroupList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);

            Context mCtx = getActivity();
            // Each call builds a fresh adapter and layout manager, replacing what the list showed
            // before.
            FieldGroupAdapter fieldGroupAdapter = new FieldGroupAdapter(mCtx, fieldGroupList);

            recyclerView.setLayoutManager(new NpaLinearLayoutManager(mCtx, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(fieldGroupAdapter);
        }
    }

    public void contactClick() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                "support@mail.example"
        });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");

        // The chooser asks the user which matching app to use each time instead of sending
        // straight to a default.
        startActivity(Intent.createChooser(emailIntent, "Send Email Using..."));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing true lets running background tasks under this id be interrupted. The next line
        // drops main-thread tasks still waiting under the same id.
        BackgroundExecutor.cancelAll(CANCELATTRIBUTESTAG, true);
        UiThreadExecutor.cancelAll(CANCELATTRIBUTESTAG);
    }

    class FieldGroupAdapter extends RecyclerView.Adapter<FieldGroupAdapter.FieldGroupViewHolder> {
        private final List<FieldGroup> mItems;
        private final LayoutInflater mLayoutInflater;

        FieldGroupAdapter(Context context, List<FieldGroup> items) {
            // Keeps the caller's list itself, and each bind reads from it by position.
            mItems = items;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public FieldGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FieldGroupViewHolder(mLayoutInflater.inflate(R.layout.business_attribute_group_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FieldGroupViewHolder holder, int position) {
            final FieldGroup item = mItems.get(position);
            String fieldGroupName = WalifUtils.getStringFromLocalized(item.getName());
            holder.attributeNameTitle.setText(fieldGroupName);
            // The listener is set again on every bind because holders are recycled. item is final,
            // so the click opens the group shown in this row together with the fragment's current
            // businessID.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttributesEditActivity.start(getActivity(), businessID, item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class FieldGroupViewHolder extends RecyclerView.ViewHolder {
            TextView attributeNameTitle;

            FieldGroupViewHolder(View itemView) {
                super(itemView);
                // Looked up once per holder and reused across binds.
                attributeNameTitle = itemView.findViewById(R.id.attribute_group_name);
            }
        }
    }
}
