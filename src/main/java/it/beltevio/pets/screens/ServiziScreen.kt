/*
 * Shows the list of facilities (strutture) with service filters, or a map of them, and a round
 * floating button switches between the two views. The facilities are fetched once through the
 * ViewModel and copied into local state, which both views read. The selected filters are one
 * snapshot list. FilterButton reads it to pick its colours, the quick row and the bottom sheet
 * both toggle it, and the list loop reads it to hide cards. Cards and map markers both navigate to
 * the StrutturaDetail route with the facility id appended.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FilterList
import androidx.compose.material.icons.rounded.List
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Pets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
import it.beltevio.pets.ui.theme.Black1
import it.beltevio.pets.ui.theme.Black2
import it.beltevio.pets.ui.theme.Violet1
import it.beltevio.pets.ui.theme.Violet2
import it.beltevio.pets.ui.theme.White1
import it.beltevio.pets.utils.getStrutturaDescription
import it.beltevio.pets.utils.haveCommonElements
import it.beltevio.pets.utils.serviziAnimali
import it.beltevio.pets.utils.serviziAnimaliMin

/**
 * ModalBottomSheet and rememberModalBottomSheetState come from the experimental Material3 API, and
 * FlowRow comes from ExperimentalLayoutApi, so both opt-ins are needed here.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ServiziScreen(navController: NavHostController, viewModel: ViewModel){
    // Null means nothing has been loaded yet. Null and an empty list are handled the same way: the
    // list shows the empty message and the map draws no markers.
    val strutture = remember { mutableStateOf<List<StrutturaModel>?>(null) }

    // This is remembered at screen level rather than inside the map branch, so the camera keeps
    // its position across list/map toggles. The initial target is read from getCurrentLoc only
    // once, at zoom 12.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(viewModel.getCurrentLoc(), 12f)
    }


    // The constant key makes this run once when the screen enters composition. viewModel.strutture
    // is read a single time right after getStrutture, and later changes to it are not copied into
    // the local state.
    LaunchedEffect(null) {
        if (strutture.value.isNullOrEmpty()) {
            viewModel.getStrutture()
            strutture.value = viewModel.strutture.value
        }
    }

    // True shows the list and false shows the map. Plain remember means the choice is lost if the
    // screen leaves composition.
    var listVisible by remember {
        mutableStateOf(true)
    }

    // The sheet below is composed only while this is true. Dismissing the sheet resets it.
    var filterSheet by remember {
        mutableStateOf(false)
    }

    val sheetState = rememberModalBottomSheetState()
    // Holds lowercase service names. Because it is a snapshot list, each add or remove recomposes
    // the buttons and the card list. An empty list means no filtering.
    val filters = remember {
        mutableStateListOf<String>()
    }

    if(listVisible) {

        // The Box stacks the scrolling content, the floating map button and the filter sheet.
        // Children declared later are drawn on top.
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = "Strutture",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center
                )

                Divider(color = Color.Transparent, thickness = 10.dp)

                if (strutture.value.isNullOrEmpty()) {
                    Text(
                        text = "Al momento non sono presenti strutture",
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(0.75f),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                } else {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Row(
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            // The value is lowercased and only the label is capitalised. A service
                            // that appears in both serviziAnimaliMin and serviziAnimali therefore
                            // maps to the same entry in filters, and selecting it in either place
                            // highlights it in both.
                            for (servizio in serviziAnimaliMin) {

                                val value = servizio.lowercase()

                                // The click toggles the value: it is removed if present and added
                                // if absent, so the same value never appears twice in filters.
                                FilterButton(label = servizio.capitalize(), value, filters) {
                                    if (filters.contains(value)) {
                                        filters.remove(value)
                                    } else {
                                        filters.add(value)
                                    }
                                }
                            }
                        }

                        // Opens the filter sheet. It turns Violet2 whenever any filter is active,
                        // including filters chosen only inside the sheet that have no quick
                        // button.
                        Button(
                            onClick = {
                                filterSheet = true
                            },
                            modifier = Modifier.defaultMinSize(1.dp, 1.dp), // Set minimum size to 1dp
                            shape = RoundedCornerShape(8.dp),
                            border = BorderStroke(1.dp, if (filters.isEmpty()) White1 else Violet2),
                            colors = ButtonDefaults.buttonColors(if (filters.isEmpty()) Black1 else Violet2),
                            contentPadding = PaddingValues(8.dp, 6.dp)
                        ) {
                            Icon(modifier = Modifier.size(13.dp), imageVector = Icons.Rounded.FilterList, contentDescription = null,  tint = Color.White)
                        }

                    }

                    Divider(color = Color.Transparent, thickness = 20.dp)

                    // This branch is reached only when strutture.value is non-null and non-empty,
                    // which the !! relies on.
                    for (struttura in strutture.value!!) {
                        // A card is skipped only when at least one filter is selected and
                        // haveCommonElements returns false for its servizi. With no filters
                        // selected, every facility is shown.
                        if(!haveCommonElements(struttura.servizi, filters) && filters.isNotEmpty()) continue
                        CardStruttura(struttura, navController)
                    }

                    Divider(color = Color.Transparent, thickness = 80.dp)
                }
            }

            // Arrangement.Bottom with Alignment.End and 110dp of vertical padding pins the button
            // near the bottom-right corner, above the scrolling list.
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 30.dp, vertical = 110.dp),
                verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.End){

                Icon(modifier = Modifier
                    .background(Violet1, RoundedCornerShape(50.dp))
                    .clickable {
                        // Leaving this branch drops the list's remembered scroll state, so the
                        // list starts at the top when it is shown again.
                        listVisible = false
                    }
                    .padding(13.dp)
                    .size(36.dp),imageVector = Icons.Rounded.Map, contentDescription = null, tint = White1)

            }

            // The sheet offers the full serviziAnimali list but writes to the same filters list as
            // the quick row. Its selections take effect on the cards behind it straight away.
            if(filterSheet) {
                ModalBottomSheet(
                    onDismissRequest = {
                        filterSheet = false
                    },
                    sheetState = sheetState,
                    containerColor = Black2
                ) {

                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){

                        Text(
                            text = "Servizi",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start
                        )

                        Divider(color = Color.Transparent, thickness = 10.dp)

                        FlowRow(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalArrangement = Arrangement.Top) {

                            for (servizio in serviziAnimali) {

                                val value = servizio.lowercase()

                                FilterButton(label = servizio.capitalize(), value, filters) {
                                    if (filters.contains(value)) {
                                        filters.remove(value)
                                    } else {
                                        filters.add(value)
                                    }
                                }
                            }
                        }

                    }

                }
            }

        }

    } else{
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

            Column(modifier = Modifier
                .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.CenterHorizontally){

                // The style is loaded from the raw resource each time this branch recomposes.
                val mapStyleOption = MapStyleOptions.loadRawResourceStyle(LocalContext.current, R.raw.mapstyle)
                // With isMyLocationEnabled set, the Maps SDK requires location permission to be
                // granted before the map is shown. Rotation gestures and the zoom buttons are
                // turned off.
                GoogleMap(modifier = Modifier.fillMaxSize(),
                    cameraPositionState = cameraPositionState,
                    properties = MapProperties(
                        isMyLocationEnabled = true,
                        mapType = MapType.NORMAL,
                        mapStyleOptions = mapStyleOption
                    ),
                    uiSettings = MapUiSettings().copy(
                        rotationGesturesEnabled = false,
                        zoomControlsEnabled = false
                    )
                ) {
                    // Markers do not use filters, so every loaded facility appears on the map
                    // whatever is selected in the list view.
                    if(!strutture.value.isNullOrEmpty()){
                        for(struttura in strutture.value!!){
                            val region = LatLng(struttura.lat, struttura.lng)
                            MapMarkerStruttura(region, navController, struttura.id)
                        }
                    }
                }
            }

            Column(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 30.dp, vertical = 110.dp),
                verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.End){

                Icon(modifier = Modifier
                    .background(Violet1, RoundedCornerShape(50.dp))
                    .clickable {
                        // Returns to the list. The camera state lives at screen level, so the map
                        // reopens where it was left.
                        listVisible = true
                    }
                    .padding(13.dp)
                    .size(36.dp),imageVector = Icons.Rounded.List, contentDescription = null, tint = White1)

            }

        }
    }
}

/**
 * Only reads filters to colour itself. Any change to the list is left to onClick, so the caller
 * decides how toggling works.
 */
