/*
 * Injectable use case that exposes the location service's continuous update flow through a plain
 * call.
 */
package it.beltevio.pets.screens

import com.google.android.gms.maps.model.LatLng

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetLocationUseCase @Inject constructor(private val locationService: ILocationService ) {
    operator fun invoke(): Flow<LatLng> = locationService.requestLocationUpdates()
}
