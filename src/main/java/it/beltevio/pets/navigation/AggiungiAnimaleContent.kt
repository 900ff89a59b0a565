/*
 * Adapts AggiungiAnimaleScreen into a lambda that fits the content slot of a Scaffold.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.AggiungiAnimaleScreen
import it.beltevio.pets.screens.ViewModel

/**
 * The PaddingValues argument from Scaffold is dropped, so the screen receives only the view model
 * and the controller.
 */
fun AggiungiAnimaleContent(
    viewModel: ViewModel,
    navController: NavHostController
): @Composable (PaddingValues) -> Unit = {
    AggiungiAnimaleScreen(viewModel, navController)
}
