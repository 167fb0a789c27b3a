/*
 * Maps a layout id to its generated binding class for Android data binding. getDataBinder checks
 * the id against each of the six library layouts. The view's tag must also name that layout with
 * the _0 suffix before the binding is built.
 */
package com.velsalin.fireworklibrary;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velsalin.fireworklibrary.databinding.FwActivityWebClientBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwFragmentDetailinfoBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwFragmentImaViewBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFitBindingImpl;
import com.velsalin.fireworklibrary.databinding.FwPlaybackItemVideoFullBleedBindingImpl;

/**
 * Picks the binding class of a data-binding layout; the root view's tag must name that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // Every layout matched below is identified by its tag, so an untagged view is rejected at
    // once.
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // The layout id and the tag must agree; for example fw_fragment_ima_view with the tag
    // "layout/fw_fragment_ima_view_0" yields FwFragmentImaViewBindingImpl.
    if (layoutId == R.layout.fw_activity_web_client && "layout/fw_activity_web_client_0".equals(tag)) {
      return new FwActivityWebClientBindingImpl(component, view);
    }
    if (layoutId == R.layout.fw_fragment_detailinfo && "layout/fw_fragment_detailinfo_0".equals(tag)) {
      return new FwFragmentDetailinfoBindingImpl(component, view);
    }
    if (layoutId == R.layout.fw_fragment_ima_view && "layout/fw_fragment_ima_view_0".equals(tag)) {
      return new FwFragmentImaViewBindingImpl(component, view);
    }
    if (layoutId == R.layout.fw_playback_item && "layout/fw_playback_item_0".equals(tag)) {
      return new FwPlaybackItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.fw_playback_item_video_fit && "layout/fw_playback_item_video_fit_0".equals(tag)) {
      return new FwPlaybackItemVideoFitBindingImpl(component, view);
    }
    if (layoutId == R.layout.fw_playback_item_video_full_bleed
        && "layout/fw_playback_item_video_full_bleed_0".equals(tag)) {
      return new FwPlaybackItemVideoFullBleedBindingImpl(component, view);
    }
    // Reached when the id is not one of these layouts or the tag names another layout; the message
    // gives both.
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }
}
