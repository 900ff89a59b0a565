/*
 * Shows a scrollable login form that keeps the email, the password and a loading flag as local
 * Compose state, and passes sign-in to the view model through the caller's coroutine scope. Typing
 * updates the state, which recomposes the fields and re-checks whether the primary button is
 * enabled. Pressing the button launches a coroutine that sets loading, waits for viewModel.signIn,
 * then clears loading. Two text links use the NavHostController to move to the password-recovery
 * and registration routes.
 */
package it.beltevio.pets.screens

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.R
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.ButtonSecondary
import it.beltevio.pets.components.InputPassword
import it.beltevio.pets.components.InputText
import it.beltevio.pets.navigation.Screens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(navController: NavHostController, viewModel: ViewModel, coroutineScope: CoroutineScope) {

    // Each value is remembered so it survives recomposition. Starting empty and false keeps the
    // sign-in button disabled at first.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var loading by remember {  mutableStateOf(false) }

    // This runs on every recomposition, so each keystroke that changes email or password writes
    // another log line.
    Log.d("firebase", viewModel.currentUser.value.toString())

    // verticalScroll keeps the lower buttons reachable when the screen or the open keyboard leaves
    // too little height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description makes accessibility services treat the icon as decorative.
        Image(painterResource(id = R.drawable.petsicon), null, modifier = Modifier.size(100.dp))

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                InputText(
                    placeholder = "nome@email.com",
                    label = "Email",
                    onValueChange = { email = it },
                    value = email,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                )
                // Transparent dividers act only as fixed-height spacers between the inputs.
                Divider(color = Color.Transparent, thickness = 5.dp)
                InputPassword(placeholder = "Password", label = "Password", onValueChange = { password = it }, value = password);
                Divider(color = Color.Transparent, thickness = 20.dp)
                ButtonPrimary(onClick = {
                    coroutineScope.launch {
                      // Setting loading before the suspending call disables the button at once, so
                      // repeated taps cannot start overlapping sign-ins. It is cleared once signIn
                      // returns.
                      loading = true
                      viewModel.signIn(email, password)
                      loading = false
                    }

                }, text = "Accedi", email != "" && password != "" && !loading)
                Divider(color = Color.Transparent, thickness = 10.dp)
                // Tapping anywhere across the full-width text navigates to the recovery route
                // without passing the typed email.
                Text("Ho dimenticato la password", modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.75F)
                    .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                    .clickable(onClick = { navController.navigate(Screens.RecuperaPassword.route) }), fontSize = 13.sp, textDecoration = TextDecoration.Underline, textAlign = TextAlign.End)
            }

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("Non hai ancora un account?", modifier= Modifier.fillMaxWidth(), fontSize = 16.sp, textAlign = TextAlign.Center)
                Divider(color = Color.Transparent, thickness = 10.dp)
                // Opens the registration route and leaves this screen's typed state behind.
                ButtonSecondary(onClick={ navController.navigate(Screens.Register.route) }, "Registrati")
            }

    }
}
