/*
 * Lets a structure edit its public profile: the current struttura in the view model seeds local
 * field states, and the screen shows read-only identity and service fields, editable contact and
 * social fields, and a five-slot photo gallery. Pressing Aggiorna launches updateStruttura in a
 * coroutine with the edited states and the loading flag, and that flag keeps the button disabled
 * while it is true. The gallery keeps its own state: a tap opens a close-up dialog, and a long
 * press records the slot and then opens the system content picker, whose result goes to
 * uploadImage for that slot. Both composables expect viewModel.struttura to already hold a value.
 */
package it.beltevio.pets.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputText
import it.beltevio.pets.utils.getStrutturaDescription
import kotlinx.coroutines.launch

@Composable
fun EditProfiloStrutturaScreen(viewModel: ViewModel, navController: NavHostController){

    // Each state is seeded only once, because remember keeps it while the screen stays in
    // composition, so later changes to viewModel.struttura do not reset what the user typed. The
    // !! throws if struttura is null on first composition.
    val nome = remember { mutableStateOf(viewModel.struttura.value!!.nome) }
    val piva = remember { mutableStateOf(viewModel.struttura.value!!.piva) }
    val servizi = remember { mutableStateOf(viewModel.struttura.value!!.servizi) }
    val serviziAltro = remember { mutableStateOf(viewModel.struttura.value!!.tipologiaservizi) }
    val telefono = remember { mutableStateOf(viewModel.struttura.value!!.telefono) }
    val sitoweb = remember { mutableStateOf(viewModel.struttura.value!!.sitoweb) }
    val instagram = remember { mutableStateOf(viewModel.struttura.value!!.instagram) }
    val facebook = remember { mutableStateOf(viewModel.struttura.value!!.facebook) }
    val youtube = remember { mutableStateOf(viewModel.struttura.value!!.youtube) }
    val linkedin = remember { mutableStateOf(viewModel.struttura.value!!.linkedin) }

    val coroutineScope = rememberCoroutineScope()
    // loading is handed to updateStruttura as the MutableState itself rather than its value, so
    // that call can set it. The button below reads it through enabled.
    val loading = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {

        Column(
            modifier = Modifier.padding(32.dp)
        ) {

            Text(
                "Modifica profilo pubblico",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 32.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start,
            )

            Divider(color = Color.Transparent, thickness = 20.dp)

            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // The four starred fields are disabled, dimmed to half opacity and given empty
                // change callbacks, so their states never change on this screen. The note at the
                // bottom tells the user to contact support to change them.
                InputText(
                    "",
                    "Nome *",
                    {

                    },
                    nome.value,
                    enabled = false,
                    modifier = Modifier.alpha(0.5f)
                )

                InputText(
                    "",
                    "Partita IVA / Codice Fiscale *",
                    {

                    },
                    piva.value,
                    enabled = false,
                    modifier = Modifier.alpha(0.5f)
                )

                // servizi and tipologiaservizi are shown through getStrutturaDescription rather
                // than as their raw stored values.
                InputText(
                    "",
                    "Servizi *",
                    {
                    },
                    getStrutturaDescription(servizi.value),
                    enabled = false,
                    modifier = Modifier.alpha(0.5f)
                )

                InputText(
                    "",
                    "Tipologia servizi *",
                    {

                    },
                    getStrutturaDescription(serviziAltro.value),
                    enabled = false,
                    modifier = Modifier.alpha(0.5f)
                )

                // Each editable field writes every keystroke into its own state. Only these six
                // states reach updateStruttura; nome, piva and the two service fields are never
                // passed to it.
                InputText(
                    "333 000 0000",
                    "Telefono",
                    { telefono.value = it },
                    telefono.value
                )

                InputText(
                    "www.sito.com",
                    "Sito web",
                    { sitoweb.value = it },
                    sitoweb.value
                )

                InputText(
                    "nickname",
                    "Instagram (solo nome utente)",
                    { instagram.value = it },
                    instagram.value
                )

                InputText(
                    "nickname",
                    "Facebook (solo nome utente)",
                    { facebook.value = it },
                    facebook.value
                )

                InputText(
                    "nickname",
                    "Youtube (solo nome utente)",
                    { youtube.value = it },
                    youtube.value
                )

                InputText(
                    "nickname",
                    "Linkedin (solo nome utente)",
                    { linkedin.value = it },
                    linkedin.value
                )

            }

        }

        Column {

            // The gallery gets the structure id and the view model, not the edited states. Photo
            // changes therefore go through uploadImage on their own, with no need to press
            // Aggiorna.
            PhotoGalleryStrutturaEdit(viewModel.struttura.value!!.id, viewModel)

        }

        Column(
            modifier = Modifier.padding(32.dp)
        ) {

            Divider(color = Color.Transparent, thickness = 20.dp)

            ButtonPrimary({
                coroutineScope.launch {
                    // Passing the state holders rather than their current values means
                    // updateStruttura reads whatever they hold when it reads them. The argument
                    // order must match its parameter list: telefono, sitoweb, instagram, facebook,
                    // youtube, linkedin.
                    updateStruttura(viewModel, navController, loading, telefono, sitoweb, instagram, facebook, youtube, linkedin)
                }
            }, "Aggiorna", enabled = !loading.value )

            Divider(color = Color.Transparent, thickness = 15.dp)

            Text(
                "I campi contrassegnati con * non sono modificabili dall'utente. Contattare l'assistenza per effettuare cambiamenti.",
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.75f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )

            Divider(color = Color.Transparent, thickness = 20.dp)

        }

    }

}

