/*
 * Builds DriverNavigatorViewModel objects from eleven dependencies: an Android Context, seven use
 * cases for routes, route variants, navigation routes, local route data info, download, delete and
 * progress building, plus a message client, a location tracker and a voice announcer. Each
 * dependency sits behind its own provider, stored when the factory is constructed. get resolves
 * all eleven providers and passes the results to newInstance, which calls the view model
 * constructor with them in the same order. The constructor and create take the providers in that
 * order too, so a new dependency has to be threaded through the fields and all four parameter
 * lists.
 */
package com.welmevex.lubusnavigator.presentation;

import android.content.Context;

import com.welmevex.lubusnavigator.data.remote.AppMessageClient;
import com.welmevex.lubusnavigator.domain.repository.LocationTracker;
import com.welmevex.lubusnavigator.domain.repository.VoiceAnnouncer;
import com.welmevex.lubusnavigator.domain.usecase.BuildNavigationProgressUseCase;
import com.welmevex.lubusnavigator.domain.usecase.DeleteLocalRouteDataUseCase;
import com.welmevex.lubusnavigator.domain.usecase.DownloadLocalRouteDataUseCase;
import com.welmevex.lubusnavigator.domain.usecase.GetLocalRouteDataInfoUseCase;
import com.welmevex.lubusnavigator.domain.usecase.GetNavigationRouteUseCase;
import com.welmevex.lubusnavigator.domain.usecase.GetRouteVariantsUseCase;
import com.welmevex.lubusnavigator.domain.usecase.GetRoutesUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverNavigatorViewModel_Factory implements Factory<DriverNavigatorViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<GetRoutesUseCase> getRoutesProvider;

  private final Provider<GetRouteVariantsUseCase> getRouteVariantsProvider;

  private final Provider<GetNavigationRouteUseCase> getNavigationRouteProvider;

  private final Provider<GetLocalRouteDataInfoUseCase> getLocalRouteDataInfoProvider;

  private final Provider<DownloadLocalRouteDataUseCase> downloadLocalRouteDataUseCaseProvider;

  private final Provider<DeleteLocalRouteDataUseCase> deleteLocalRouteDataUseCaseProvider;

  private final Provider<AppMessageClient> appMessageClientProvider;

  private final Provider<BuildNavigationProgressUseCase> buildNavigationProgressProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<VoiceAnnouncer> voiceAnnouncerProvider;

  /**
   * Stores the providers without calling them, so none of the dependencies is created until get
   * runs; no argument is checked for null, and a null provider shows up only as a
   * NullPointerException inside get.
   */
  public DriverNavigatorViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetRoutesUseCase> getRoutesProvider,
      Provider<GetRouteVariantsUseCase> getRouteVariantsProvider,
      Provider<GetNavigationRouteUseCase> getNavigationRouteProvider,
      Provider<GetLocalRouteDataInfoUseCase> getLocalRouteDataInfoProvider,
      Provider<DownloadLocalRouteDataUseCase> downloadLocalRouteDataUseCaseProvider,
      Provider<DeleteLocalRouteDataUseCase> deleteLocalRouteDataUseCaseProvider,
      Provider<AppMessageClient> appMessageClientProvider,
      Provider<BuildNavigationProgressUseCase> buildNavigationProgressProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<VoiceAnnouncer> voiceAnnouncerProvider) {
    this.contextProvider = contextProvider;
    this.getRoutesProvider = getRoutesProvider;
    this.getRouteVariantsProvider = getRouteVariantsProvider;
    this.getNavigationRouteProvider = getNavigationRouteProvider;
    this.getLocalRouteDataInfoProvider = getLocalRouteDataInfoProvider;
    this.downloadLocalRouteDataUseCaseProvider = downloadLocalRouteDataUseCaseProvider;
    this.deleteLocalRouteDataUseCaseProvider = deleteLocalRouteDataUseCaseProvider;
    this.appMessageClientProvider = appMessageClientProvider;
    this.buildNavigationProgressProvider = buildNavigationProgressProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.voiceAnnouncerProvider = voiceAnnouncerProvider;
  }

  @Override
  public DriverNavigatorViewModel get() {
    // Java evaluates arguments left to right, so the providers are called in field order, Context
    // first and voice announcer last; if one throws, the later ones are not called and no view
    // model is built. Each call produces a new view model, while whether the dependencies inside
    // it are shared depends on each provider.
    return newInstance(contextProvider.get(), getRoutesProvider.get(), getRouteVariantsProvider.get(), getNavigationRouteProvider.get(), getLocalRouteDataInfoProvider.get(), downloadLocalRouteDataUseCaseProvider.get(), deleteLocalRouteDataUseCaseProvider.get(), appMessageClientProvider.get(), buildNavigationProgressProvider.get(), locationTrackerProvider.get(), voiceAnnouncerProvider.get());
  }

  /**
   * Returns a new factory on every call, forwarding the eleven providers to the constructor
   * unchanged and in the same order; like the constructor, it resolves nothing yet.
   */
  public static DriverNavigatorViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetRoutesUseCase> getRoutesProvider,
      Provider<GetRouteVariantsUseCase> getRouteVariantsProvider,
      Provider<GetNavigationRouteUseCase> getNavigationRouteProvider,
      Provider<GetLocalRouteDataInfoUseCase> getLocalRouteDataInfoProvider,
      Provider<DownloadLocalRouteDataUseCase> downloadLocalRouteDataUseCaseProvider,
      Provider<DeleteLocalRouteDataUseCase> deleteLocalRouteDataUseCaseProvider,
      Provider<AppMessageClient> appMessageClientProvider,
      Provider<BuildNavigationProgressUseCase> buildNavigationProgressProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<VoiceAnnouncer> voiceAnnouncerProvider) {
    return new DriverNavigatorViewModel_Factory(contextProvider, getRoutesProvider, getRouteVariantsProvider, getNavigationRouteProvider, getLocalRouteDataInfoProvider, downloadLocalRouteDataUseCaseProvider, deleteLocalRouteDataUseCaseProvider, appMessageClientProvider, buildNavigationProgressProvider, locationTrackerProvider, voiceAnnouncerProvider);
  }

  /**
   * Builds the view model straight from dependencies that are already resolved, for get above and
   * for any caller that holds the objects itself.
   */
  public static DriverNavigatorViewModel newInstance(Context context,
      GetRoutesUseCase getRoutes, GetRouteVariantsUseCase getRouteVariants,
      GetNavigationRouteUseCase getNavigationRoute,
      GetLocalRouteDataInfoUseCase getLocalRouteDataInfo,
      DownloadLocalRouteDataUseCase downloadLocalRouteDataUseCase,
      DeleteLocalRouteDataUseCase deleteLocalRouteDataUseCase, AppMessageClient appMessageClient,
      BuildNavigationProgressUseCase buildNavigationProgress, LocationTracker locationTracker,
      VoiceAnnouncer voiceAnnouncer) {
    // Arguments reach the constructor by position in the order of this method's parameters, which
    // matches the order of the fields and of the provider calls in get.
    return new DriverNavigatorViewModel(context, getRoutes, getRouteVariants, getNavigationRoute, getLocalRouteDataInfo, downloadLocalRouteDataUseCase, deleteLocalRouteDataUseCase, appMessageClient, buildNavigationProgress, locationTracker, voiceAnnouncer);
  }
}
