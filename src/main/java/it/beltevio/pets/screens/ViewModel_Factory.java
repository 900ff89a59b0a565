package it.beltevio.pets.screens;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() pulls a fresh GetLocationUseCase, which builds its own location service unless that
 * binding is scoped.
 */
public final class ViewModel_Factory implements Factory<ViewModel> {
  private final Provider<GetLocationUseCase> getLocationUseCaseProvider;

  public ViewModel_Factory(Provider<GetLocationUseCase> getLocationUseCaseProvider) {
    this.getLocationUseCaseProvider = getLocationUseCaseProvider;
  }

  @Override
  public ViewModel get() {
    return newInstance(getLocationUseCaseProvider.get());
  }

  public static ViewModel_Factory create(Provider<GetLocationUseCase> getLocationUseCaseProvider) {
    return new ViewModel_Factory(getLocationUseCaseProvider);
  }

  public static ViewModel newInstance(GetLocationUseCase getLocationUseCase) {
    return new ViewModel(getLocationUseCase);
  }
}
