/*
 * Supplies TextToSpeechAnnouncer objects built from an Android Context that a stored provider
 * hands out.
 */
package com.welmevex.lubusnavigator.data.voice;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextToSpeechAnnouncer_Factory implements Factory<TextToSpeechAnnouncer> {
  private final Provider<Context> contextProvider;

  public TextToSpeechAnnouncer_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TextToSpeechAnnouncer get() {
    // The Context is fetched on each call rather than kept, and the constructor runs each time, so
    // callers get a new announcer from every get.
    return newInstance(contextProvider.get());
  }

  public static TextToSpeechAnnouncer_Factory create(Provider<Context> contextProvider) {
    return new TextToSpeechAnnouncer_Factory(contextProvider);
  }

  public static TextToSpeechAnnouncer newInstance(Context context) {
    return new TextToSpeechAnnouncer(context);
  }
}
