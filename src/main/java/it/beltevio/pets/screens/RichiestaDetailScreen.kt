/*
 * Shows the details of one help request for a lost animal, along with the controls for the
 * request's owner or for a visitor. RichiestaDetailScreen loads the request, owner name, animal,
 * current user and messages through the view model in one sequential effect. The request is
 * fetched first because its uid and idanimale feed the later lookups. The screen then renders a
 * header, detail rows, a horizontally scrolling gallery and an expiry notice. Three boolean flags
 * (sheetOwner, sheetHost, popupDelete) each open one overlay; dismissing it or finishing its
 * action clears the flag. ItemMessage draws one message row and looks up its sender's name on its
 * own.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.ButtonSmall
import it.beltevio.pets.components.InputTextArea
import it.beltevio.pets.ui.theme.black1
import it.beltevio.pets.ui.theme.black2
import it.beltevio.pets.ui.theme.blue1
import it.beltevio.pets.ui.theme.red1
import it.beltevio.pets.ui.theme.violet1
import it.beltevio.pets.utils.daysUntilDate
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because ModalBottomSheet and rememberModalBottomSheetState are experimental
 * Material3 APIs. Every piece of loaded data lives in remembered state, so recompositions keep it
 * while the screen stays in composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RichiestaDetailScreen(
    id: String,
    viewModel: ViewModel,
    navController: NavHostController
) {
    // This scope is bound to the composition, so a send or delete launched from it is cancelled if
    // the screen leaves composition before the work finishes.
    val coroutineScope = rememberCoroutineScope()
    // For each of these holders, null means "not loaded yet", and the splash check below relies on
    // that.
    val richiesta = remember { mutableStateOf<RichiestaAiutoModel?>(null) }
    // This starts empty rather than null, and the splash check treats the empty string as "not
    // loaded".
    val nomepadrone = remember { mutableStateOf("") }
    val animale = remember { mutableStateOf<AnimaleModel?>(null) }
    // Only uid is read from this, and only to decide between owner and visitor controls.
    val userinfo = remember { mutableStateOf<UserModel?>(null) }
    // This is fetched for every viewer, but only the owner's sheet displays it.
    val messages = remember { mutableStateOf<List<MessageModel>?>(null) }

    // This single sheet state is passed to both bottom sheets below.
    val sheetState = rememberModalBottomSheetState()
    // This flag opens the visitor's sheet for composing and sending a message.
    val sheetHost = remember { mutableStateOf(false) }
    // This flag opens the owner's sheet that lists the messages received.
    val sheetOwner = remember { mutableStateOf(false) }

    // This holds the text being typed in the send sheet. It is cleared only after a successful
    // send, so closing the sheet keeps a draft.
    val message = remember { mutableStateOf("") }
    val popupDelete = remember { mutableStateOf(false) }
    // This is true while a send coroutine runs, and it keeps the send button disabled so one tap
    // cannot start a second send.
    val loading = remember { mutableStateOf(false) }

    // The Unit key makes this run once each time the screen enters composition. A new id passed on
    // a recomposition would not trigger a reload.
    LaunchedEffect(Unit) {
        richiesta.value = viewModel.getRichiestaAiuto(id)
        // A request or an animal that can't be found takes the user back where they came from.
        if (richiesta.value == null) {
            // The early return after popping keeps the later lines from dereferencing a null
            // request with !!.
            navController.popBackStack()
            return@LaunchedEffect
        }
        // A null name still becomes the text "null" through the string template. That is not
        // empty, so it never holds the splash screen below.
        nomepadrone.value = "${viewModel.getNomePadrone(richiesta.value!!.uid)}"
        // The animal is looked up under the owner's uid together with the animal id stored on the
        // request.
        animale.value = viewModel.getAnimale(richiesta.value!!.uid, richiesta.value!!.idanimale)
        if (animale.value == null) {
            navController.popBackStack()
            return@LaunchedEffect
        }
        // This is read once at load time. A later change to currentUser does not switch the owner
        // and visitor controls.
        userinfo.value = viewModel.currentUser.value
        messages.value = viewModel.getMessages(id)
    }

    // The splash stays until the request, the animal and the owner name are all set. userinfo and
    // messages are not part of this check.
    if (richiesta.value == null || animale.value == null || nomepadrone.value == "") {
        // While this shows, none of the detail layout, sheets or dialog can be opened.
        SplashScreen(true)
    } else {
        // The outer column scrolls vertically and holds everything. The padded inner column holds
        // the text content, and the gallery sits outside that padding with its own 16dp spacers at
        // both ends.
        Column(Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
        ) {
            Column(Modifier
                .fillMaxSize()
                .padding(16.dp)) {
                Text(
                    text = "Dettagli segnalazione",
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Start
                )
                // Transparent dividers serve as fixed-size spacers throughout this layout.
                Divider(color = Color.Transparent, thickness = 30.dp)
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Slot 0 of the same path scheme used by the gallery below serves as the
                    // thumbnail.
                    ImageCache(
                        path = "animali/${animale.value?.id}/0",
                        modifier = Modifier
                            .size(90.dp)
                            .clip(RoundedCornerShape(20.dp)),
                        fullscreen = false
                    )
                    Divider(
                        modifier = Modifier.width(20.dp),
                        color = Color.Transparent
                    )
                    Column(
                        Modifier
                    ) {
                        // The type is lowercased, and "altro" or a null type falls back to
                        // "animale". For example, a type of "Cane" gives "... ha smarrito il suo
                        // cane", while "Altro" gives "... il suo animale".
                        Text(
                            text = "${nomepadrone.value} ha smarrito il suo ${animale.value?.tipologia?.lowercase()?.takeIf { it != "altro" } ?: "animale"}",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                        Divider(color = Color.Transparent, thickness = 5.dp)
                        // Through the string template, a null name displays as the text "null".
                        Text(
                            text = "${animale.value?.nome}",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Start
                        )
                        Divider(color = Color.Transparent, thickness = 5.dp)
                        // When userinfo is null, the left side is null, so it matches only if the
                        // request's uid were also null. Without a loaded user, the visitor row is
                        // shown.
                        if (userinfo.value?.uid == richiesta.value?.uid) {
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The weighted box takes all the free width, which pushes the
                                // delete icon to the end of the row.
                                Box(
                                    Modifier.weight(1F),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // Tapping flips the flag, so a second tap while the sheet is
                                    // open would close it.
                                    ButtonSmall(
                                        onClick = { sheetOwner.value = !sheetOwner.value },
                                        text = "Messaggi",
                                        color = red1
                                    )
                                }
                                Divider(
                                    modifier = Modifier.width(10.dp),
                                    color = Color.Transparent
                                )
                                // Tapping the icon only opens the confirmation dialog. The
                                // deletion itself happens in the dialog's confirm action.
                                Icon(
                                    imageVector = Icons.Outlined.Delete,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(32.dp)
                                        .clickable { popupDelete.value = true },
                                    tint = red1
                                )
                            }
                        } else {
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The button is disabled while the sheet is open, so in practice
                                // the toggle only opens it, and closing happens through dismissal
                                // or a send.
                                ButtonSmall(
                                    onClick = { sheetHost.value = !sheetHost.value },
                                    text = "Invia messaggio",
                                    enabled = !sheetHost.value,
                                    color = blue1
                                )
                            }
                        }
                    }
                }
                // Each of the following rows pairs at most two ItemText cells, and each cell has
                // weight 1, so a row of two splits the width evenly.
                Divider(color = Color.Transparent, thickness = 40.dp)
                Row(verticalAlignment = Alignment.Top) {
                    // Null fields in these rows show as "null" because they are rendered through
                    // string templates.
                    ItemText(
                        "Note del proprietario",
                        "${richiesta.value?.note}",
                        Modifier.weight(1F)
                    )
                }
                Row(verticalAlignment = Alignment.Top) {
                    ItemText(
                        "Descrizione dell'animale",
                        "${animale.value?.descrizione}",
                        Modifier.weight(1F)
                    )
                }
                Row(verticalAlignment = Alignment.Top) {
                    ItemText(
                        "Nome animale",
                        "${animale.value?.nome}",
                        Modifier.weight(1F)
                    )
                    ItemText(
                        "Tipologia animale",
                        "${animale.value?.tipologia}",
                        Modifier.weight(1F)
                    )
                }
                Row(verticalAlignment = Alignment.Top) {
                    ItemText(
                        "Razza",
                        "${animale.value?.razza}",
                        Modifier.weight(1F)
                    )
                    ItemText(
                        "Anno di nascita",
                        "${animale.value?.annonascita}",
                        Modifier.weight(1F)
                    )
                }
                Row(verticalAlignment = Alignment.Top) {
                    // Both null and false show as "No". Only an explicit true gives "Sì".
                    ItemText(
                        "Microchip",
                        if (animale.value?.microcip == true) "Sì" else "No",
                        Modifier.weight(1F)
                    )
                    ItemText(
                        "Sesso",
                        "${animale.value?.sesso}",
                        Modifier.weight(1F)
                    )
                }
            }
            // This row has its own scroll state, separate from the outer vertical one. The 16dp
            // spacers at both ends line the first and last image up with the padded content above.
            Row(Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.Top) {
                Divider(
                    modifier = Modifier.width(16.dp),
                    color = Color.Transparent
                )
                    // Images are spaced 10dp apart. Each one is 400dp wide, so the five images
                    // together run far wider than the screen and need the horizontal scroll.
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        // There are always five fixed slot names, giving paths such as
                        // "animali/<id>/0" through "animali/<id>/4".
                        listOf("0", "1", "2", "3", "4").forEach {
                            ImageCache(
                                path = "animali/${animale.value?.id}/${it}",
                                modifier = Modifier
                                    .height(250.dp)
                                    .width(400.dp)
                                    .clip(RoundedCornerShape(20.dp)),
                                fullscreen = true
                            )
                        }
                    }
                Divider(
                    modifier = Modifier.width(16.dp),
                    color = Color.Transparent
                )
            }
            Divider(color = Color.Transparent, thickness = 15.dp)
            // The request date goes in as its string form, so a null date is passed as the text
            // "null".
            Text(
                text = "Questa segnalazione verrà eliminata tra ${daysUntilDate(10,"${richiesta.value?.date}")}",
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.5F),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // This bottom spacer keeps the notice clear of the screen edge when the page is
            // scrolled to the end.
            Divider(color = Color.Transparent, thickness = 32.dp)

            // SHEET PAGE TO ALL MESSAGES SENT
            if(sheetOwner.value) {
                // This reuses the same sheetState as the send sheet below. That works because
                // only one of the two toggle buttons is shown.
                ModalBottomSheet(
                    onDismissRequest = { sheetOwner.value = false },
                    sheetState = sheetState,
                    containerColor = black2
                ) {
                    // The sheet content scrolls on its own, apart from the page behind it.
                    Column(
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Messaggi",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center
                        )
                        Divider(color = Color.Transparent, thickness = 5.dp)
                        Text(
                            text = "I messaggi sono visibili solo a te",
                            modifier = Modifier
                                .fillMaxWidth()
                                .alpha(0.75F),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                        Divider(color = Color.Transparent, thickness = 25.dp)

                        // messages is loaded once when the screen opens and not reloaded here.
                        // While it is null, the sheet shows only its header.
                        messages.value?.forEach {
                            // Each row starts its own name lookup when it first composes, so a
                            // list of n messages triggers n lookups.
                            ItemMessage(it, viewModel)
                        }
                    }
                }
            }

            //SHEET TO SEND A NEW MESSAGE
            if(sheetHost.value) {
                // Dismissing only clears the flag. Any typed text stays in message for the next
                // time the sheet opens.
                ModalBottomSheet(
                    onDismissRequest = { sheetHost.value = false },
                    sheetState = sheetState,
                    containerColor = black2
                ) {
                    Column(
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Contatta il proprietario",
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.ExtraBold,
                            textAlign = TextAlign.Center
                        )
                        Divider(color = Color.Transparent, thickness = 5.dp)
                        Text(
                            text = "Se hai visto l'animale smarrito oppure hai informazioni in merito, contatta subito il proprietario inviando un messaggio qui.",
                            modifier = Modifier
                                .fillMaxWidth()
                                .alpha(0.75F),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                        Divider(color = Color.Transparent, thickness = 15.dp)
                        // The field is controlled: it shows message.value, and each edit writes
                        // back into that state.
                        InputTextArea(
                            label = "Includi tutte le informazioni utili per il rintracciamento dell'animale smarrito",
                            placeholder = "Messaggio",
                            onValueChange = { message.value = it },
                            value = message.value
                        )
                        Divider(color = Color.Transparent, thickness = 10.dp)
                        // The button is enabled only when the text is not empty and no send is in
                        // progress.
                        ButtonPrimary(
                            onClick = {
                                coroutineScope.launch {
                                    // loading is raised before the call, which disables the button
                                    // during the send.
                                    loading.value = true
                                    viewModel.sendMessage(id, message.value)
                                    // The draft is cleared before the sheet closes, so reopening
                                    // the sheet starts from an empty field.
                                    message.value = ""
                                    loading.value = false
                                    // Closing the sheet comes last, after loading is lowered, so
                                    // the next time the sheet opens the button is usable.
                                    sheetHost.value = false
                                }
                            },
                            text = "Invia messaggio",
                            enabled = message.value != "" && !loading.value
                        )
                    }
                }
            }

            // POPUP DELETE
            if (popupDelete.value) {
                // Both actions are plain clickable Text composables rather than buttons. Tapping
                // outside the dialog clears the flag through onDismissRequest.
                AlertDialog(
                    onDismissRequest = { popupDelete.value = false },
                    confirmButton = {
                        Text(
                            text = "Elimina",
                            modifier = Modifier.clickable {
                                coroutineScope.launch {
                                    // The delete call finishes before the dialog closes and the
                                    // screen pops, so navigation happens only after the request
                                    // has been removed.
                                    viewModel.deleteRichiestaAiuto(id)
                                    popupDelete.value = false
                                    navController.popBackStack()
                                }
                            },
                            color = black1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start
                        )
                    },
                    dismissButton = {
                        Text(
                            text = "Annulla",
                            modifier = Modifier.clickable {
                                // This only lowers the flag, which has the same effect as
                                // dismissing the dialog by tapping outside it.
                                coroutineScope.launch {
                                    popupDelete.value = false
                                }
                            },
                            color = black1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start
                        )
                    },
                    title = { Text("Eliminare questa richiesta di aiuto?") },
                    text = { Text("Questa richiesta di aiuto sarà eliminata da BelteVio e non sarà più visibile al pubblico") }
                )
            }

        }

    }
}

/**
 * This draws one message: a round placeholder avatar, the sender's name (fetched per row through
 * getNomePadrone) and the message text. A 15dp spacer follows to separate it from the next
 * message.
 */
