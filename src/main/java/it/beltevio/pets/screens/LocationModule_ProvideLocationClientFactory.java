package it.beltevio.pets.screens;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The binding type is ILocationService, so consumers depend only on the interface. The concrete
 * type is LocationModule's choice.
 */
public final class LocationModule_ProvideLocationClientFactory implements Factory<ILocationService> {
  private final Provider<Context> contextProvider;

  public LocationModule_ProvideLocationClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ILocationService get() {
    return provideLocationClient(contextProvider.get());
  }

  public static LocationModule_ProvideLocationClientFactory create(
      Provider<Context> contextProvider) {
    return new LocationModule_ProvideLocationClientFactory(contextProvider);
  }

  public static ILocationService provideLocationClient(Context context) {
    // If LocationModule.provideLocationClient returns null, this throws NullPointerException here
    // instead of passing null on to the code that receives the injection.
    return Preconditions.checkNotNullFromProvides(LocationModule.INSTANCE.provideLocationClient(context));
  }
}
