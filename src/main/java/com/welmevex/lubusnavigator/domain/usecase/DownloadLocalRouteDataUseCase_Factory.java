/*
 * Supplies DownloadLocalRouteDataUseCase objects built around a SipRepository from a stored
 * provider, either through get for injection or through newInstance for direct construction.
 */
package com.welmevex.lubusnavigator.domain.usecase;

import com.welmevex.lubusnavigator.domain.repository.SipRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadLocalRouteDataUseCase_Factory implements Factory<DownloadLocalRouteDataUseCase> {
  private final Provider<SipRepository> repositoryProvider;

  public DownloadLocalRouteDataUseCase_Factory(Provider<SipRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DownloadLocalRouteDataUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static DownloadLocalRouteDataUseCase_Factory create(
      Provider<SipRepository> repositoryProvider) {
    // Each call makes a new factory; a null provider is not caught here and only fails with a
    // NullPointerException once get runs.
    return new DownloadLocalRouteDataUseCase_Factory(repositoryProvider);
  }

  public static DownloadLocalRouteDataUseCase newInstance(SipRepository repository) {
    return new DownloadLocalRouteDataUseCase(repository);
  }
}