@Composable
fun FilterButton(label: String, value: String, filters : MutableList<String>, onClick: () -> Unit) {

    val button_background = if (filters.contains(value)) Violet2 else Black1
    val button_border = if (filters.contains(value)) Violet2 else White1

    Button(
        onClick = { onClick() },
        modifier = Modifier.defaultMinSize(1.dp, 1.dp), // Set minimum size to 1dp
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, button_border),
        colors = ButtonDefaults.buttonColors(button_background),
        contentPadding = PaddingValues(8.dp, 6.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(0.dp),
            color = White1,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }

}

/**
 * The anchor (0.5, 0.5) centres the icon on the coordinate. The position is used to create the
 * remembered marker state when this call site is first composed.
 */
@Composable
fun MapMarkerStruttura(position: LatLng, navController: NavHostController, id: String){

    // Returning true marks the click as consumed, so the map does not run its default marker
    // behaviour before navigating.
    MarkerComposable(state = rememberMarkerState(position = position), anchor = Offset(0.5f, 0.5f),
        onClick = {
        navController.navigate(Screens.StrutturaDetail.route + "/$id")
        true
    } ) {



        Box(modifier = Modifier

            .fillMaxSize()
            .padding(3.dp), contentAlignment = Alignment.Center){


            // The background covers the full 20dp, and the 4dp padding on each side leaves 12dp
            // for the paw glyph. The border is applied after the padding, so it surrounds only
            // that inner area.
            Icon(modifier = Modifier
                .size(20.dp)
                .background(Violet1, RoundedCornerShape(50.dp))
                .padding(4.dp)
                .border(1.5.dp, Violet1, RoundedCornerShape(50.dp)),imageVector = Icons.Rounded.Pets, contentDescription = null, tint = White1 )
        }


    }

}

