/*
 * Shows a form that takes an email address and, when its button is pressed, asks the view model to
 * recover the password for that address and then returns to the previous screen. Two remembered
 * state values drive it: the typed email, which the input field both reads and writes, and a
 * loading flag set around the launched work. The button is enabled only while the email is not
 * empty and no request is running.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RecuperaPasswordScreen(
    viewModel: ViewModel,
    navController: NavHostController,
    coroutineScope: CoroutineScope
){
    // Starts empty, so the button is disabled until the user types. `remember` keeps the value
    // across recompositions.
    var email by remember {mutableStateOf("")}
    var loading by remember { mutableStateOf(false)}

    Column (modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        Text(text = "Recupera password",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )
        // A transparent divider is used only as 20 dp of vertical space.
        Divider(thickness = 20.dp, color = Color.Transparent)
        InputText(
            placeholder = "nome@email.com",
            label = "Email",
            onValueChange = { email = it },
            value = email,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )

        Divider(thickness = 20.dp, color = Color.Transparent)
        // Runs in the caller's scope, so the click handler returns at once while the steps below
        // run in order.
        ButtonPrimary(onClick = {
            coroutineScope.launch {
                loading = true
                // If this call suspends, the navigation below waits until it finishes.
                viewModel.recuperaPassword(email)
                navController.popBackStack()
                // Clears the flag after navigating, which re-enables the button.
                loading = false
            }
        },
            "Invia email",
            enabled = email!="" && !loading
        )

    }
}
