/*
 * Adapts AggiungiRichiestaScreen into a lambda that fits the content slot of a Scaffold.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.AggiungiRichiestaScreen
import it.beltevio.pets.screens.ViewModel

/**
 * The PaddingValues are dropped, and the controller is passed before the view model, the reverse
 * of AggiungiAnimaleContent.
 */
fun AggiungiRichiestaContent(
    navController: NavHostController,
    viewModel: ViewModel
): @Composable (PaddingValues) -> Unit = {
    AggiungiRichiestaScreen(navController, viewModel)
}