@Composable
fun ItemMessage(message: MessageModel, viewModel: ViewModel) {
    // Until the lookup finishes this is null, and the name's template shows it as "null".
    val username = remember { mutableStateOf<String?>(null)  }

    // Keyed on Unit, the lookup runs once per time the row enters composition, using the message's
    // uid as the sender.
    LaunchedEffect(Unit) {
        username.value = viewModel.getNomePadrone(message.uid)
    }

    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // A 50dp corner radius on a 40dp box exceeds half its size, so the shape clamps to a full
        // circle.
        Box(Modifier
            .size(40.dp)
            .background(violet1, RoundedCornerShape(50.dp)))
        Divider(
            modifier = Modifier.width(15.dp),
            color = Color.Transparent
        )
        // The weight lets the text column take all width left after the 40dp avatar and the 15dp
        // spacer.
        Column(
            Modifier.weight(1F),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "${username.value}",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start
            )
            Divider(color = Color.Transparent, thickness = 5.dp)
            // The message body is shown bold and larger than the name, so the content stands out
            // over the sender.
            Text(
                text = message.message,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
        }
    }
    // This spacer sits after the Row rather than inside it, so it lands in the parent column and
    // separates consecutive messages.
    Divider(color = Color.Transparent, thickness = 15.dp)
}
