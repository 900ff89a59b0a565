package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.AnimaleDetailScreen
import it.beltevio.pets.screens.ViewModel

/**
 * The id is already a String, so toString passes the same text; padroneid may stay null.
 */
fun AnimaleDetailContent(
    id: String,
    viewModel: ViewModel,
    padroneid: String?,
    navController: NavHostController
): @Composable (PaddingValues) -> Unit = {
    AnimaleDetailScreen(id.toString(), viewModel, padroneid, navController)
}
