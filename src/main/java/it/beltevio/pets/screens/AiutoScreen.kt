/*
 * Shows a styled map centred on the view model's current location and places one clickable marker
 * per loaded help request; tapping a marker opens that request's detail route. The requests come
 * from viewModel.getRichiesteAiuto and are then read from viewModel.richieste into the local
 * richieste state, which drives the markers. A floating button for adding a request appears only
 * when the view model's canile flag is true or its struttura value is null.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.rememberCameraPositionState
import com.google.maps.android.compose.rememberMarkerState
import it.beltevio.pets.R
import it.beltevio.pets.navigation.Screens
import it.beltevio.pets.ui.theme.violet1
import it.beltevio.pets.ui.theme.white1

@Composable
fun AiutoScreen(navController: NavHostController, viewModel: ViewModel) {
    val coroutineScope = rememberCoroutineScope()

    // The initial block runs only when the state is first remembered, so the camera starts at
    // getCurrentLoc at zoom 12 and does not follow later location changes.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(viewModel.getCurrentLoc(), 12f)
    }
    // Null means nothing has been read yet; null and an empty list are treated alike as not
    // loaded.
    val richieste = remember {
        mutableStateOf<List<RichiestaAiutoModel>?>(null)
    }

    // Loads the help requests only once, when none are loaded yet
    LaunchedEffect(null){
        if(richieste.value.isNullOrEmpty()){
            viewModel.getRichiesteAiuto()
            // The list is read right after the call returns, so it must already be filled by then;
            // if it is still null or empty, no markers appear and the constant key keeps this
            // effect from running again while the screen stays composed.
            richieste.value = viewModel.richieste.value
        }
    }

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val mapSettings = MapUiSettings().copy(
                rotationGesturesEnabled = false,
                zoomControlsEnabled = false,
            )
            val context = LocalContext.current
            // The style is read from the raw resource each time this column recomposes.
            val uiMapStyle = MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle)
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = cameraPositionState,
                properties = MapProperties(
                    isBuildingEnabled = false,
                    isIndoorEnabled = false,
                    isMyLocationEnabled = true,
                    isTrafficEnabled = false,
                    mapStyleOptions = uiMapStyle,
                    mapType = MapType.NORMAL
                ),
                uiSettings = mapSettings
            ){
                // The map call is used only to emit one MapMarker per request, and its resulting
                // list is discarded.
                if(!richieste.value.isNullOrEmpty()){
                    richieste.value?.map{richiesta ->
                        val pos = LatLng(richiesta.lat, richiesta.lng)
                        MapMarker(position = pos, navController, richiesta.id)
                    }
                }
            }
        }
        // The add button shows when canile is true, or when no struttura is set, whatever canile
        // holds.
        if (viewModel.canile.value || viewModel.struttura.value == null) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 30.dp, vertical = 110.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.icon_pets_svg),
                    contentDescription = null,
                    modifier = Modifier
                        .background(violet1, shape = RoundedCornerShape(50.dp))
                        .clickable {
                            navController.navigate(route = Screens.AggiungiRichiesta.route)
                        }
                        .padding(13.dp)
                        .size(36.dp),
                    tint = white1,
                )
            }
        }

    }
}

/**
 * Wraps one request in a map marker whose tap navigates to the detail route with the request id
 * appended; for example, an id of "abc" gives RichiestaDetail.route + "/abc".
 */
@Composable
fun MapMarker(position: LatLng, navController: NavHostController, id: String) {
    // rememberMarkerState keeps the first position it receives at this call site, so a later
    // position passed here does not move the marker.
    val markerState = rememberMarkerState(position = position)
    // The (0.5, 0.5) anchor centres the badge on the coordinate, and returning true from onClick
    // consumes the tap so the map's default marker-click handling does not run.
    MarkerComposable(
        state = markerState,
        anchor = Offset(0.5f, 0.5f),
        onClick = {
            navController.navigate(route = Screens.RichiestaDetail.route + "/" + id)
            true
        },
        content = AiutoScreenComposables.markerBadge
    )
}
