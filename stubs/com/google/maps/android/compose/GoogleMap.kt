// Stand-in for maps-compose's map (its renderer needs the Google Play services app, which isn't
// here): GoogleMap draws a plain box and composes its content in it, and hands a tap or a long
// press to onMapClick or onMapLongClick with the place under it; a marker shows its content there,
// tagged "marker", where its position falls for the camera, and calls onClick when tapped.
// Only the members and parameters the app uses are here.
package com.google.maps.android.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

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

/**
 * Uses remember where maps-compose uses rememberSaveable, so this camera state starts over after a
 * configuration change.
 */
@Composable
inline fun rememberCameraPositionState(crossinline init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/**
 * position is fixed here, while the real MarkerState holds it as mutable state that can be set to
 * move the marker.
 */
class MarkerState(val position: LatLng)

@Composable
fun rememberMarkerState(position: LatLng): MarkerState = remember { MarkerState(position) }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: ((LatLng) -> Unit)? = null,
    onMapLongClick: ((LatLng) -> Unit)? = null,
    content: @Composable () -> Unit = {}
) {
    // properties and uiSettings are never read, so style, map type and gesture settings have no
    // effect here, unlike the real map.
    Box(modifier.background(Color(0xFF2E3B2E)).clipToBounds().pointerInput(onMapClick, onMapLongClick) {
        fun at(tap: Offset): LatLng {
            val scale = 2.0.pow(cameraPositionState.position.zoom.toDouble())
            val (x, y) = world(cameraPositionState.position.target)
            val worldX = x + (tap.x - size.width / 2f).toDp().value / scale
            val worldY = y + (tap.y - size.height / 2f).toDp().value / scale
            return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * worldY / 256)))), worldX / 256 * 360 - 180)
        }
        detectTapGestures(onLongPress = { onMapLongClick?.invoke(at(it)) }, onTap = { onMapClick?.invoke(at(it)) })
    }) {
        CompositionLocalProvider(LocalCameraPositionState provides cameraPositionState) { content() }
    }
}

private val LocalCameraPositionState = staticCompositionLocalOf { CameraPositionState() }

/** Web Mercator, as the real map: where position falls, in dp, in a world 256 dp square at zoom 0. */
private fun world(position: LatLng): List<Double> {
    val sinLat = sin(Math.toRadians(position.latitude))
    return listOf((position.longitude + 180) / 360 * 256, (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * 256)
}

/** onClick gets the marker's state: the real Marker can only be made by the renderer. */
@Composable
fun MarkerComposable(
    state: MarkerState,
    anchor: Offset = Offset(0.5f, 1f),
    onClick: (MarkerState) -> Boolean = { false },
    content: @Composable () -> Unit
) {
    val camera = LocalCameraPositionState.current.position
    // The content is measured unbounded, as the real map draws a marker into its own image, and
    // placed so that its anchor sits where state.position falls from the camera's target.
    Layout({ Box(Modifier.testTag("marker").clickable { onClick(state) }) { content() } }) { measurables, constraints ->
        val marker = measurables.single().measure(Constraints())
        // The camera's bearing and tilt are ignored here, while the real map turns and tilts
        // marker positions with them.
        val scale = 2.0.pow(camera.zoom.toDouble())
        val (x, y) = world(state.position).zip(world(camera.target)) { a, b -> ((a - b) * scale).toFloat().dp.toPx() }
        layout(constraints.maxWidth, constraints.maxHeight) {
            marker.place(
                (constraints.maxWidth / 2f + x - anchor.x * marker.width).roundToInt(),
                (constraints.maxHeight / 2f + y - anchor.y * marker.height).roundToInt()
            )
        }
    }
}
