/*
 * Shows a video-not-available screen whose back control acts like the system back key.
 */
package com.velsalin.fireworklibrary.views

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velsalin.fireworklibrary.R

class VideoNotAvailableFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fw_fragment_video_not_available, container, false)
        // Sends a full key press to the activity, ACTION_DOWN then ACTION_UP of KEYCODE_BACK, so
        // it is handled as an ordinary back press. activity!! requires the fragment to be attached
        // when the control is clicked.
        view.findViewById<View>(R.id.back).setOnClickListener {
            activity!!.dispatchKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK
                )
            )
            activity!!.dispatchKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK
                )
            )
        }
        return view
    }

}
