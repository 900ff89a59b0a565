package it.beltevio.pets.screens;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationService_Factory implements Factory<LocationService> {
  private final Provider<Context> contextProvider;

  private final Provider<FusedLocationProviderClient> locationClientProvider;

  public LocationService_Factory(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> locationClientProvider) {
    this.contextProvider = contextProvider;
    this.locationClientProvider = locationClientProvider;
  }

  @Override
  public LocationService get() {
    // Both providers are read on every call, context first, and a new LocationService is built
    // each time. No instance is kept here.
    return newInstance(contextProvider.get(), locationClientProvider.get());
  }

  public static LocationService_Factory create(Provider<Context> contextProvider,
      Provider<FusedLocationProviderClient> locationClientProvider) {
    return new LocationService_Factory(contextProvider, locationClientProvider);
  }

  /**
   * Callers that already hold a context and client can build a LocationService directly without
   * going through providers.
   */
  public static LocationService newInstance(Context context,
      FusedLocationProviderClient locationClient) {
    return new LocationService(context, locationClient);
  }
}
