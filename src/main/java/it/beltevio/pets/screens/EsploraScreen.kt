/*
 * Shows a full-screen map. Its camera starts at a fixed point at zoom 5, and its style is loaded
 * from a raw resource. The device-location layer is on, while rotation gestures and zoom buttons
 * are off. The map's content block is empty, so no markers or shapes are drawn, and the navigation
 * controller and view model parameters are not read here.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState

import it.beltevio.pets.R

@Composable
fun EsploraScreen(navController: NavHostController, viewModel: ViewModel) {

    // The initializer runs only on first composition, so later recompositions keep whatever pan or
    // zoom the user applied.
    val state = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(LatLng(42.504154, 12.646361), 5f)
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,

        ) {
        val context = LocalContext.current
        // Load the custom map style from raw resource
        val mapStyleOptions = MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle)
        // The my-location layer needs location permission granted at runtime before this map is
        // shown.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = state,
            properties = MapProperties(
                mapType = MapType.NORMAL,
                isMyLocationEnabled = true,
                mapStyleOptions = mapStyleOptions
            ),
            uiSettings = MapUiSettings(
                rotationGesturesEnabled = false,
                zoomControlsEnabled = false
            )
        ) {
        }
    }
}
