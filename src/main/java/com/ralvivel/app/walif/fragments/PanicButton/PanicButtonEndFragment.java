/*
 * Shows the confirmation screen at the end of the panic-button flow. initUI hides the host
 * activity's action bar, then picks a result message from behaviour; for behaviour 0 and 1 it also
 * shows a thank-you line with nameToShow in a second colour. The back button finishes the whole
 * host activity.
 */
package com.ralvivel.app.walif.fragments.PanicButton;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.PanicButtonActivity;
import com.ralvivel.app.walif.fragments.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_panic_button_end)
public class PanicButtonEndFragment extends BaseFragment {
    /**
     * Selects the message in initUI: 0 comment, 1 inquiry, 2 complaint; any other value matches no
     * case and leaves the texts as the layout defines them.
     */
    @FragmentArg
    int behaviour;

    /**
     * Used only for behaviour 0 or 1, and must be non-null there because it is wrapped in a
     * SpannableString.
     */
    @FragmentArg
    String nameToShow;

    @ViewById
    public TextView thankyouTV, resultTV;

    @ViewById
    public LinearLayout thankyouLL;

    /**
     * Requires the host to be PanicButtonActivity; any other activity makes the cast throw
     * ClassCastException.
     */
    @AfterViews
    public void initUI() {
        // hide the action bar
        ((PanicButtonActivity) getActivity()).getSupportActionBar().hide();

        switch (behaviour) {
            case 0:
                setupCommentThankYou();
                break;
            case 1:
                setupInquiryhankYou();
                break;
            case 2:
                setupComplaintThankYou();
                break;
        }
    }

    private void setupComplaintThankYou() {
        // The complaint variant hides the thank-you row, so nameToShow is never read.
        thankyouLL.setVisibility(View.GONE);
        resultTV.setText(R.string.complaint_submitted);
    }

    private void setupInquiryhankYou() {
        thankyouLL.setVisibility(View.VISIBLE);
        setupSpannableFullname();
        resultTV.setText(R.string.inquiry_submitted);
    }

    private void setupCommentThankYou() {
        thankyouLL.setVisibility(View.VISIBLE);
        setupSpannableFullname();
        resultTV.setText(R.string.comment_submitted);
    }

    private void setupSpannableFullname() {
        // The trailing space separates the prefix from the name appended after it.
        String thankyou = getString(R.string.thank_you_fullname) + " ";
        Spannable thankyouSpannable = new SpannableString(thankyou);
        // Each span covers its whole string, giving the prefix and the name different colours
        // inside the one TextView.
        thankyouSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.walif_dark_grey)),
                0, thankyouSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable nameSpannable = new SpannableString(nameToShow);
        nameSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.walif_fullname)),
                0, nameSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        thankyouTV.setText(thankyouSpannable);
        thankyouTV.append(nameSpannable);
    }

    @Click(R.id.backBtn)
    public void finishActivity() {
        // Finishes the host activity, closing the whole screen rather than just this fragment.
        getActivity().finish();
    }
}
