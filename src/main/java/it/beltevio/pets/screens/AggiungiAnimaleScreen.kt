/*
 * Renders a scrollable form for adding an animal, with name, type, breed, birth year, description,
 * microchip, sex and up to five photos. Each field's value lives in remembered Compose state: the
 * input's change callback writes it and the input reads it back as its value, so every edit
 * recomposes the screen. The submit button launches a coroutine that passes the collected values
 * to viewModel.uploadAnimale and then pops the navigation back stack.
 */
package it.beltevio.pets.screens

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputPhotoPickerBitmap
import it.beltevio.pets.components.InputPhotoPickerLabelBitmap
import it.beltevio.pets.components.InputSelect
import it.beltevio.pets.components.InputText
import it.beltevio.pets.components.InputTextArea
import it.beltevio.pets.utils.getTipologieAnimali
import java.util.Calendar
import kotlinx.coroutines.launch

@Composable
fun AggiungiAnimaleScreen(viewModel: ViewModel, navController: NavHostController) {
    // The scope is tied to this composable's place in the composition, so the upload coroutine
    // started from the button runs in it rather than in the click callback.
    val coroutineScope = rememberCoroutineScope()
    // An empty string means "not chosen yet"; the button's enabled check compares each of these
    // text fields against "".
    var nome by remember { mutableStateOf("") }
    var tipo by remember { mutableStateOf( "") }
    var razza by remember { mutableStateOf("") }
    var annonascita by remember { mutableStateOf("") }
    var descrizione by remember { mutableStateOf("") }
    var microcip by remember { mutableStateOf("") }
    var sesso by remember { mutableStateOf("") }
    // A null Bitmap means no photo picked for that slot; only foto1 is required to enable
    // submission.
    var foto1 by remember { mutableStateOf<Bitmap?>(null) }
    var foto2 by remember { mutableStateOf<Bitmap?>(null) }
    var foto3 by remember { mutableStateOf<Bitmap?>(null) }
    var foto4 by remember { mutableStateOf<Bitmap?>(null) }
    var foto5 by remember { mutableStateOf<Bitmap?>(null) }
    // Set true while an upload is in progress; it feeds the button's enabled flag.
    var loading by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        Text(
            text = "Aggiungi animale",
            modifier = Modifier
                .fillMaxWidth(),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )
        // Transparent Dividers act purely as vertical spacers of the given thickness.
        Divider (color = Color.Transparent, thickness = 30.dp)
        InputText(
            placeholder = "Nome",
            label = "Nome",
            onValueChange = { nome = it },
            value = nome
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        InputSelect(
            label = "Tipologia animale",
            items = getTipologieAnimali(),
            onValueChange = { tipo = it },
            value = tipo
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        InputText(
            placeholder = "Razza",
            label = "Razza",
            onValueChange = { razza = it },
            value = razza
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        // Builds the year list newest first, recomputed on each recomposition; with a current year
        // of 2024 it yields "2024", "2023", … "2000" (25 entries).
        val options = (2000..Calendar.getInstance().get(Calendar.YEAR)).reversed().map { it.toString() }
        InputSelect(
            label = "Anno nascita",
            items = options,
            onValueChange = { annonascita = it },
            value = annonascita
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        InputTextArea(
            placeholder = "Descrizione",
            label = "Descrizione",
            onValueChange = { descrizione = it },
            value = descrizione
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        // The choice is kept as the displayed text and only turned into a Boolean at upload time
        // by comparing it to "Sì".
        InputSelect(
            label = "Microchip",
            items = listOf("Sì", "No"),
            onValueChange = { microcip = it },
            value = microcip
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        InputSelect(
            label = "Sesso",
            items = listOf("Maschio", "Femmina"),
            onValueChange = { sesso = it },
            value = sesso
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        // Only the first picker carries the label; the later pickers below show no label.
        InputPhotoPickerLabelBitmap(
            label = "Foto (max 5)",
            onBitmapChange = { foto1 = it },
            bitmap = foto1
        )
        Divider (color = Color.Transparent, thickness = 5.dp)
        // each further photo picker appears only once the previous photo is set
        if(foto1 != null){
            InputPhotoPickerBitmap(
                onBitmapChange = { foto2 = it },
                bitmap =foto2,
            )
            Divider (color = Color.Transparent, thickness = 5.dp)
        }
        if(foto2 != null){
            InputPhotoPickerBitmap(
                onBitmapChange = { foto3 = it },
                bitmap =foto3,
            )
            Divider (color = Color.Transparent, thickness = 5.dp)
        }
        if(foto3 != null){
            InputPhotoPickerBitmap(
                onBitmapChange = { foto4 = it },
                bitmap =foto4,
            )
            Divider (color = Color.Transparent, thickness = 5.dp)
        }
        if(foto4 != null){
            InputPhotoPickerBitmap(
                onBitmapChange = { foto5 = it },
                bitmap =foto5,
            )
            Divider (color = Color.Transparent, thickness = 5.dp)
        }
        Divider (color = Color.Transparent, thickness = 15.dp)
        // Enabled only when every text field is non-empty, foto1 is set and no upload is running;
        // photos two to five stay optional.
        ButtonPrimary(
            onClick = {
                coroutineScope.launch {
                    // Setting loading first disables the button, so another tap cannot launch a
                    // second upload while this one is still running.
                    loading = true
                    // annonascita can only hold a year string from options, and the enabled check
                    // keeps it non-empty before toInt runs. All five photo slots are passed in
                    // order, with null for any slot left empty.
                    viewModel.uploadAnimale(nome, tipo, razza, annonascita.toInt(), descrizione, microcip == "Sì", sesso, listOf(foto1, foto2, foto3, foto4, foto5))
                    // Navigation back happens only after uploadAnimale returns, so the previous
                    // screen is shown once the upload call has finished.
                    navController.popBackStack()
                    loading = false
                }
            },
            text = "Aggiungi",
            enabled = nome != "" && tipo != "" && razza != "" && annonascita != "" && descrizione != "" && microcip != "" && sesso != "" && foto1 != null && !loading
        )
    }
}
