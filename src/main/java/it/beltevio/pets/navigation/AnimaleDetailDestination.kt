/*
 * Builds the AnimaleDetail destination body. It reads the "id" and "padroneid" string arguments
 * from the back stack entry and hands both to AnimaleDetailContent, together with the view model
 * and the controller, inside a Scaffold on the black1 background.
 */
package it.beltevio.pets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.ui.theme.black1

/**
 * Arguments come from the entry parameter; padroneid may be null.
 */
fun AnimaleDetailDestination(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    viewModel: ViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val id = it.arguments?.getString("id")
    val padroneid = it.arguments?.getString("padroneid")
    if (id != null) {
        // If id is missing, nothing is composed and the screen stays blank; padroneid goes through
        // unchecked.
        Scaffold(
            snackbarHost = AnimaleDetailSnackbar(snackbarHostState),
            containerColor = black1,
            content = AnimaleDetailContent(id, viewModel, padroneid, navController)
        )
    }
}
