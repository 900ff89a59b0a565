// Stand-in for maps-compose's map (its renderer needs the Google Play services app, which isn't
// here): GoogleMap draws a plain box and composes its content in it; a marker shows its content
// there, tagged "marker", and calls onClick when tapped. Only the members and parameters the app
// uses are here.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions

enum class MapType { NORMAL }

data class MapProperties(
    val isBuildingEnabled: Boolean = false,
    val isIndoorEnabled: Boolean = false,
    val isMyLocationEnabled: Boolean = false,
    val isTrafficEnabled: Boolean = false,
    val mapStyleOptions: MapStyleOptions? = null,
    val mapType: MapType = MapType.NORMAL
)

data class MapUiSettings(val rotationGesturesEnabled: Boolean = true, val zoomControlsEnabled: Boolean = true)

class CameraPositionState {
    var position by mutableStateOf(CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f))

    /** The plain box takes no gestures, so the camera never moves by itself. */
    val isMoving: Boolean get() = false
}

@Composable
inline fun rememberCameraPositionState(crossinline init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

class MarkerState(val position: LatLng)

@Composable
fun rememberMarkerState(position: LatLng): MarkerState = remember { MarkerState(position) }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    content: @Composable () -> Unit = {}
) {
    Box(modifier.background(Color(0xFF2E3B2E)), contentAlignment = Alignment.Center) { content() }
}

/** onClick gets the marker's state: the real Marker can only be made by the renderer. */
@Composable
fun MarkerComposable(
    state: MarkerState,
    anchor: Offset = Offset(0.5f, 1f),
    onClick: (MarkerState) -> Boolean = { false },
    content: @Composable () -> Unit
) {
    Box(Modifier.testTag("marker").clickable { onClick(state) }) { content() }
}
