package com.welmevex.lubusnavigator.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static AppModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClient() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient());
  }

  /**
   * Creates the one shared factory on first create(); class initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideOkHttpClientFactory INSTANCE = new AppModule_ProvideOkHttpClientFactory();
  }
}
