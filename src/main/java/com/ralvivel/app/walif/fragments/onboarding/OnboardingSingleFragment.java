/*
 * Shows one onboarding page whose title, body text and support icon are picked by position from
 * parallel lists, using the index the page was created with. The views, icons and index are set
 * elsewhere before initUI runs, so initUI only copies the chosen entries into the views.
 */
package com.ralvivel.app.walif.fragments.onboarding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.fragments.BaseFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Onboarding fragment single page, the title main text  and icon changes depending on the argument
 */
public class OnboardingSingleFragment extends BaseFragment {
    public static final String KEY_INDEX_ONBOARDING = "INDEX_ONBOARDING";
    private static final String TAG = "OnboardingSingleFragment";

    /**
     * Zero-based page position; the same value selects the entry in the titles, texts and icons
     * lists.
     */
    int index;

    TextView titleTV;

    TextView mainTextTV;

    ImageView logoIV;

    ImageView supportIV;

    Drawable onboardingIcon1;

    Drawable onboardingIcon2;

    Drawable onboardingIcon3;

    /**
     * Rebuilds the lists from string resources on every call, and needs titleTV, mainTextTV and
     * supportIV to be bound first; logoIV is left as the layout defines it.
     */
    void initUI() {
        List<String> titles = Arrays.asList(getString(R.string.onboarding_title_0),
                getString(R.string.onboarding_title_1),getString(R.string.onboarding_title_2),
                getString(R.string.onboarding_title_3));
        List<String> texts = Arrays.asList(getString(R.string.onboarding_text_0),getString(R.string.onboarding_text_1),
                getString(R.string.onboarding_text_2),
                getString(R.string.onboarding_text_3));
        List<Drawable> icons = Arrays.asList(onboardingIcon1,onboardingIcon2,onboardingIcon3);
        titleTV.setText(titles.get(index));
        mainTextTV.setText(texts.get(index));
        supportIV.setImageDrawable(icons.get(index));
    }
}
