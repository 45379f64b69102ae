/*
 * Supplies DeleteLocalRouteDataUseCase objects wired to a SipRepository taken from a stored
 * provider; get pulls the repository and passes it to newInstance.
 */
package com.welmevex.lubusnavigator.domain.usecase;

import com.welmevex.lubusnavigator.domain.repository.SipRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteLocalRouteDataUseCase_Factory implements Factory<DeleteLocalRouteDataUseCase> {
  private final Provider<SipRepository> repositoryProvider;

  public DeleteLocalRouteDataUseCase_Factory(Provider<SipRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteLocalRouteDataUseCase get() {
    // The repository is requested anew on each call, so whether several use cases share one
    // depends on how that provider hands it out.
    return newInstance(repositoryProvider.get());
  }

  public static DeleteLocalRouteDataUseCase_Factory create(
      Provider<SipRepository> repositoryProvider) {
    return new DeleteLocalRouteDataUseCase_Factory(repositoryProvider);
  }

  public static DeleteLocalRouteDataUseCase newInstance(SipRepository repository) {
    return new DeleteLocalRouteDataUseCase(repository);
  }
}
