/*
 * Builds the user's profile screen in Compose and the two card rows it reuses for requests and
 * pets. ProfiloScreen reads user info, pets, the user's own requests and the canile and struttura
 * flags from the view model on each composition, then shows sections depending on what those hold.
 * It keeps three pieces of local state: a copy of the marketing flag, the profile picture Uri, and
 * whether the logout dialog is open. Picking an image goes from the system content picker, through
 * a coroutine, to uploadPropic. A one-time effect fetches the stored picture URL on entry.
 * CardSegnalazione and CardAnimale each render one tappable row that navigates to a detail route
 * built from ids.
 */
package it.beltevio.pets.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.icons.rounded.AddCircle
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonSecondary
import it.beltevio.pets.navigation.Screens
import it.beltevio.pets.ui.theme.black1
import it.beltevio.pets.ui.theme.violet1
import it.beltevio.pets.ui.theme.violet2
import it.beltevio.pets.ui.theme.white1
import it.beltevio.pets.utils.formatDateString
import kotlinx.coroutines.launch

/**
 * Sections appear or hide according to view-model values read at the top, so one recomposition can
 * show or hide several sections at once.
 */
@Composable
fun ProfiloScreen(navController: NavHostController, viewModel: ViewModel) {
    // The scope is tied to this composition, so coroutines started from the picker result, the
    // switch or the dialog are cancelled once the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val userInfo = viewModel.userInfo.value
    // remember has no key, so this copy is set from userInfo only on the first composition; later
    // changes to userInfo do not reset it, and the switch shows this local copy instead.
    val marketing = remember {
        mutableStateOf(userInfo?.marketing)
    }
    val animali = viewModel.animali.value
    val richiesteMie = viewModel.richiesteMie.value
    val context = LocalContext.current
    // Null means no picture URL is known yet, which selects the camera placeholder branch below; a
    // non-null value only chooses the branch and is not itself drawn.
    val propic = remember {
        mutableStateOf<Uri?>(null)
    }
    // GetContent hands back null when the user cancels the picker, and the let below then skips
    // the upload entirely.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            // The upload is given the propic state and the userInfo captured in this composition,
            // so it works on the same state object the picture branch reads.
            coroutineScope.launch {
                uploadPropic(context, uri, viewModel, propic, userInfo)
            }
        }
    }

    // A constant key makes this effect run once when the screen enters composition and not again
    // on recompositions; it uses the userInfo value present at that moment.
    LaunchedEffect(null) {
        // If uid is null, the template yields the literal path "users/propic/null".
        val filepath = "users/propic/${userInfo?.uid}"
        propic.value = viewModel.getImageUrl(filepath)

    }

    val logoutState = remember {
        mutableStateOf(false)
    }

    // verticalScroll comes before padding, so the 32dp inset sits inside the scrolled content and
    // scrolls with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(32.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Profilo",
                fontSize = 32.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )
            Icon(
                imageVector = Icons.Rounded.Edit,
                contentDescription = null,
                modifier = Modifier
                    .clickable { navController.navigate(route = Screens.EditProfile.route) }
                    .size(30.dp),
                tint = white1
            )
        }
        // Transparent dividers serve as fixed spacers throughout, because the Column has no
        // spacing arrangement of its own.
        Divider(color = Color.Transparent, thickness = 30.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches open the same image picker on tap, so a picture can be set the first
            // time or replaced later.
            if (propic.value == null) {
                Box(modifier = Modifier
                    .size(90.dp)
                    .background(color = violet1, CircleShape)
                    .clickable {
                        launcher.launch("image/*")
                    },
                    contentAlignment = Alignment.TopStart) {
                    Icon(
                        imageVector = Icons.Outlined.PhotoCamera,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .align(Alignment.Center)
                            .alpha(0.75f),
                        tint = white1
                    )
                }
            } else {
                // This path must match the one fetched in the effect above so the cached image and
                // the URL lookup refer to the same stored file.
                val filepath = "users/propic/${userInfo?.uid}"
                ImageCache(
                    path = filepath,
                    modifier = Modifier
                        .size(90.dp)
                        .clip(CircleShape)
                        .clickable { launcher.launch("image/*") },
                    fullscreen = false)

            }
            Divider(modifier = Modifier.width(20.dp), color = Color.Transparent)
            Column() {
                Text(
                    text = "${userInfo?.name} ${userInfo?.surname}",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Start
                )
                Divider(color = Color.Transparent, thickness = 5.dp)
                Text(
                    text = userInfo?.email.toString(),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start
                )
            }
        }
        Divider(color = Color.Transparent, thickness = 40.dp)
        // The header shows whenever the list is non-empty, yet requests whose animal is missing
        // from animali are skipped, so the header can appear with no cards under it.
        if (richiesteMie.isNotEmpty()) {
            Text(
                text = "Le mie segnalazioni",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )
            Divider(color = Color.Transparent, thickness = 10.dp)
            // Each request does a linear search of animali, so the cost is requests × pets on
            // every recomposition.
            richiesteMie.forEach { richiesta ->
                val animale = animali.find { it.id == richiesta.idanimale }
                if (animale != null) {
                    CardSegnalazione(richiesta = richiesta, animale = animale, navController = navController)
                }
            }
            Divider(color = Color.Transparent, thickness = 20.dp)
        }
        // The section hides only when struttura is set and canile is false; for example
        // canile=false and struttura=null shows it, and canile=true shows it whatever struttura
        // holds.
        if (viewModel.canile.value || viewModel.struttura.value == null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "I miei animali",
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Start
                )
                Divider(modifier = Modifier.width(10.dp), color = Color.Transparent)
                Icon(
                    imageVector = Icons.Rounded.AddCircle,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { navController.navigate(route = Screens.AggiungiAnimale.route) }
                        .size(30.dp),
                    tint = violet2
                )
            }

            Divider(color = Color.Transparent, thickness = 10.dp)
            // An empty list shows a hint text in place of cards, so the section is never blank.
            if (animali.isNotEmpty()) {
                // padroneid is passed as null here, which becomes the last segment of the detail
                // route.
                animali.forEach { animale ->
                    CardAnimale(animale = animale, navController = navController, padroneid = null)
                }
            } else {
                Text(
                    text = "Aggiungi un nuovo animale",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start
                )
            }
            Divider(color = Color.Transparent, thickness = 20.dp)
        }
        Text(
            text = "Impostazioni",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Profilazione marketing",
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )

            // Comparing with true treats a null marketing value as off. The change handler does
            // not set marketing itself; it passes the state to updateMarketing, so the switch
            // keeps its old position until that state changes.
            Switch(
                checked = marketing.value == true,
                onCheckedChange = { newValue ->
                    coroutineScope.launch {
                        updateMarketing(viewModel, newValue, marketing)
                    }

                })
        }
        Divider(color = Color.Transparent, thickness = 0.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { navController.navigate(route = Screens.Assistenza.route) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Assistenza",
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
            Icon(
                imageVector = Icons.Rounded.ChevronRight,
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp),
                tint = white1
            )
        }
        // The public-profile entry appears only when struttura is non-null, the opposite of the
        // case that hides the pets section.
        if (viewModel.struttura.value != null) {
            Divider(color = Color.Transparent, thickness = 15.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { navController.navigate(route = Screens.EditProfiloStruttura.route) },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Modifica profilo pubblico",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start
                )
                Icon(
                    imageVector = Icons.Rounded.ChevronRight,
                    contentDescription = null,
                    modifier = Modifier
                        .size(22.dp),
                    tint = white1
                )
            }
        }
        Divider(color = Color.Transparent, thickness = 15.dp)
        Row(
            modifier = Modifier.fillMaxWidth().clickable { navController.navigate(route = Screens.ChangePassword.route) },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Modifica password",
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
            Icon(
                imageVector = Icons.Rounded.ChevronRight,
                contentDescription = null,
                modifier = Modifier
                    .size(22.dp),
                tint = white1
            )
        }

        Divider(color = Color.Transparent, thickness = 20.dp)
        // The button only raises the flag; the dialog below appears on the following
        // recomposition.
        ButtonSecondary(onClick = { logoutState.value = true }, text = "Disconnettiti")


        Divider(color = Color.Transparent, thickness = 70.dp)
        // Tapping outside or pressing back clears the flag through onDismissRequest, while the two
        // buttons go through their own helpers.
        if (logoutState.value) {
            AlertDialog(
                onDismissRequest = {
                    logoutState.value = false
                },
                confirmButton = {
                    Text(
                        text = "Disconnettiti",
                        modifier = Modifier.clickable { ProfiloScreenSignOutClick(coroutineScope, viewModel)() },
                        color = black1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                },
                dismissButton = {
                    Text(
                        text = "Annulla",
                        modifier = Modifier.clickable { ProfiloScreenClosePopupClick(coroutineScope, logoutState)() },
                        color = black1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                },
                title = {
                    Text(
                        text = "Disconnettiti",
                        modifier = Modifier.fillMaxWidth(),
                        color = black1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                },
                text = {
                    Text(
                        text = "Sei sicuro?",
                        modifier = Modifier.fillMaxWidth(),
                        color = black1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }
            )
        }
    }

}

/**
 * Renders one request as a white rounded row with the animal's first image, its name and the
 * formatted request date, and opens RichiestaDetail/<request id> on tap. The image path uses the
 * request's idanimale, so it matches the animal that was passed in only because the caller looked
 * that animal up by the same id.
 */
@Composable
fun CardSegnalazione(richiesta: RichiestaAiutoModel, animale: AnimaleModel, navController: NavHostController) {

    // clickable comes after padding, so only the area inside the 14dp inset reacts to taps, while
    // the white background covers the whole row.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(white1, shape = RoundedCornerShape(30.dp))
        .padding(14.dp)
        .clickable { navController.navigate(route = "${Screens.RichiestaDetail.route}/${richiesta.id}") },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // Index 0 selects the first stored image of that animal.
        val filepath = "animali/${richiesta.idanimale}/0"
        ImageCache(
            path = filepath,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(23.dp)),
            fullscreen = false)
        Divider(modifier = Modifier.width(20.dp), color = Color.Transparent)
        Column() {
            Text(
                text = animale.nome,
                modifier = Modifier.fillMaxWidth(),
                color = black1,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )
            // When formatDateString returns null the date line is left out and the row shows only
            // the name.
            val date = formatDateString(richiesta.date)
            if (date != null) {
                Text(
                    text = date,
                    modifier = Modifier.fillMaxWidth(),
                    color = black1,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start
                )
            }

        }
    }
    // The divider sits outside the Row, so each card brings its own 10dp gap when cards are
    // stacked in a Column.
    Divider(color = Color.Transparent, thickness = 10.dp)
}


