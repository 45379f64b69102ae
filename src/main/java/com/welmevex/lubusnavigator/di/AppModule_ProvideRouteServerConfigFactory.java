package com.welmevex.lubusnavigator.di;

import com.welmevex.lubusnavigator.data.remote.RouteServerConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRouteServerConfigFactory implements Factory<RouteServerConfig> {
  @Override
  public RouteServerConfig get() {
    return provideRouteServerConfig();
  }

  public static AppModule_ProvideRouteServerConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RouteServerConfig provideRouteServerConfig() {
    // Rejects a null config with NullPointerException, so the module must always return one.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRouteServerConfig());
  }

  /**
   * The factory holds no state, so one lazily created instance serves every create() call.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideRouteServerConfigFactory INSTANCE = new AppModule_ProvideRouteServerConfigFactory();
  }
}
