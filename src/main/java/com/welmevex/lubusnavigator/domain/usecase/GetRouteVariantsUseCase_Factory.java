/*
 * Supplies GetRouteVariantsUseCase objects wired to a SipRepository drawn from a stored provider.
 */
package com.welmevex.lubusnavigator.domain.usecase;

import com.welmevex.lubusnavigator.domain.repository.SipRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRouteVariantsUseCase_Factory implements Factory<GetRouteVariantsUseCase> {
  /**
   * The provider is held instead of being resolved in the constructor, so the repository is only
   * requested when get runs and the factory can exist before that dependency does.
   */
  private final Provider<SipRepository> repositoryProvider;

  public GetRouteVariantsUseCase_Factory(Provider<SipRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetRouteVariantsUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetRouteVariantsUseCase_Factory create(
      Provider<SipRepository> repositoryProvider) {
    return new GetRouteVariantsUseCase_Factory(repositoryProvider);
  }

  public static GetRouteVariantsUseCase newInstance(SipRepository repository) {
    return new GetRouteVariantsUseCase(repository);
  }
}
