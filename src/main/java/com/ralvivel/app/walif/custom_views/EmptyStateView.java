package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.activities.AuthenticationActivity_;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A placeholder panel with an icon, a message, an optional underlined learn-more link and an
 * optional login button, placed over a FrameLayout when a screen has nothing to show. Its child
 * fields and click handlers are filled by the EmptyStateView_ subclass after inflation, so
 * instances must come from that subclass before initWith is called. initWith configures the panel,
 * starts it invisible and attaches it to the container once, after which showView and hideView
 * toggle it.
 */
public class EmptyStateView extends LinearLayout {

    TextView textTV;

    TextView learnMoreTV;

    ImageView iconIV;

    FancyButton loginBtn;

    Runnable learnMoreAction;

    /**
     * Opens the authentication screen in non-onboarding mode, starting at its first view.
     */
    void loginAction(){
        Log.d("Login action", "Login pressed");
        AuthenticationActivity_
                .intent(this.getContext())
                .isOnBoarding(false)
                .firstViewShown(0)
                .start();
    }

    void learnHowAction() {
        // Reached only by tapping learnMoreTV, which initWith makes visible only when a non-null
        // action is given.
        learnMoreAction.run();
    }

    public EmptyStateView(Context context) {
        super(context);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initWith(FrameLayout container, Drawable icon, String text, Runnable learnMoreAction, Boolean showLoginButton) {
        this.learnMoreAction = learnMoreAction;

        iconIV.setImageDrawable(icon);
        textTV.setText(text);


        if (this.learnMoreAction != null) {
            learnMoreTV.setVisibility(VISIBLE);
            // Underlines the text the layout already gave learnMoreTV, across its full length.
            SpannableString content = new SpannableString(learnMoreTV.getText().toString());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            learnMoreTV.setText(content);
        } else {
            learnMoreTV.setVisibility(GONE);
        }

        if(showLoginButton){
            loginBtn.setVisibility(VISIBLE);
        }
        else
        {
            loginBtn.setVisibility(GONE);
        }

        // The panel starts invisible; callers reveal it with showView.
        this.setVisibility(INVISIBLE);

        // The panel adds itself only when it has no parent, so calling initWith again reconfigures
        // it without adding a second copy to the container.
        if(this.getParent() == null){
            addViewToContainer(container);
        }
    }

    public void initWith(FrameLayout container, Drawable icon, String text) {
        initWith(container, icon, text, (Runnable) null, false);
    }

    public void initWith(FrameLayout container, Drawable icon, String text, Runnable runnable) {
        initWith(container, icon, text, runnable, false);
    }

    public void initWith(FrameLayout container, Drawable icon, String text, Boolean showLoginButton) {
        initWith(container, icon, text, null, showLoginButton);
    }



    private void addViewToContainer(FrameLayout container) {
        // MATCH_PARENT in both directions makes the panel cover the whole container.
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        container.addView(this);
    }
    public void showView(){
        this.setVisibility(VISIBLE);
    }
    public void hideView(){
        this.setVisibility(GONE);
    }
}
