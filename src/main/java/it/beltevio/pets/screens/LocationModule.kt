/*
 * Hilt module that binds ILocationService app-wide to a LocationService built on the fused
 * location client of the application context.
 */
package it.beltevio.pets.screens

import android.content.Context
import com.google.android.gms.location.LocationServices
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object LocationModule {
    /**
     * Unscoped, so each injection builds a new LocationService with its own client.
     */
    @Provides
    fun provideLocationClient(@ApplicationContext context: Context): ILocationService =
        LocationService(context, LocationServices.getFusedLocationProviderClient(context))
}
