/*
 * Lazily creates one shared ProfileListContainer_ on the first getInstance_ call and returns that
 * same object on every later call. It keeps the application context, not the context passed in.
 */
package com.ralvivel.app.walif.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileListContainer_ extends ProfileListContainer {
  private Context context;
  private Object rootFragment;
  private static ProfileListContainer_ instance;

  private ProfileListContainer_(Context context) {
    this.context = context;
  }

  private ProfileListContainer_(Context context, Object rootFragment) {
    this.context = context;
    this.rootFragment = rootFragment;
  }

  public static ProfileListContainer_ getInstance_(Context context) {
    if (instance == null) {
      // The current OnViewChangedNotifier is set to null while the instance is built and init
      // runs, then the previous notifier is put back.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance = new ProfileListContainer_(context.getApplicationContext());
      instance.init();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }

  private void init() {
  }
}
