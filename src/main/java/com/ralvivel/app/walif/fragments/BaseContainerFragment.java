/*
 * Hosts a child fragment under a toolbar that it installs as the activity's action bar, and sets
 * the activity title to a given string. setChildFragmentAndTitle must be called before the view is
 * created, since onViewCreated reads the stored child, title and back flag.
 */
package com.ralvivel.app.walif.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralvivel.app.walif.R;

public class BaseContainerFragment extends BaseFragment {
    Fragment child;
    String mainTitle;
    Boolean showBack;
    Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.container_with_toolbar, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.toolbar = view.findViewById(R.id.toolbar);
        // Tag 1 is set only when showBack is explicitly false; a null flag leaves the tag unset.
        if(showBack != null && !showBack){
            toolbar.setTag(1);
        }
        ((AppCompatActivity)getActivity()).setSupportActionBar(this.toolbar);
        // The child is added only when a title was given; with a null title the container stays
        // empty and the activity title is left unchanged.
        if(mainTitle!=null){
            getActivity().setTitle(mainTitle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.container, child);
            transaction.commit();
        }
    }


    /**
     * Only stores the values; they take effect the next time onViewCreated runs.
     */
    public void setChildFragmentAndTitle(Fragment child, String mainTitle, Boolean showBack){
        this.child = child;
        this.mainTitle = mainTitle;
        this.showBack = showBack;
    }
}
