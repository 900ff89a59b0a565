/*
 * Shows a scrollable form where the user types a new password twice and submits it through the
 * view model, then leaves the screen. Two remembered text states feed the two inputs, and a third
 * state tracks whether a submission is running. The submit button is enabled only when both
 * entries match, the first has at least 8 characters and no submission is in progress.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputPassword
import kotlinx.coroutines.launch

@Composable
fun ChangePasswordScreen(
    viewModel: ViewModel,
    navController: NavHostController,
){
    // Holds the first entry, which is the only value sent to the view model.
    val psw1 = remember { mutableStateOf("") }
    // Used only to check that it equals the first entry.
    val psw2 = remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    // Disables the button while a submission runs, so repeated taps cannot start a second call.
    val loading = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Text(
            text = "Modifica password",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )
        Divider(color = Color.Transparent, thickness = 20.dp)
        InputPassword("Nuova password", "Nuova password", {psw1.value = it}, psw1.value)
        Divider(color = Color.Transparent, thickness = 10.dp)
        InputPassword("Ripeti nuova password", "Ripeti nuova password", {psw2.value = it}, psw2.value)
        Divider(color = Color.Transparent, thickness = 20.dp)
        // For example, "abcdefgh" typed in both fields enables the button, while "abc" in both, or
        // "abcdefgh" with "abcdefgx", leaves it disabled.
        ButtonPrimary(
            onClick = {
                coroutineScope.launch {
                    loading.value = true
                    viewModel.changePasswordUser(psw1.value)
                    // Runs only after changePasswordUser returns, and no result from that call is
                    // checked first.
                    navController.popBackStack()
                    loading.value = false
                }
            },
            text = "Aggiorna password",
            enabled = psw1.value == psw2.value && psw1.value.length >= 8 && !loading.value
        )
    }
}
