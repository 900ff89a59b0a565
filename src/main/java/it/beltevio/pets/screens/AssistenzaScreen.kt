/*
 * Shows a scrollable support form where the user picks a topic from a fixed list and writes a
 * message, both kept in remembered Compose state. Pressing the button launches a coroutine that
 * sets a loading flag, passes topic and message to viewModel.sendAssistenzaMessage, then pops the
 * back stack. The button stays disabled until both fields are non-empty and no send is running.
 */
package it.beltevio.pets.screens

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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputSelect
import it.beltevio.pets.components.InputTextArea
import kotlinx.coroutines.launch

@Composable
fun AssistenzaScreen(viewModel: ViewModel, navController: NavHostController){
    // state
    var argomento by remember {
        // An empty string means no topic has been chosen yet, and the button's enabled check
        // relies on that.
        mutableStateOf("")
    }
    var messaggio by remember {
        mutableStateOf("")
    }
    val coroutineScope = rememberCoroutineScope()
    // Stays true while a send is in progress, so the button cannot start a second request in the
    // meantime.
    var loading by remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Text(text = "Profilo",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start)
        // A transparent Divider serves only as vertical spacing between elements, here 20 dp.
        Divider(color = Color.Transparent, thickness = 20.dp)
        Text(text = "Scegli un argomento e scrivi il tuo messaggio, un operatore ti risponderà via mail il più presto possibile.",
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.75f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start)
        Divider(color = Color.Transparent, thickness = 20.dp)
        // Fixed topics offered by InputSelect; whichever label is picked is stored in argomento
        // exactly as written and sent as the topic.
        val list = listOf("Malfunzionamento", "Account", "Richiesta funzionalità", "Feedback", "Eliminazione account", "Altro")
        InputSelect(label = "Argomento",
            items = list,
            onValueChange = {
                argomento = it
            },
            value = argomento)
        Divider(color = Color.Transparent, thickness = 10.dp)
        InputTextArea(placeholder = "Scrivi qui il tuo messaggio",
            label = "Messaggio",
            onValueChange = {
                messaggio = it
            },
            value = messaggio)
        Divider(color = Color.Transparent, thickness = 20.dp)
        ButtonPrimary(
            onClick = {
                coroutineScope.launch {
                    // Set inside the coroutine before the call, so the button disables itself as
                    // soon as the send starts.
                    loading = true
                    viewModel.sendAssistenzaMessage(argomento, messaggio)
                    // Popping comes after sendAssistenzaMessage returns, so the screen closes only
                    // once that call has finished.
                    navController.popBackStack()
                    loading = false
                }
            },
            text = "Invia messaggio",
            enabled = argomento != "" && messaggio != "" && !loading
        )
    }
}
