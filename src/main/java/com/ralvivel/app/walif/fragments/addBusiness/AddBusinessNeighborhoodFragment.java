/*
 * Fragment with a RecyclerView and a TextView; initUI runs list setup before text-listener setup.
 */
package com.ralvivel.app.walif.fragments.addBusiness;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivel.app.walif.fragments.BaseFragment;

public class AddBusinessNeighborhoodFragment extends BaseFragment {

    RecyclerView recyclerView;

    TextView otherTV;

    /**
     * The subclass calls this after binding both view fields.
     */
    public void initUI() {
        initRecyclerView();
        initTextListener();
    }
    private void initRecyclerView(){
    }
    private void initTextListener(){
    }
}
