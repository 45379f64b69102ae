/*
 * Supplies BuildNavigationProgressUseCase objects, which take no dependencies, through one shared
 * factory.
 */
package com.welmevex.lubusnavigator.domain.usecase;

import dagger.internal.Factory;

public final class BuildNavigationProgressUseCase_Factory implements Factory<BuildNavigationProgressUseCase> {
  @Override
  public BuildNavigationProgressUseCase get() {
    return newInstance();
  }

  public static BuildNavigationProgressUseCase_Factory create() {
    // Each call returns the same factory, created when the holder class is first loaded; get still
    // builds a new use case every time.
    return InstanceHolder.INSTANCE;
  }

  public static BuildNavigationProgressUseCase newInstance() {
    return new BuildNavigationProgressUseCase();
  }

  private static final class InstanceHolder {
    private static final BuildNavigationProgressUseCase_Factory INSTANCE = new BuildNavigationProgressUseCase_Factory();
  }
}
