/*
 * Shows the detail page of one struttura. A one-off effect loads the model by id from the view
 * model. When its servizi match an entry of struttureAdozione, the effect also loads the animals
 * that struttura hosts. Both results live in remembered state, so the screen shows the splash
 * first, recomposes once the struttura arrives, and recomposes again if the animal list fills in.
 * The loaded page is one vertically scrolling column of header, chips, tappable contact rows that
 * hand geo, tel and mailto URIs to the platform, optional social links and animal cards.
 * PhotoGalleryStruttura closes the page and keeps its own viewer state.
 */
package it.beltevio.pets.screens

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BackHand
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavHostController
import it.beltevio.pets.R
import it.beltevio.pets.ui.theme.violet2
import it.beltevio.pets.utils.getStrutturaDescription
import it.beltevio.pets.utils.struttureAdozione

/**
 * Every access to the model below uses !! because this branch runs only after the null check on
 * struttura. The id parameter goes to the gallery, while the header image path uses the loaded
 * model's own id field.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StrutturaDetailScreen(id : String, viewModel: ViewModel, navController: NavHostController)
{
    // Null means the model is not loaded yet. The splash branch below depends on this, so the
    // state must start as null.
    val struttura = remember { mutableStateOf<StrutturaModel?>(null) }
    // Starts empty so the adoption section stays hidden until the effect assigns a non-empty list.
    val animali = remember { mutableStateOf<List<AnimaleModel>>(listOf()) }

    // A constant key makes the effect run once when the screen enters composition and not again on
    // recomposition. The suspending calls run inside its coroutine.
    LaunchedEffect(null)
    {
        // getStruttura is awaited first because the adoption check below reads both servizi and
        // uid from its result.
        struttura.value = viewModel.getStruttura(id)
        // A struttura that can't be found takes the user back where they came from.
        if (struttura.value == null) navController.popBackStack()

        // Lowercasing both sides makes the match ignore case, so a servizio stored as "ABC" still
        // matches an entry "abc". A null servizi list gives null here, and then no animals are
        // loaded.
        val servizi = struttura.value?.servizi?.map { it.lowercase() }
        // The condition is true as soon as any one entry of struttureAdozione is among the
        // servizi. List.contains compares whole strings, not substrings.
        if (servizi != null && struttureAdozione.any { servizi.contains(it.lowercase()) })
            // The !! holds because servizi can be non-null only when struttura.value was non-null.
            animali.value = viewModel.getAnimaliStruttura(struttura.value!!.uid)
    }

    // Read during composition because LocalUriHandler is a composition local. The click lambdas
    // below capture this value.
    val uriHandler = LocalUriHandler.current

    // The splash stays up until getStruttura returns a non-null model.
    if (struttura.value == null)
        SplashScreen(true)
    else
    {
        // The whole page scrolls vertically. The padded column and the gallery row are stacked
        // inside it, so the gallery is not narrowed by the 16dp padding.
        Column(Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()))
        {
            Column(
                Modifier.fillMaxSize().padding(16.dp)
            )
            {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    // Photo slot 0 doubles as the header image, clipped to a 90dp rounded square.
                    ImageCache(
                        path = "strutture/" + struttura.value?.id + "/0",
                        modifier = Modifier
                            .size(90.dp)
                            .clip(RoundedCornerShape(20.dp)),
                        fullscreen = false
                    )

                    // A transparent Divider serves as a fixed spacer here and throughout the file.
                    // It uses width for gaps in a Row and thickness for gaps in a Column.
                    Divider(color = Color.Transparent, modifier = Modifier.width(20.dp))

                    Column()
                    {
                        Text(
                            text = struttura.value!!.nome,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Start
                        )

                        Divider(color = Color.Transparent, thickness = 5.dp)

                        Text(
                            text = getStrutturaDescription(struttura.value!!.servizi!!.toList()),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    }
                }

                Divider(color = Color.Transparent, thickness = 40.dp)

                Column(
                    Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start
                )
                {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        Icon(
                            imageVector = Icons.Rounded.BackHand,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(6.dp)
                                .size(26.dp),
                            tint = violet2
                        )

                        Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))

                        // Setting maxItemsInEachRow to Int.MAX_VALUE leaves wrapping to the
                        // available width alone. Chips move to a new line only when they no longer
                        // fit.
                        FlowRow(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                            verticalArrangement = Arrangement.Top,
                            maxItemsInEachRow = Int.MAX_VALUE
                        )
                        {
                            // map is used only to emit one chip per servizio, and the list it
                            // returns is discarded. capitalize upper-cases just the first
                            // character, so "abc" shows as "Abc".
                            struttura.value!!.servizi!!.map {
                                Text(
                                    text = it.capitalize(),
                                    modifier = Modifier
                                        .background(violet2, RoundedCornerShape(8.dp))
                                        .padding(horizontal = 5.dp, vertical = 3.dp),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Start
                                )
                            }
                        }
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        Icon(
                            imageVector = Icons.Rounded.Info,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(6.dp)
                                .size(26.dp),
                            tint = violet2
                        )

                        Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))

                        // The two tipologia chips are independent, so both, one or neither can
                        // show. The 5dp gap is emitted only together with the first chip.
                        if (struttura.value!!.tipologiaservizi.contains("loco")) {
                            Text(
                                text = "Servizi in loco",
                                modifier = Modifier
                                    .background(violet2, RoundedCornerShape(8.dp))
                                    .padding(horizontal = 5.dp, vertical = 3.dp),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Start
                            )
                            Divider(color = Color.Transparent, modifier = Modifier.width(5.dp))
                        }

                        if (struttura.value!!.tipologiaservizi.contains("online"))
                        {
                            Text(
                                text = "Servizi online",
                                modifier = Modifier
                                    .background(violet2, RoundedCornerShape(8.dp))
                                    .padding(horizontal = 5.dp, vertical = 3.dp),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Start
                            )
                        }
                    }

                    // The whole row is the tap target and hands a geo URI to the platform, so a
                    // maps app can open the place.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The address is encoded for the query, so "Via Roma 1" at 45.1, 9.2
                            // gives "geo:45.1,9.2?q=Via%20Roma%201".
                            uriHandler.openUri("geo:${struttura.value!!.lat},${struttura.value!!.lng}?q=${Uri.encode(struttura.value!!.indirizzo)}")
                        },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        Icon(
                            imageVector = Icons.Rounded.Place,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(6.dp)
                                .size(26.dp),
                            tint = violet2
                        )

                        Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))

                        Text(
                            text = struttura.value!!.indirizzo,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The phone number is inserted as stored, with no encoding, so the
                            // dialer receives the same text the row displays.
                            uriHandler.openUri("tel:${struttura.value!!.telefono}")
                        },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        Icon(
                            imageVector = Icons.Rounded.Call,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(6.dp)
                                .size(26.dp),
                            tint = violet2
                        )

                        Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))

                        Text(
                            text = struttura.value!!.telefono,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // Follows the phone row's pattern, with a mailto URI built from the
                            // stored address.
                            uriHandler.openUri("mailto:${struttura.value!!.email}")
                        },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {
                        Icon(
                            imageVector = Icons.Rounded.Email,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(6.dp)
                                .size(26.dp),
                            tint = violet2
                        )

                        Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))

                        Text(
                            text = struttura.value!!.email,
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    }

                    // The social row appears only when at least one handle is non-empty. Each icon
                    // inside has its own check, so an empty handle never produces a link.
                    if (struttura.value!!.instagram != "" || struttura.value!!.facebook != "" ||
                        struttura.value!!.youtube != "" || struttura.value!!.linkedin != "")
                    {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        )
                        {
                            if (struttura.value!!.instagram != "")
                            {
                                // clickable comes after padding and size, so only the 26dp icon
                                // reacts to taps, not its 6dp padding.
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.instagram),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .size(26.dp)
                                        .clickable {
                                            // The handle is appended unencoded as the last path
                                            // segment of the profile address, so "abc" opens the
                                            // profile named abc.
                                            uriHandler.openUri("https://www.instagram.com/${struttura.value!!.instagram}")
                                        },
                                    tint = violet2
                                )

                                Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))
                            }

                            if (struttura.value!!.facebook != "")
                            {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.facebook),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .size(26.dp)
                                        .clickable {
                                            uriHandler.openUri("https://www.facebook.com/${struttura.value!!.facebook}")
                                        },
                                    tint = violet2
                                )

                                Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))
                            }

                            if (struttura.value!!.youtube != "")
                            {
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.youtube),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .size(26.dp)
                                        .clickable {
                                            // YouTube handles go under the /c/ path and LinkedIn
                                            // ones under /in/, so each field must hold only the
                                            // name segment, not a full address.
                                            uriHandler.openUri("https://www.youtube.com/c/${struttura.value!!.youtube}")
                                        },
                                    tint = violet2
                                )

                                Divider(color = Color.Transparent, modifier = Modifier.width(10.dp))
                            }

                            if (struttura.value!!.linkedin != "")
                            {
                                // The LinkedIn icon has no trailing spacer because it is always
                                // the last icon in the row.
                                Icon(
                                    imageVector = ImageVector.vectorResource(R.drawable.linkedin),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .size(26.dp)
                                        .clickable {
                                            uriHandler.openUri("https://www.linkedin.com/in/${struttura.value!!.linkedin}")
                                        },
                                    tint = violet2
                                )
                            }
                        }
                    }

                    // The adoption section needs a non-empty list. Only the effect above can
                    // supply one, and only after the servizi match.
                    if (animali.value.isNotEmpty())
                    {
                        Divider(color = Color.Transparent, thickness = 20.dp)
                        Text(
                            text = "Cercano una casa",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center
                        )
                        Divider(color = Color.Transparent, thickness = 10.dp)
                        animali.value.map {
                            // Each card gets the struttura uid along with the navigation
                            // controller.
                            CardAnimale(it, navController, struttura.value!!.uid)
                        }
                        Divider(color = Color.Transparent, thickness = 20.dp)
                    }
                }
            }

            // The gallery sits outside the padded column, so its tiles are sized from the full
            // screen width and can fill it edge to edge.
            Row(
                Modifier.horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.Top
            )
            {
                PhotoGalleryStruttura(id)
            }

            Divider(color = Color.Transparent, thickness = 32.dp)

        }
    }
}

/**
 * Shows five fixed photo slots for a struttura as a three-column grid and opens a tapped slot in a
 * dialog. viewImage holds the tapped slot name. Whether it is null alone decides whether the
 * dialog is shown, and every tap or dismissal acts only on that state.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
fun PhotoGalleryStruttura(id: String)
{
    var viewImage by remember { mutableStateOf<String?>(null) }

    Column(Modifier.fillMaxWidth())
    {
        // With at most three items per row, the five slots lay out as a row of three and a row of
        // two.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            maxItemsInEachRow = 3
        )
        {
            // Slot names are fixed, so the grid always asks ImageCache for paths 0 through 4 under
            // this id.
            listOf("0","1","2","3","4").map {
                // Tile width is one third of the screen width, computed as a float. A 360dp screen
                // gives 120dp tiles and a 400dp screen about 133.33dp tiles, and aspectRatio(1f)
                // makes each tile square. Inside onClick, it still refers to the slot name from
                // map, since that lambda takes no parameter. The empty onLongClick takes long
                // presses and does nothing with them.
                ImageCache(
                    path = "strutture/${id}/$it",
                    modifier = Modifier
                        .width((LocalConfiguration.current.screenWidthDp.toFloat() / 3).dp)
                        .aspectRatio(1f).combinedClickable(onLongClick = {}, onClick = { viewImage = it }),
                    fullscreen = true
                )
            }
        }

        if (viewImage != null)
        {
            // Dismissing the dialog or tapping the image clears viewImage, which removes the
            // dialog on the next recomposition.
            Dialog(onDismissRequest = { viewImage = null })
            {
                // ContentScale.Fit scales the picture to fit inside the dialog without cropping
                // it.
                ImageCache(
                    modifier = Modifier.combinedClickable { viewImage = null },
                    path = "strutture/${id}/$viewImage",
                    contentScale = ContentScale.Fit,
                    fullscreen = true
                )
            }
        }
    }
}
