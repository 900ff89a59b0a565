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
 * Builds a destination body: a Scaffold on the black1 background whose bottom bar, snackbar host
 * and content come from ProfiloBottomBar, ProfiloSnackbar and ProfiloContent.
 */
fun ProfiloDestinationBody(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
    viewModel: ViewModel
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Scaffold(
        bottomBar = { ProfiloBottomBar(navController)() },
        snackbarHost = { ProfiloSnackbar(snackbarHostState)() },
        containerColor = black1,
        content = { ProfiloContent(navController, viewModel)(it) }
    )
}
