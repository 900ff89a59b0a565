/*
 * Builds the form for a help request about a lost animal. The user picks one of
 * `viewModel.animali`, drags the map until the pin marks the loss spot, and writes notes. The
 * selected animal, the note text, the `loading` flag, the column-scroll flag and the map camera
 * are all kept as remembered state in this one composable. Pressing the button reads the camera's
 * centre, passes it with the animal id and notes to `viewModel.uploadRichiestaAiuto`, and then
 * pops this screen off the navigation stack. Touching the map turns off the column's scrolling, so
 * dragging pans the map instead of the form.
 */
package it.beltevio.pets.screens

import android.view.MotionEvent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState

import it.beltevio.pets.R
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputSelectAnimale
import it.beltevio.pets.components.InputTextArea
import it.beltevio.pets.components.Label
import it.beltevio.pets.navigation.Screens
import it.beltevio.pets.ui.theme.red1

import kotlinx.coroutines.launch

/**
 * The opt-in is needed for `pointerInteropFilter`, an experimental Compose UI API used on the map
 * below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AggiungiRichiestaScreen(navController: NavHostController, viewModel: ViewModel) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()
    // Starts as null. The send button's enabled condition requires a selection, and the click
    // handler reads it with `!!`.
    var animale: AnimaleModel? by remember {
        mutableStateOf(null)
    }
    var note : String by remember {
        mutableStateOf("")
    }

    // This block runs only when the camera state is first created. It centres the map on
    // `viewModel.getCurrentLoc()` at zoom 12, and later location updates do not move it.
    val camera = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(viewModel.getCurrentLoc(), 12f)
    }
    // Set to true for the length of the upload. The button's enabled condition checks it, so a
    // second press while a request is in progress has no effect.
    var loading : Boolean by remember {
        mutableStateOf(false)
    }

    // Passed as the `enabled` argument of `verticalScroll`. While it is false the column ignores
    // scroll gestures but keeps its current offset.
    var columnEnabled by remember { mutableStateOf(true) }

    // Column scrolling follows the map: allowed again only while the camera is not moving
    LaunchedEffect(camera.isMoving) {
        columnEnabled = !camera.isMoving
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState(), columnEnabled)
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Richiesta aiuto",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )

        Divider(color = Color.Transparent, thickness = 30.dp)

        val animali = viewModel.animali.value

        // The current value of `animale` is passed back in so the dropdown shows the selection,
        // and the callback replaces it on every pick.
        InputSelectAnimale(
            "Quale animale hai smarrito?",
            animali,
            { animale = it },
            animale,
        )
        Divider(color = Color.Transparent, thickness = 5.dp)
        Text(
            "Aggiungi un animale",
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.75f)
                .padding(0.dp, 0.dp, 10.dp, 0.dp)
                .clickable {
                    // Leaves this form to create a new animal.
                    navController.navigate(Screens.AggiungiAnimale.route)
                },
            fontSize = 13.sp,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.End,
        )

        Divider(color = Color.Transparent, thickness = 5.dp)

        Label("Sposta la mappa per selezionare il punto di smarrimento")
        // The Box stacks the pin icon on top of the map. Both are centred, so the pin always marks
        // the camera target that is sent on submit.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(250.dp)
        ) {
            GoogleMap(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(20.dp))
                    // Touching the map stops the column from scrolling so the map can be dragged
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            // Only DOWN and UP return false; every other action returns true. Both
                            // set column scrolling off. It comes back through the effect above once
                            // the camera stops moving, or through onMapClick and onMapLongClick
                            // below when a tap or a long press leaves the camera where it was.
                            MotionEvent.ACTION_DOWN -> {
                                columnEnabled = false
                                return@pointerInteropFilter false
                            }
                            MotionEvent.ACTION_UP -> {
                                columnEnabled = false
                                return@pointerInteropFilter false
                            }
                        }
                        true
                    },
                cameraPositionState = camera,
                properties = MapProperties(
                    isMyLocationEnabled = true,
                    mapStyleOptions = MapStyleOptions.loadRawResourceStyle(
                        context,
                        R.raw.mapstyle
                    ),
                    mapType = MapType.NORMAL
                ),
                uiSettings = MapUiSettings().copy(
                    rotationGesturesEnabled = false,
                    zoomControlsEnabled = false
                ),
                onMapClick = { columnEnabled = true },
                onMapLongClick = { columnEnabled = true }
            )
            // The 50dp icon is raised by 25dp, half its size. This puts its bottom tip, not its
            // middle, on the map's centre point.
            Icon(
                Icons.Rounded.Place,
                contentDescription = null,
                modifier = Modifier
                    .size(50.dp)
                    .align(Alignment.Center)
                    .offset(0.dp, (-25).dp),
                tint = red1)
        }

        Divider(color = Color.Transparent, thickness = 5.dp)

        InputTextArea(
            "Aggiungi tutti i dettagli che possono essere utili agli altri utenti",
            "Note",
            { note = it },
            note,
        )

        Divider(color = Color.Transparent, thickness = 15.dp)

        // The coroutine runs in the composition's scope, so it is cancelled if this screen leaves
        // composition. The steps run in order: mark loading, read the camera, upload, pop back,
        // clear loading.
        ButtonPrimary({
                       coroutineScope.launch {
                           loading = true
                           // The coordinates are read at press time, not stored while panning. For
                           // example, if the pin sits on 45.46, 9.19 when pressed, those two
                           // values are sent.
                           val lat = camera.position.target.latitude
                           val lng = camera.position.target.longitude
                           val animaleId: String = animale!!.id
                           viewModel.uploadRichiestaAiuto(lat, lng, animaleId, note)
                           // Navigation happens only after `uploadRichiestaAiuto` returns. If that
                           // call throws, the coroutine ends here and `loading` stays true.
                           navController.popBackStack()
                           loading = false
                       }
        }, "Invia richiesta", animale != null && note.isNotEmpty() && !loading)
    }
}
