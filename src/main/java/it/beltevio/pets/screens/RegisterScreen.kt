/*
 * Collects registration details in a scrollable Compose form and submits them through the view
 * model's signUp call. Each field and checkbox is local remembered state, updated by its input's
 * change callback and read when the button is built. The register button stays disabled until
 * every text field is non-empty, both passwords match, the terms box is ticked and no submission
 * is running. Pressing it launches a coroutine in the caller's scope that sets the loading flag,
 * calls signUp, then clears the flag.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.R
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputPassword
import it.beltevio.pets.components.InputText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun RegisterScreen(
    viewModel: ViewModel,
    coroutineScope: CoroutineScope
) {
    // field
    var nome by remember { mutableStateOf("") }
    var cognome by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password1 by remember { mutableStateOf("") }
    // The repeated password is only compared with password1 in the button's enabled check and is
    // never passed to signUp.
    var password2 by remember { mutableStateOf("") }
    // checkbox
    var termsCheckbox by remember { mutableStateOf(false) }
    // The marketing consent is sent to signUp but does not gate the button, unlike the terms box.
    var optionalCheckbox by remember { mutableStateOf(false) }
    // Loading flag
    var loading by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the logo as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.petsicon),
            contentDescription = null,
            modifier = Modifier.size(100.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start)
        {
            InputText(placeholder = "Mario", label = "Nome", onValueChange = { nome = it }, value = nome)
            // Transparent dividers act only as vertical spacers between the inputs.
            Divider(color = Color.Transparent, thickness = 5.dp)
            InputText(placeholder = "Rossi", label = "Cognome", onValueChange = { cognome = it }, value = cognome)
            Divider(color = Color.Transparent, thickness = 5.dp)
            // The Email keyboard type only changes the soft keyboard, and no address format is
            // checked here, so any non-empty text passes.
            InputText(placeholder = "nome@email.com", label = "Email", onValueChange = { email = it }, value = email, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
            Divider(color = Color.Transparent, thickness = 5.dp)
            InputPassword(placeholder = "Password", label = "Password", onValueChange = { password1 = it }, value = password1)
            Divider(color = Color.Transparent, thickness = 5.dp)
            // With every other field filled and the terms box ticked, password1 "abc1" and
            // password2 "abc2" make password1 == password2 false, so the button stays disabled.
            InputPassword(placeholder = "Password", label = "Ripeti password", onValueChange = { password2 = it }, value = password2)
            Divider(color = Color.Transparent, thickness = 10.dp)
            // checkbox
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = termsCheckbox, onCheckedChange = { termsCheckbox = it })
                Text(
                    text = "Ho letto, compreso e accettato i Termini e Condizioni d'uso",
                    modifier = Modifier.fillMaxWidth().clickable { termsCheckbox = !termsCheckbox },
                    fontSize = 16.sp
                )
            }
            Divider(color = Color.Transparent, thickness = 5.dp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = optionalCheckbox, onCheckedChange = { optionalCheckbox = it })
                Text(
                    text = "Acconsento al trattamento dei dati personali per finalità di marketing",
                    modifier = Modifier.fillMaxWidth().clickable { optionalCheckbox = !optionalCheckbox },
                    fontSize = 16.sp
                )
            }
            Divider(color = Color.Transparent, thickness = 20.dp)
        }
        // signup button
        ButtonPrimary(
            onClick = {
                coroutineScope.launch {
                    loading = true
                    // Arguments go in the order email, password, first name, surname, terms,
                    // marketing. The loading flag returns to false only after this call returns.
                    viewModel.signUp(email, password1, nome, cognome, termsCheckbox, optionalCheckbox)
                    loading = false
                }
            },
            text = "Registrati",
            enabled = nome != "" && cognome != "" && email != "" && password1 != "" && password2 != "" && password1 == password2 && termsCheckbox && !loading
        )
    }
}
