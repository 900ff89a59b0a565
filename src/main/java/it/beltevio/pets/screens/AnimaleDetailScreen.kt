/*
 * Shows one animal's details, lets the animal's owner edit or delete it, and displays a five-slot
 * photo gallery for it. AnimaleDetailScreen looks the animal up once and copies its values into
 * per-field string states through riempiCampi. It renders read-only rows from the loaded item,
 * while the edit sheet works on the copied states. The update button hands those state holders to
 * AnimaleUpdateAction, and deletion goes through a confirmation dialog before calling the view
 * model and leaving the screen. ItemText draws each label and value pair, and PhotoGalleryAnimale
 * lays out the image slots, opens a tapped one full screen and, for owners, replaces one through
 * the system content picker.
 */
package it.beltevio.pets.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonDelete
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputSelect
import it.beltevio.pets.components.InputText
import it.beltevio.pets.components.InputTextArea
import it.beltevio.pets.ui.theme.black2
import it.beltevio.pets.ui.theme.white1
import it.beltevio.pets.utils.tipologieAnimali
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnimaleDetailScreen(id: String, viewModel: ViewModel, padroneid: String?,navController: NavHostController) {
    // Scope tied to this composition and cancelled when the screen leaves it; the update action
    // and both dialog buttons launch their coroutines here.
    val scope = rememberCoroutineScope()

    // Loaded animal, null until the LaunchedEffect below finds it; every read of it in the layout
    // goes through ?. or a null check for that reason.
    val item = remember {
        mutableStateOf<AnimaleModel?>(null)
    }

    // Modal
    val sheetState = rememberModalBottomSheetState()
    // Controls whether the edit bottom sheet is composed; the edit icon sets it, and the sheet's
    // dismissal or a confirmed delete clears it.
    val sheetEdit = remember {
        mutableStateOf(false)
    }

    // Fields
    val nome = remember { mutableStateOf("") }
    val tipologia = remember { mutableStateOf("") }
    val razza = remember { mutableStateOf("") }
    // Held as text so the year select can match it; riempiCampi converts the stored value with
    // toString.
    val annonascita = remember { mutableStateOf("") }
    val descrizione = remember { mutableStateOf("") }
    // The microchip and adoption flags are held as the select labels Sì or No rather than as
    // booleans.
    val microcip = remember { mutableStateOf("") }
    val sesso = remember { mutableStateOf("") }
    val adottato = remember { mutableStateOf("") }
    // Passed to AnimaleUpdateAction; while it is true the update button stays disabled.
    val loading = remember { mutableStateOf(false) }
    // Shows the delete confirmation dialog, which is composed inside the edit sheet.
    val popupEliminazione = remember { mutableStateOf(false) }

    // Copies the loaded animal into the edit field states. It dereferences item with !!, so both
    // callers run it only after checking that item is non-null. Example: microcip true becomes Sì,
    // and adottato null or false both become No.
    fun riempiCampi() {
        nome.value = item.value!!.nome
        tipologia.value = item.value!!.tipologia
        razza.value = item.value!!.razza
        annonascita.value = item.value!!.annonascita.toString()
        descrizione.value = item.value!!.descrizione
        microcip.value = if (item.value!!.microcip) "Sì" else "No"
        sesso.value = item.value!!.sesso
        adottato.value = if (item.value?.adottato == true) "Sì" else "No"
    }

    // A constant key runs this block once, when the screen first enters composition; later changes
    // of id or padroneid do not restart it. The animal is first looked up in the view model's
    // already loaded list.
    LaunchedEffect(key1 = null) {
        // Ottieni animale da viewmodel
        item.value = viewModel.animali.value.firstOrNull { it.id == id }

        // On a miss, the animal is fetched with the owner id. Without padroneid there is no
        // fallback, so item stays null and the edit fields stay empty.
        if (item.value == null && padroneid != null) {
            item.value = viewModel.getAnimale(padroneid, id)

            // A null result skips riempiCampi, whose !! would otherwise throw.
            if(item.value != null) riempiCampi()

        } else if (item.value != null) {
            riempiCampi()
        }

    }

    Column(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())) {
        // The inner column adds 32 dp of padding around the details, while the gallery below spans
        // the full width.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(32.dp)) {
            // Header row with the name on the left and the edit icon on the right. The string
            // template prints the text null until the animal is loaded.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Nome animale
                Text(text = "${item.value?.nome}", fontSize = 32.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Start)
                Divider(modifier = Modifier.width(10.dp), color = Color.Transparent)
                // Icona modifica
                if (item.value != null && viewModel.sonoIoPadrone(item.value!!.id)) {
                    // Shown only once the animal is loaded and sonoIoPadrone returns true for its
                    // id; the same condition is passed to the gallery as its edit flag.
                    Icon(
                        imageVector = Icons.Rounded.Edit,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                sheetEdit.value = true
                            }
                            .size(30.dp),
                        tint = white1
                    )
                }
            }

            // Transparent dividers act as vertical spacers throughout this screen.
            Divider(color = Color.Transparent, thickness = 30.dp)
            Row{
                // Each ItemText gets weight 1, so the items in a row split its width equally, and
                // a lone item fills the row.
                ItemText("Descrizione dell'animale", "${item.value?.descrizione}", Modifier.weight(1f))
            }
            Row{
                ItemText("Nome animale", "${item.value?.nome}", Modifier.weight(1f))
                ItemText("Tipologia animale", "${item.value?.tipologia}", Modifier.weight(1f))
            }
            Row{
                ItemText("Razza", "${item.value?.razza}", Modifier.weight(1f))
                ItemText("Anno di nascita", "${item.value?.annonascita}", Modifier.weight(1f))
            }
            Row{
                // microcip is compared with true, so a missing animal also shows No.
                ItemText("Microchip", if (item.value?.microcip == true) "Sì" else "No", Modifier.weight(1f))
                ItemText("Sesso", "${item.value?.sesso}", Modifier.weight(1f))
            }
            // The adoption row appears only when the loaded animal has a non-null adottato value.
            if (item.value?.adottato != null) {
                Row{
                    ItemText("Adottato", if (item.value?.adottato == true) "Sì" else "No", Modifier.weight(1f))
                }
            }
        }

        // Horizontal scroll wrapper around the gallery, whose cells are sized from the screen
        // width.
        Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            PhotoGalleryAnimale(id, viewModel, item.value != null && viewModel.sonoIoPadrone(item.value!!.id))
        }

        // SPACER
        Divider(color = Color.Transparent, thickness = 32.dp)

        // Modale per modificare l'animale
        if (sheetEdit.value) {
            // Composed only while sheetEdit is true. Dismissing it clears the flag but does not
            // reset the edited field values, so reopening the sheet shows the last edits.
            ModalBottomSheet(
                onDismissRequest = {
                    sheetEdit.value = false
                },
                sheetState = sheetState,
                containerColor = black2
            ) {
                Column(modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "Modifica informazioni", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)

                    Divider(color = Color.Transparent, thickness = 15.dp)

                    InputText(
                        label = "Nome",
                        placeholder = "Nome",
                        onValueChange = { nome.value = it },
                        value = nome.value,
                    )

                    Divider(color = Color.Transparent, thickness = 5.dp)

                    InputSelect(
                        label = "Tipologia animale",
                        items = tipologieAnimali,
                        onValueChange = { tipologia.value = it },
                        value = tipologia.value,
                    )

                    Divider(color = Color.Transparent, thickness = 5.dp)

                    InputText(
                        label = "Razza",
                        placeholder = "Razza",
                        onValueChange = { razza.value = it },
                        value = razza.value,
                    )

                    Divider(color = Color.Transparent, thickness = 5.dp)

                    // The year choices run from the current year down to 2000, newest first. The
                    // list has the current year minus 1999 entries and is rebuilt on each
                    // recomposition.
                    InputSelect(
                        label = "Anno nascita",
                        items = (2000..Calendar.getInstance().get(Calendar.YEAR)).toList().reversed().map { it.toString() },
                        onValueChange = { annonascita.value = it },
                        value = annonascita.value,
                    )

                    Divider(color = Color.Transparent, thickness = 5.dp)

                    InputTextArea(label = "Descrizione", placeholder = "Descrizione", onValueChange = { descrizione.value = it }, value = descrizione.value)

                    Divider(color = Color.Transparent, thickness = 5.dp)

                    InputSelect(
                        label = "Microchip",
                        items = listOf("Sì","No"),
                        onValueChange = { microcip.value = it },
                        value = microcip.value,
                    )

                    Divider(color = Color.Transparent, thickness = 5.dp)

                    InputSelect(
                        label = "Sesso",
                        items = listOf("Maschio","Femmina"),
                        onValueChange = { sesso.value = it },
                        value = sesso.value,
                    )

                    // The adoption select is offered only when the view model's struttura value is
                    // non-null; otherwise adottato keeps whatever riempiCampi set.
                    if (viewModel.struttura.value != null) {
                        Divider(color = Color.Transparent, thickness = 5.dp)

                        InputSelect(
                            label = "Contrassegna come adottato",
                            items = listOf("Sì","No"),
                            onValueChange = { adottato.value = it },
                            value = adottato.value,
                        )

                    }

                    Divider(color = Color.Transparent, thickness = 15.dp)

                    // AnimaleUpdateAction is called during composition and returns the click
                    // handler; it receives the state holders themselves, not their current
                    // strings. The button stays disabled while any field except adottato is empty
                    // or loading is true.
                    ButtonPrimary(
                        onClick = AnimaleUpdateAction(scope, viewModel, id, loading, nome, tipologia, razza, annonascita, descrizione, microcip, sesso, adottato, sheetEdit),
                        text = "Aggiorna",
                        enabled = (nome.value != ""
                                && tipologia.value != ""
                                && razza.value != ""
                                && annonascita.value != ""
                                && descrizione.value != ""
                                && microcip.value != ""
                                && sesso.value != ""
                                && !loading.value
                                )
                    )

                    Divider(color = Color.Transparent, thickness = 10.dp)
                    // Deletion takes two steps: this button only opens the confirmation dialog
                    // below.
                    ButtonDelete(
                        onClick = {
                            popupEliminazione.value = true
                        },
                        text = "Elimina animale"
                    )
                    if (popupEliminazione.value) {
                        // Dismissing by tapping outside and pressing Annulla both just clear
                        // popupEliminazione.
                        AlertDialog(
                            onDismissRequest = {
                                popupEliminazione.value = false
                            },
                            confirmButton = {
                                TextButton(
                                    onClick = {
                                        scope.launch {
                                            // Waits a second after deleting, then leaves the
                                            // deleted animal's page.
                                            viewModel.deleteAnimale(id)
                                            delay(1000)
                                            navController.popBackStack()
                                            // The dialog and sheet flags are cleared only after
                                            // the back navigation call.
                                            popupEliminazione.value = false
                                            sheetEdit.value = false
                                        }
                                    }
                                ) { Text("Conferma") }
                            },
                            dismissButton = {
                                TextButton(
                                    onClick = {
                                        scope.launch {
                                            popupEliminazione.value = false
                                        }
                                    }
                                ) { Text("Annulla") }
                            },
                            title = { Text("Elimina animale") },
                            text = { Text("Vuoi eliminare questo animale?") }
                        )
                    }

                }
            }
        }
    }
}

