/*
 * Final step of the add-business flow: greets the user by name with a two-colour message and, on
 * nextBtn, leaves for the main screen.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.AddBusinessActivity_;
import com.ralvivel.app.walif.activities.MainActivity_;
import com.ralvivel.app.walif.fragments.BaseFragment;

public class AddBusinessThankyouFragment extends BaseFragment {
    TextView thankyouTV;

    public void initUI() {
        try {
            String formName = ((AddBusinessActivity_) getActivity()).getUserName();
            // The message is the thank_you_fullname string, a space and the name from the
            // activity. For example, a 6-character prefix and the name "Ana" give a 10-character
            // text.
            thankyouTV.setText(getResources().getString(R.string.thank_you_fullname) + " " + formName);
            String textToshow = thankyouTV.getText().toString();

            SpannableString spannableString = new SpannableString(textToshow);
            // Grey covers from 0 up to the prefix length and aqua covers the rest. With the
            // example above, grey spans 0 to 6 and aqua spans 6 to 10, taking in the space and the
            // name.
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_dark_grey)), 0, getResources().getString(R.string.thank_you_fullname).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.walif_aqua)), getResources().getString(R.string.thank_you_fullname).length(), textToshow.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            thankyouTV.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void nextBtn() {
        Intent intent = new Intent(getActivity(), MainActivity_.class);
        startActivity(intent);
        // Finishing the add-business activity keeps Back from returning to the completed flow.
        getActivity().finish();
    }
}
