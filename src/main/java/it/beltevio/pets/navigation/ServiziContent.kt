/*
 * Function-typed content slot that ServiziDestination builds and invokes on each composition.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.ServiziScreen
import it.beltevio.pets.screens.ViewModel

/**
 * Content slot of the Scaffold. It receives the Scaffold's PaddingValues and draws ServiziScreen
 * with the shared controller and view model.
 */
class ServiziContent(private val navController: NavHostController, private val viewModel: ViewModel) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(values: PaddingValues) {
        // values is unused, so ServiziScreen is not inset by the Scaffold padding that covers the
        // bottom bar.
        ServiziScreen(navController, viewModel)
    }
}