/**
 * Draws one label above its value in bold, followed by spacing; the caller's modifier carries the
 * row weight.
 */
@Composable
fun ItemText(label: String, value: String, modifier: Modifier) {
    Column(modifier = modifier) {
        Text(text = label, fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
        Divider(color = Color.Transparent, thickness = 10.dp)
        Text(text = value, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Start)
        Divider(color = Color.Transparent, thickness = 20.dp)
    }
}

// Photogallery filtrata
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun PhotoGalleryAnimale(id : String, viewModel: ViewModel, sonoiopadrone: Boolean) {
    // Slot name of the image shown in the full-screen dialog, null while no dialog is open.
    val viewImage = remember { mutableStateOf<String?>(null) }
    // Slot chosen by a long press. It is set before the picker launches and is handed to
    // updatePhotoGalleryImage together with the picked uri.
    val imageToBeChanged = remember { mutableStateOf<String?>(null) }

    val scope = rememberCoroutineScope()

    val context = LocalContext.current

    // GetContent opens the system content picker, and its callback gets null when the user
    // cancels, in which case nothing happens. A picked uri goes to updatePhotoGalleryImage in a
    // coroutine, together with the owner flag and the slot state.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if(uri != null) {
            scope.launch {
                updatePhotoGalleryImage(context, uri, sonoiopadrone, viewModel, id, imageToBeChanged)
            }
        }
    }


    Column(modifier = Modifier
        .fillMaxWidth()
    ) {

        // Flow row
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            maxItemsInEachRow = 3
        ) {
            // Five fixed slots named 0 to 4, each stored under animali/id/slot. With
            // maxItemsInEachRow set to 3 and each cell a third of the screen width, they lay out
            // as three cells and then two.
            listOf("0", "1", "2", "3", "4").map {
                // Path
                val path = "animali/${id}/${it}"
                // Each cell is square, with its width equal to the screen width in dp divided by
                // three; a 360 dp screen gives 120 dp cells.
                ImageCache(
                    path = path,
                    modifier = Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp / 3)
                        .aspectRatio(1f)
                        .combinedClickable(
                            onLongClick = {
                                if (sonoiopadrone) {
                                    // Only owners can replace an image: the long press records the
                                    // slot, then asks the picker for any image MIME type.
                                    imageToBeChanged.value = it
                                    launcher.launch("image/*")
                                }
                            },
                            onClick = {
                                viewImage.value = it
                            }
                        ),
                    fullscreen = true
                )


            }
        }

        // Modal fuori
        if (viewImage.value != null) {
            // Tapping the image or outside the dialog clears viewImage and closes it;
            // ContentScale.Fit keeps the whole image visible.
            Dialog(
                onDismissRequest = {
                    viewImage.value = null
                }) {
                ImageCache(
                    path = "animali/${id}/${viewImage.value}",
                    modifier = Modifier.combinedClickable(
                        onClick = {
                            viewImage.value = null
                        }
                    ),
                    contentScale = ContentScale.Fit,
                    fullscreen = true
                )
            }
        }
    }
}
