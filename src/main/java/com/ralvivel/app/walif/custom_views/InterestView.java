package com.ralvivel.app.walif.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.model.util.FilterOption;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A toggleable chip for one FilterOption. A tap flips the option's checked flag and restyles the
 * chip: white text on a dark-blue button when checked, dark-blue text on a light button when not.
 * Every restyle notifies the listener with interestId. The views, drawables and color are set by
 * the InterestView_ subclass, so setInterest works only on instances from it.
 */
public class InterestView extends LinearLayout {

    TextView optionNameTV;

    FancyButton checkBtn;

    ImageView decorIV;

    FilterOption interest;
    Drawable checkOption, addOption;

    int walifDarkBlue;

    /**
     * The callbacks receive the id given to setInterestId, not the FilterOption, so that id should
     * be set before the listener can fire.
     */
    public interface onClickInterestListener {
        void onCheck(String interestID);

        void onUncheck(String interestID);
    }


    onClickInterestListener listener;
    String interestId;

    /**
     * This changes the FilterOption object itself, so any other holder of it sees the new checked
     * state.
     */
    void changeState() {
        interest.setChecked(!interest.isChecked());
        markInterest(interest.isChecked());
    }


    public InterestView(Context context) {
        super(context);
    }

    public InterestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterest(FilterOption interest) {
        this.interest = interest;
        initUI();
    }

    private void initUI() {
        optionNameTV.setText(this.interest.getName());
        // Restyling here also calls the listener, so setInterest reports the option's current
        // state to a listener that is already set.
        markInterest(this.interest.isChecked());
    }

    private void markInterest(boolean isCheck) {
        if (isCheck) {
            optionNameTV.setTextColor(Color.WHITE);
            decorIV.setImageDrawable(checkOption);

            checkBtn.setBackgroundColor(walifDarkBlue);

            if (listener != null) {
                listener.onCheck(interestId);
            }
        } else {
            optionNameTV.setTextColor(walifDarkBlue);
            decorIV.setImageDrawable(addOption);

            checkBtn.setBackgroundColor(getResources().getColor(R.color.adaptive_white_grey));

            if (listener != null) {
                listener.onUncheck(interestId);
            }
        }
    }

    public onClickInterestListener getListener() {
        return listener;
    }

    public void setListener(onClickInterestListener listener) {
        this.listener = listener;
    }

    public String getInterestId() {
        return interestId;
    }

    public void setInterestId(String interestId) {
        this.interestId = interestId;
    }

    public FilterOption getInterest(){return this.interest;}
}
