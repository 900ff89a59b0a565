/*
 * Composable body for StrutturaDetailDestination's Scaffold; it passes the id, view model and
 * controller on to StrutturaDetailScreen.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.StrutturaDetailScreen
import it.beltevio.pets.screens.ViewModel

/**
 * paddingValues is accepted but not applied to the screen.
 */
@Composable
fun StrutturaDetailContent(paddingValues: PaddingValues, id: String, viewModel: ViewModel, navController: NavHostController) {
    // id is never null here, because the caller composes this only when the "id" argument exists.
    StrutturaDetailScreen(id, viewModel, navController)
}
