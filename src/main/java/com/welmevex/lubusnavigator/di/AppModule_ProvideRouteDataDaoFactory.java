package com.welmevex.lubusnavigator.di;

import com.welmevex.lubusnavigator.data.local.RouteDataDao;
import com.welmevex.lubusnavigator.data.local.RouteDataDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRouteDataDaoFactory implements Factory<RouteDataDao> {
  private final Provider<RouteDataDatabase> databaseProvider;

  public AppModule_ProvideRouteDataDaoFactory(Provider<RouteDataDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RouteDataDao get() {
    // The database is resolved first and handed in, so the DAO always comes from whatever instance
    // that provider yields.
    return provideRouteDataDao(databaseProvider.get());
  }

  public static AppModule_ProvideRouteDataDaoFactory create(
      Provider<RouteDataDatabase> databaseProvider) {
    return new AppModule_ProvideRouteDataDaoFactory(databaseProvider);
  }

  public static RouteDataDao provideRouteDataDao(RouteDataDatabase database) {
    // A null DAO from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRouteDataDao(database));
  }
}