/**
 * Clicking the card navigates to the detail route for struttura.id. The subtitle is built by
 * getStrutturaDescription from the facility's servizi.
 */
@Composable
fun CardStruttura(struttura: StrutturaModel, navController: NavHostController) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(White1, RoundedCornerShape(30.dp))
            .padding(14.dp)
            .clickable {
                // clickable comes after background and padding, so only the area inside the 14dp
                // padding reacts to taps.
                navController.navigate(Screens.StrutturaDetail.route + "/${struttura.id}")
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image path is built from the facility id with the fixed suffix 0. ImageCache is
        // given fullscreen = false here.
        ImageCache(
            path = "strutture/${struttura.id}/0",
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(23.dp)),
            fullscreen = false
        )

        // A transparent Divider given only a width serves as a 20dp horizontal gap between the
        // image and the text.
        Divider(color = Color.Transparent, modifier = Modifier.width(20.dp))

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = struttura.nome,
                modifier = Modifier.fillMaxWidth(),
                color = Black1,
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )

            Text(
                text = getStrutturaDescription(struttura.servizi),
                modifier = Modifier.fillMaxWidth(),
                color = Black1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        }
    }
    // Each card emits its own 10dp spacer after the Row, so consecutive cards in the caller's
    // column are separated without any spacing logic in the loop.
    Divider(color = Color.Transparent, thickness = 10.dp)
}
