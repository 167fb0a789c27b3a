/*
 * Three-page onboarding pager that shows one background image per page and shows a final button
 * only on the last page. That button leaves onboarding through goToSearchActivity. initUI connects
 * the pager, its dot indicator and a page listener, then moves the skip button below the top
 * system window inset. Each page is a fragment built for its index.
 */
package com.ralvivel.app.walif.activities;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.base.BaseActivity;
import com.ralvivel.app.walif.core.AppPreferences;
import com.ralvivel.app.walif.fragments.onboarding.OnboardingSingleFragment_;

import me.relex.circleindicator.CircleIndicator;

import mehdi.sakout.fancybuttons.FancyButton;

public class OnboardingMainActivity extends BaseActivity {

    private static final String TAG = "OnboardingMainFragment";

    /**
     * Page count. goNext and the page listener treat index 2 as the last page, so they must change
     * along with this value.
     */
    private static final int NUM_PAGES = 3;
    FrameLayout activity_main;
    FancyButton goToHiDubaiBtn;
    FancyButton nextBtn;

    TextView skipBtn;

    ViewPager pager;
    CircleIndicator pageControl;
    ImageView image0;
    ImageView image1;
    ImageView image2;


    PagerAdapter pagerAdapter;

    void goToSearchActivity() {
        // Clearing the flag first means later launches skip onboarding. finish removes this screen
        // so back does not return to it.
        AppPreferences.setShowOnboarding(false);
        startActivity(new Intent(this, AuthenticationActivity_.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }


    void goNext() {
        // Advances one page and stops at the last one, index 2.
        if (pager.getCurrentItem() < 2)
            pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    void initUI() {
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pageControl.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // i is the leftmost page currently in view, so the image switches outright as
                // scrolling crosses each page boundary instead of fading with the offset. Indices
                // outside 0 to 2 leave the alphas unchanged.
                switch (i) {
                    case 0:
                        image0.setAlpha(1.f);
                        image1.setAlpha(0.f);
                        image2.setAlpha(0.f);
                        break;
                    case 1:
                        image0.setAlpha(0.f);
                        image1.setAlpha(1.f);
                        image2.setAlpha(0.f);
                        break;
                    case 2:
                        image0.setAlpha(0.f);
                        image1.setAlpha(0.f);
                        image2.setAlpha(1.f);
                        break;
                }
            }

            @Override
            public void onPageSelected(int i) {
                // On the last page the next button gives way to the final button that leaves
                // onboarding.
                nextBtn.setVisibility(i == 2 ? View.GONE : View.VISIBLE);
                goToHiDubaiBtn.setVisibility(i == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        setNotchFriendlyChanges();
    }

    private void setNotchFriendlyChanges() {

        ViewCompat.setOnApplyWindowInsetsListener(skipBtn, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {

                // New wrap-content params replace the button's previous ones and carry only the
                // top margin set here.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                // The top margin equals the system window top inset, which keeps the button clear
                // of the status bar or cutout.
                params.setMargins(0, insets.getSystemWindowInsetTop(), 0, 0);

                skipBtn.setLayoutParams(params);

                return insets.consumeSystemWindowInsets();
            }
        });
    }


    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Each page gets a new fragment that is given its index.
            return OnboardingSingleFragment_.builder().index(i).build();

        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
