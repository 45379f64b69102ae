/*
 * Supplies GetLocalRouteDataInfoUseCase objects, each constructed around the SipRepository that a
 * stored provider returns at the moment get is called.
 */
package com.welmevex.lubusnavigator.domain.usecase;

import com.welmevex.lubusnavigator.domain.repository.SipRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalRouteDataInfoUseCase_Factory implements Factory<GetLocalRouteDataInfoUseCase> {
  private final Provider<SipRepository> repositoryProvider;

  public GetLocalRouteDataInfoUseCase_Factory(Provider<SipRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLocalRouteDataInfoUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetLocalRouteDataInfoUseCase_Factory create(
      Provider<SipRepository> repositoryProvider) {
    return new GetLocalRouteDataInfoUseCase_Factory(repositoryProvider);
  }

  public static GetLocalRouteDataInfoUseCase newInstance(SipRepository repository) {
    // Takes the repository directly and skips the provider, so callers that already hold one can
    // build the use case without a factory.
    return new GetLocalRouteDataInfoUseCase(repository);
  }
}
