package it.beltevio.pets.screens;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new GetLocationUseCase. Nothing is cached here, so any sharing must come
 * from the component's scoping.
 */
public final class GetLocationUseCase_Factory implements Factory<GetLocationUseCase> {
  private final Provider<ILocationService> locationServiceProvider;

  public GetLocationUseCase_Factory(Provider<ILocationService> locationServiceProvider) {
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public GetLocationUseCase get() {
    // The provider is asked again on every call, so each use case may get its own location
    // service.
    return newInstance(locationServiceProvider.get());
  }

  public static GetLocationUseCase_Factory create(
      Provider<ILocationService> locationServiceProvider) {
    return new GetLocationUseCase_Factory(locationServiceProvider);
  }

  public static GetLocationUseCase newInstance(ILocationService locationService) {
    return new GetLocationUseCase(locationService);
  }
}
