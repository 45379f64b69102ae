/*
 * Supplies GetNavigationRouteUseCase objects backed by a SipRepository; get resolves the
 * repository through the stored provider and leaves construction to newInstance.
 */
package com.welmevex.lubusnavigator.domain.usecase;

import com.welmevex.lubusnavigator.domain.repository.SipRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetNavigationRouteUseCase_Factory implements Factory<GetNavigationRouteUseCase> {
  private final Provider<SipRepository> repositoryProvider;

  public GetNavigationRouteUseCase_Factory(Provider<SipRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetNavigationRouteUseCase get() {
    // Nothing is cached here: each call builds a fresh use case, while the repository passed in
    // may be shared if the provider returns the same one.
    return newInstance(repositoryProvider.get());
  }

  public static GetNavigationRouteUseCase_Factory create(
      Provider<SipRepository> repositoryProvider) {
    return new GetNavigationRouteUseCase_Factory(repositoryProvider);
  }

  public static GetNavigationRouteUseCase newInstance(SipRepository repository) {
    return new GetNavigationRouteUseCase(repository);
  }
}
