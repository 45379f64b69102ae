package com.welmevex.lubusnavigator.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DriverNavigatorViewModel_HiltModules {
  private DriverNavigatorViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no meaning. Only this class's presence as a map key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DriverNavigatorViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Must use the same key as KeyModule so both maps name the same view model class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DriverNavigatorViewModel.class)
    public abstract ViewModel binds(DriverNavigatorViewModel hiltViewModel);
  }
}
