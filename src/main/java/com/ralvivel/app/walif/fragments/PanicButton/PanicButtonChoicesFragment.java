package com.ralvivel.app.walif.fragments.PanicButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ralvivel.app.walif.R;
import com.ralvivel.app.walif.activities.PanicButtonActivity;
import com.ralvivel.app.walif.fragments.BaseFragment;
import com.ralvivel.app.walif.model.Business;

public class PanicButtonChoicesFragment extends BaseFragment {

    // 0 = comment, 2 = complaint
    public int behaviour = 0;

    AppCompatRadioButton commentRB;

    AppCompatRadioButton complaintRB;

    Business businessObj;

    /**
     * Both radio buttons are made non-clickable, so the selection changes only through the row
     * click handlers. The checked button matches the current behaviour, which defaults to 0.
     */
    public void initUI(){
        commentRB.setClickable(false);
        complaintRB.setClickable(false);
        commentRB.setChecked(behaviour != 2);
        complaintRB.setChecked(behaviour == 2);
        getActivity().setTitle(R.string.choose_an_option);
    }

    /**
     * Unchecks the other button first so that the two buttons never show as selected at once.
     */
    public void selectCommentBehaviour(){
        complaintRB.setChecked(false);
        commentRB.setChecked(true);
        behaviour = 0;
    }

    public void selectComplaintBehaviour(){
        complaintRB.setChecked(true);
        commentRB.setChecked(false);
        behaviour = 2;
    }

    /**
     * Passes the chosen behaviour code (0 or 2) and the business to the first step.
     */
    public void goNext(){
        ((PanicButtonActivity) getActivity()).pushFragment(PanicButtonFirstStepFragment_.builder().businessObj(businessObj).behaviour(behaviour).build());
    }
}