/**
 * Renders one pet as a white rounded row with its first image, name and type, and opens
 * AnimaleDetail/<id>/<padroneid> on tap. A null padroneid is written into the route as the text
 * "null", so id "a1" gives the route ending "/a1/null".
 */
@Composable
fun CardAnimale(animale: AnimaleModel, navController: NavHostController, padroneid: String?) {
    // As in CardSegnalazione, clickable follows padding, so the 14dp border ring of the card does
    // not respond to taps.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(white1, shape = RoundedCornerShape(30.dp))
        .padding(14.dp)
        .clickable { navController.navigate(route = "${Screens.AnimaleDetail.route}/${animale.id}/${padroneid}") },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        val filepath = "animali/${animale.id}/0"
        ImageCache(
            path = filepath,
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(23.dp)),
            fullscreen = false)
        Divider(modifier = Modifier.width(20.dp), color = Color.Transparent)
        Column() {
            Text(
                text = animale.nome,
                modifier = Modifier.fillMaxWidth(),
                color = black1,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start
            )
            // tipologia is shown unchanged as the subtitle; unlike the request card, there is no
            // null check on this line.
            Text(
                text = animale.tipologia,
                modifier = Modifier.fillMaxWidth(),
                color = black1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
        }
    }
    // The same trailing 10dp spacer as in the request card keeps stacked pet cards apart.
    Divider(color = Color.Transparent, thickness = 10.dp)
}
