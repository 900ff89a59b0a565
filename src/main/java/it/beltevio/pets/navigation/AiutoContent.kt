/*
 * Callable content slot that holds the controller and view model. AiutoDestination builds it on
 * each composition and invokes it with the Scaffold's inner padding.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.AiutoScreen
import it.beltevio.pets.screens.ViewModel

/**
 * Content slot for Aiuto that keeps AiutoScreen inside the Scaffold's padding.
 */
class AiutoContent(
    private val navController: NavHostController,
    private val viewModel: ViewModel
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Unlike the Premi, Profilo and Servizi slots, which drop their PaddingValues, this one
        // applies it.
        Box(Modifier.padding(padding)) {
            AiutoScreen(navController, viewModel)
        }
    }
}
