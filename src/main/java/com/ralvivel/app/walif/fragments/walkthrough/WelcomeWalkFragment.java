/*
 * First walkthrough page. Its start button sends an analytics event and opens the next page, and
 * its underlined link opens the how-it-works page in the in-app browser. The subclass binds both
 * clicks and calls initUI once the view exists.
 */
package com.ralvivel.app.walif.fragments.walkthrough;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.BrowserActivity_;
import com.ralvivel.app.walif.activities.WalkMainActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.utils.GTMWEUtils;
import com.ralvivel.app.walif.utils.GoogleAnalyticsUtils;
import com.ralvivel.app.walif.utils.StaticPagesUtils;

public class WelcomeWalkFragment extends BaseFragment {

    TextView checkoutTV;

    void nextAction() {
        //GA
        Bundle params = new Bundle();
        params.putString("event_name", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_GET_STARTED.getActionID());
        params.putString("event_category", GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_GET_STARTED.getCategoryID());
        params.putString("user_id", AppPreferences.getLoggedUserId());
        GTMWEUtils.sendEventToGTM(GoogleAnalyticsUtils.GAEvent.GA_ACTION_IWT_GET_STARTED.getActionID(), params, getContext());

        WalkMainActivity walkMainActivity = (WalkMainActivity) getActivity();
        // Index 1 is pushed before the next page, in the same order the later pages follow.
        walkMainActivity.pushFragment(1);
        walkMainActivity.pushFragment(new WhyDubaiWalkFragment_());
    }

    void howItWorks() {
        BrowserActivity_.intent(getActivity()).title(getString(R.string.how_it_works)).mainUrl(StaticPagesUtils.HOW_IT_WORKS_URL).start();
    }


    void initUI() {
        // Underlines the whole text, from index 0 to its length, and keeps the text that the
        // layout set.
        SpannableString content = new SpannableString(checkoutTV.getText().toString());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        checkoutTV.setText(content);
    }

}
