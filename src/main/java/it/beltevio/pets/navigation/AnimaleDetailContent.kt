package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.AnimaleDetailScreen
import it.beltevio.pets.screens.ViewModel

/**
 * padroneid may stay null.
 */
fun AnimaleDetailContent(
    id: String,
    viewModel: ViewModel,
    padroneid: String?,
    navController: NavHostController
): @Composable (PaddingValues) -> Unit = {
    AnimaleDetailScreen(id, viewModel, padroneid, navController)
}
