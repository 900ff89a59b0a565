/*
 * Wraps the fused location client as cold Kotlin flows of LatLng. Each collection checks the
 * permission, registers its own callback and removes that callback when the collector stops.
 * requestCurrentLocation reuses the same stream and stops after the first fix.
 */
package it.beltevio.pets.screens

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.take

/**
 * Either permission is enough: coarse alone also counts as granted.
 */
fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

class LocationService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val locationClient: FusedLocationProviderClient
) : ILocationService {

    /**
     * Emits every fix until collection stops; without the permission it ends at once.
     */
    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(): Flow<LatLng> = callbackFlow {
        // Without permission the flow completes with no value, and nothing is registered with the
        // client.
        if (!hasLocationPermission(context)) {
            close()
            return@callbackFlow
        }
        val callback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // trySend does not suspend, which the plain callback on the main looper needs;
                // results with no last location are skipped.
                result.lastLocation?.let { trySend(LatLng(it.latitude, it.longitude)) }
            }
        }
        // High accuracy, asking for a fix about every 5000 ms.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build()
        locationClient.requestLocationUpdates(request, callback, Looper.getMainLooper())
        // Keeps the flow open until the collector cancels, then unregisters the callback so
        // updates stop.
        awaitClose { locationClient.removeLocationUpdates(callback) }
    }

    /**
     * take(1) cancels after the first fix, which runs awaitClose and removes the callback; without
     * permission this completes empty.
     */
    override fun requestCurrentLocation(): Flow<LatLng> = requestLocationUpdates().take(1)
}
