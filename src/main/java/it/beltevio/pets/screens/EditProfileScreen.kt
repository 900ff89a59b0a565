/*
 * Shows a profile-editing form whose fields are seeded from the view model: name and surname from
 * userInfo, email and user ID from currentUser. Each field's text lives in local Compose state, so
 * edits stay on screen until the button is pressed. Pressing it launches a coroutine that passes
 * all four values to updateProfile and then pops the back stack. A loading flag disables the
 * button from the start of that coroutine until its last step.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.components.InputText
import kotlinx.coroutines.launch

@Composable
fun EditProfileScreen(navController: NavHostController, viewModel: ViewModel) {

    // remember runs its initializer only on first composition, so these fields are read from the
    // view model once and later changes to userInfo do not overwrite what the user is typing.
    val viewModelName = remember { mutableStateOf(viewModel.userInfo.value?.name.toString()) }
    val viewModelSurname = remember { mutableStateOf(viewModel.userInfo.value?.surname.toString()) }

    // Email and user ID come from currentUser rather than userInfo, so the form draws on two
    // separate view-model sources.
    val viewModelEmail = remember { mutableStateOf(viewModel.currentUser.value?.email.toString()) }
    val viewModelUid = remember { mutableStateOf(viewModel.currentUser.value?.uid.toString()) }

    val coroutineScope = rememberCoroutineScope()

    // Drives the button's enabled flag, so a second tap while an update is running cannot launch
    // another coroutine.
    val loading = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = "Modifica profilo",
            modifier = Modifier.fillMaxWidth(),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )

        // Transparent dividers act only as vertical spacers between sections.
        Divider(
            color = Color.Transparent, thickness = 30.dp
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // Each keystroke updates only the local state; the view model sees the name only when
            // updateProfile is called.
            InputText(
                placeholder = "",
                label = "Nome *",
                onValueChange = { viewModelName.value = it },
                value = viewModelName.value
            )

            InputText(
                placeholder = "",
                label = "Cognome *",
                onValueChange = { viewModelSurname.value = it },
                value = viewModelSurname.value
            )

            // Email and user ID can't be edited here. The no-op onValueChange keeps them fixed, and
            // they are sent back to updateProfile as they were loaded.
            InputText(
                modifier = Modifier.alpha(0.5f),
                placeholder = "",
                label = "Email *",
                onValueChange = {},
                value = viewModelEmail.value,
                enabled = false
            )

            // Dimmed to half opacity and disabled, like the email field, to show it is locked.
            InputText(
                modifier = Modifier.alpha(0.5f),
                placeholder = "",
                label = "User ID *",
                onValueChange = {},
                value = viewModelUid.value,
                enabled = false
            )

        }

        Divider(
            color = Color.Transparent, thickness = 20.dp
        )

        ButtonPrimary(
            onClick = {

                coroutineScope.launch {
                    // Set inside the coroutine, before the update, so the button is disabled while
                    // updateProfile runs.
                    loading.value = true

                    // Sends the current local values, with email and uid unchanged from how they
                    // were loaded.
                    viewModel.updateProfile(
                        name = viewModelName.value,
                        surname = viewModelSurname.value,
                        email = viewModelEmail.value,
                        uid = viewModelUid.value
                    )

                    // Runs only after updateProfile returns, so the screen is left only once the
                    // update call is done.
                    navController.popBackStack()

                    // Re-enables the button as the coroutine's last step, after navigation back
                    // has been requested.
                    loading.value = false
                }
            },
            text = "Aggiorna",
            enabled = !loading.value
        )

        Divider(
            color = Color.Transparent, thickness = 15.dp
        )

        // Explains to the user why the dimmed email and user ID fields cannot be edited.
        Text(
            text = "I campi bloccati non sono modificabili dall'utente.",
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.75f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        // Trailing spacer that keeps the footnote off the bottom edge when the column is scrolled
        // to its end.
        Divider(
            color = Color.Transparent, thickness = 20.dp
        )

    }

}
