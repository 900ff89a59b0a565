/*
 * Closed set of screen states: loading, a result whose LatLng may be null, or revoked permissions.
 */
package it.beltevio.pets.screens

import com.google.android.gms.maps.model.LatLng

sealed interface ViewState {
    object Loading : ViewState
    data class Success(val location: LatLng?) : ViewState
    object RevokedPermissions : ViewState
}
