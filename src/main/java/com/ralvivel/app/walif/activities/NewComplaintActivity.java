/*
 * Screen for opening a complaint about a business: it shows the business name, lets the user pick
 * a reason from an expanding list, and toggles between an upload prompt and an attachment row.
 * initUI sets up the toolbar, the loading dialog and the reason list. It needs toolbar, the other
 * views and businessToComplain to be assigned before it runs. The reason list opens and closes by
 * animating its height, with isTableVisible recording its state, while somethingIsUploaded drives
 * the attachment views in the same way.
 */
package com.ralvivel.app.walif.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.NavigationActivity;
import com.ralvivel.app.walif.adapters.ComplaintReasonAdapter;
import com.ralvivel.app.walif.layouts.NpaLinearLayoutManager;
import com.ralvivel.app.walif.model.Business;
import com.ralvivel.app.walif.utils.WalifUtils;

import java.util.Arrays;
import java.util.List;

@Deprecated
public class NewComplaintActivity extends NavigationActivity {

    private static final String TAG = "NewComplaintActivity";

    Toolbar toolbar;

    LinearLayout uploadLL;

    LinearLayout attachmentLL;

    TextView businessNameTV;

    EditText reasonET;

    ImageView downArrow;

    RecyclerView reasonsRecyclerView;

    ComplaintReasonAdapter complaintReasonAdapter;

    boolean somethingIsUploaded = false;

    boolean isTableVisible = false;

    /**
     * Row height in dp. With the five reasons in dataset, the open list is 5 × 44 = 220 dp tall.
     */
    int CELL_SIZE = 44;

    Business businessToComplain;

    MaterialDialog spinner;
    List<String> dataset = Arrays.asList(
            "Reason 01 example",
            "Reason 02 example",
            "Reason 03 example",
            "Reason 04 example",
            "Reason 05 example");

    void initUI() {
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) lp;
            // Moves the toolbar below the status bar; this is applied only when the params support
            // margins.
            p.topMargin = WalifUtils.getStatusBarHeight(NewComplaintActivity.this);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.open_a_complaint);

        // Throws if no business was supplied, so businessToComplain must be set before initUI
        // runs.
        businessNameTV.setText(businessToComplain.getName());

        spinner = new MaterialDialog.Builder(NewComplaintActivity.this)
                .content(R.string.loading)
                .progress(true, 0)
                .build();

        setupReasons();
    }

    void manageAttachmentView() {
        if (somethingIsUploaded) {
            uploadLL.setVisibility(View.GONE);
            attachmentLL.setVisibility(View.VISIBLE);
        } else {
            attachmentLL.setVisibility(View.GONE);
            uploadLL.setVisibility(View.VISIBLE);
        }
    }

    void showReasons() {
        isTableVisible = true;
        // The field is hidden at once so it does not show through while the list grows over it.
        // hideReasons shows it again only after the collapse animation stops.
        reasonET.setVisibility(View.INVISIBLE);
        ViewAnimator
                .animate(reasonsRecyclerView)
                .waitForHeight()
                .dp()
                .height(0, dataset.size() * CELL_SIZE)
                .duration(300)
                .start();

        // The arrow stays rotated while the list is open, and hideReasons resets it to 0.
        downArrow.setRotation(180);
    }

    void hideReasons() {
        isTableVisible = false;
        ViewAnimator
                .animate(reasonsRecyclerView)
                .waitForHeight()
                .dp()
                .height(dataset.size() * CELL_SIZE, 0)
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        NewComplaintActivity.this.reasonET.setVisibility(View.VISIBLE);
                    }
                })
                .start();
        downArrow.setRotation(0);
    }

    void setupReasons() {
        complaintReasonAdapter = new ComplaintReasonAdapter(dataset, new ComplaintReasonAdapter.ReasonListener() {
            @Override
            public void onReasonClick(String reason) {
                // Picking a reason fills the text field and collapses the list.
                NewComplaintActivity.this.reasonET.setText(reason);
                NewComplaintActivity.this.hideReasons();
            }
        });
        reasonsRecyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        reasonsRecyclerView.setAdapter(complaintReasonAdapter);
    }

    void onDownArrowAction() {
        // isTableVisible picks the direction, so repeated taps alternate between opening and
        // closing the list.
        if (isTableVisible)
            hideReasons();
        else
            showReasons();
    }

    void onUpload() {
        somethingIsUploaded = true;
        manageAttachmentView();
    }

    void onRemoveAtt() {
        somethingIsUploaded = false;
        manageAttachmentView();
    }

}
