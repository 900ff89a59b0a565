/*
 * Contract for location sources that yield LatLng flows, either continuous updates or the current
 * position.
 */
package it.beltevio.pets.screens

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.Flow

interface ILocationService {
    fun requestLocationUpdates(): Flow<LatLng>
    fun requestCurrentLocation(): Flow<LatLng>
}
