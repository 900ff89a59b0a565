/*
 * Reads the id argument from the given back stack entry. When it is present, composes a black1
 * Scaffold whose body is StrutturaDetailContent, as an extension on AnimatedContentScope.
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
 * The receiver scope is unused; the entry comes in as a parameter.
 */
@Composable
fun AnimatedContentScope.StrutturaDetailDestination(
    navController: NavHostController, snackbarHostState: SnackbarHostState, viewModel: ViewModel, entry: NavBackStackEntry) {
    // The "id" argument is read from this destination's entry. When it is missing,
    // nothing is composed, so neither the Scaffold nor the snackbar host appears.
    val id = entry.arguments?.getString("id") // recuperiamo l'id dall'NavBackStackEntry
    // The content lambda names its parameter paddingValues, so it still refers to the non-null id
    // from let.
    id?.let {
        Scaffold(
            snackbarHost={ StrutturaDetailSnackbar(snackbarHostState)},
            containerColor = black1
        ) { paddingValues ->
            StrutturaDetailContent(paddingValues, it, viewModel, navController)
        }
    }
}
