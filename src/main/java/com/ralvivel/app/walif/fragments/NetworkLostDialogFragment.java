package com.ralvivel.app.walif.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ralvivel.app.walif.R;

/**
 * Dialog shown when a request fails for want of a network (argument "type" 0) or because the
 * server failed (type 1). The host hides it again once the connection is back.
 */
public class NetworkLostDialogFragment extends DialogFragment {

    public static final String TYPE_KEY = "type";
    public static final int TYPE_SERVER = 1;

    public static NetworkLostDialogFragment newInstance(Bundle bundle) {
        NetworkLostDialogFragment fragment = new NetworkLostDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int type = getArguments() != null ? getArguments().getInt(TYPE_KEY) : 0;
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(type == TYPE_SERVER ? R.string.service_server_error : R.string.service_network_error)
                .setPositiveButton(R.string.hidubai_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}
