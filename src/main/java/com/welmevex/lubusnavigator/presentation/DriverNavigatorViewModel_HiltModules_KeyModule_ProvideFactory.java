package com.welmevex.lubusnavigator.presentation;

import dagger.internal.Factory;

public final class DriverNavigatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result, which is always true.
    return provide();
  }

  public static DriverNavigatorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DriverNavigatorViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * One lazily created shared instance, fine to reuse because the factory keeps no state.
   */
  private static final class InstanceHolder {
    private static final DriverNavigatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverNavigatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
