/*
 * Builds the body of the AggiungiAnimale navigation destination: a Scaffold on the black1
 * background whose snackbar host and content come from AggiungiAnimaleSnackbar and
 * AggiungiAnimaleContent.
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
 * The NavBackStackEntry is never read, so this destination takes no route arguments.
 */
fun AggiungiAnimaleDestination(
    snackbarHostState: SnackbarHostState,
    viewModel: ViewModel,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Scaffold(
        snackbarHost = AggiungiAnimaleSnackbar(snackbarHostState),
        containerColor = black1,
        content = AggiungiAnimaleContent(viewModel, navController)
    )
}
