package com.welmevex.lubusnavigator.di;

import android.content.Context;

import com.welmevex.lubusnavigator.data.local.RouteDataDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRouteDataDatabaseFactory implements Factory<RouteDataDatabase> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideRouteDataDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RouteDataDatabase get() {
    // Asks for a Context on every call, so a single shared database depends on how this binding is
    // scoped.
    return provideRouteDataDatabase(contextProvider.get());
  }

  public static AppModule_ProvideRouteDataDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideRouteDataDatabaseFactory(contextProvider);
  }

  public static RouteDataDatabase provideRouteDataDatabase(Context context) {
    // A null database from the module throws here rather than later.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRouteDataDatabase(context));
  }
}
