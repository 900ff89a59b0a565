/*
 * Composable body for RichiestaDetailDestination's Scaffold; it passes the id, view model and
 * controller on to RichiestaDetailScreen.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.RichiestaDetailScreen
import it.beltevio.pets.screens.ViewModel

/**
 * paddingValues is accepted but not applied to the screen.
 */
@Composable
fun RichiestaDetailContent(paddingValues: PaddingValues, id: String, viewModel: ViewModel, navController: NavHostController) {
    // id is never null here, because the caller composes this only when the "id" argument exists.
    RichiestaDetailScreen(id, viewModel, navController)
}
