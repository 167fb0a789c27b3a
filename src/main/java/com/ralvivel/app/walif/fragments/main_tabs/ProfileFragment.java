/*
 * Shows a static profile screen by inflating fragment_profile without attaching it to the
 * container, with no state, data or view bindings.
 */
package com.ralvivel.app.walif.fragments.main_tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvivel.app.walif.R;

public class ProfileFragment extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }
}
