package com.welmevex.lubusnavigator.di;

import com.welmevex.lubusnavigator.data.remote.SipServiceConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSipServiceConfigFactory implements Factory<SipServiceConfig> {
  @Override
  public SipServiceConfig get() {
    return provideSipServiceConfig();
  }

  public static AppModule_ProvideSipServiceConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SipServiceConfig provideSipServiceConfig() {
    // The module must never return null here, or this throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSipServiceConfig());
  }

  /**
   * Built on first use of create(); class initialisation guarantees a single instance across
   * threads.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideSipServiceConfigFactory INSTANCE = new AppModule_ProvideSipServiceConfigFactory();
  }
}
