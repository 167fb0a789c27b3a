/*
 * Lazily creates one shared Token_ from the application context on the first getInstance_ call and
 * returns that same object afterwards. While it is built and init runs, the active
 * OnViewChangedNotifier is set to null, and it is restored afterwards.
 */
package com.ralvivel.app.walif.model;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Token_ extends Token {
  private Context context;
  private Object rootFragment;
  private static Token_ instance;

  private Token_(Context context) {
    this.context = context;
  }

  private Token_(Context context, Object rootFragment) {
    this.context = context;
    this.rootFragment = rootFragment;
  }

  public static Token_ getInstance_(Context context) {
    if (instance == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance = new Token_(context.getApplicationContext());
      instance.init();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }

  private void init() {
  }
}