@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
fun PhotoGalleryStrutturaEdit(id: String, viewModel: ViewModel) {
    // closeUp holds the slot shown in the dialog, and null means no dialog. editImg holds the slot
    // chosen by long press until the picker returns, because the picker result carries only a Uri
    // and not the slot.
    var closeUp by remember { mutableStateOf<String?>(null) }
    var editImg = remember { mutableStateOf<String?>(null) }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current

    // GetContent returns null when the user backs out of the picker. In that case nothing is
    // uploaded and editImg keeps the last chosen slot.
    val pickImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri: Uri? ->
            uri?.let {
                coroutineScope.launch {
                    // The upload runs in this composable's coroutine scope, so it is cancelled if
                    // the gallery leaves composition before it finishes.
                    uploadImage(context, it, viewModel, id, editImg)
                }
            }
        }
    )

    Column(modifier = Modifier.fillMaxWidth()) {

        // With maxItemsInEachRow at 3 and each tile a third of the screen width, the five slots
        // form a row of three and then a row of two.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalArrangement = Arrangement.Top,
            maxItemsInEachRow = 3
        ) {

            // Slot names 0 to 4 make up the image path strutture/<id>/<slot>. For example, slot 2
            // of id abc becomes strutture/abc/2, and the close-up dialog builds the same path from
            // closeUp.
            for (i in listOf("0", "1", "2", "3", "4")) {
                ImageCache(
                    "strutture/${id}/${i}",
                    Modifier
                        .width(LocalConfiguration.current.screenWidthDp.dp / 3)
                        .aspectRatio(1f)
                        .combinedClickable(
                            onClick = { closeUp = i },
                            // long press picks a replacement for this slot
                            onLongClick = {
                                editImg.value = i
                                pickImageLauncher.launch("image/*")
                            }
                        ),
                    fullscreen = true
                )

            }

        }

        if (closeUp != null) {
            // Both dismissing the dialog and tapping the enlarged image set closeUp back to null,
            // and the next recomposition then removes the dialog.
            Dialog(onDismissRequest = { closeUp = null }) {
                ImageCache(
                    "strutture/${id}/${closeUp}",
                    Modifier.combinedClickable(onClick = { closeUp = null }),
                    ContentScale.Fit,
                    true
                )
            }
        }

    }

}
