/*
 * Function-typed content slot. ProfiloDestination and ProfiloDestinationBody construct it and
 * invoke it with the Scaffold padding.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.ProfiloScreen
import it.beltevio.pets.screens.ViewModel

/**
 * Content slot of the Scaffold. It receives PaddingValues and draws ProfiloScreen with the shared
 * controller and view model.
 */
class ProfiloContent(private val navController: NavHostController, private val viewModel: ViewModel) : @Composable (PaddingValues) -> Unit {

    /**
     * values is unused, so ProfiloScreen is not inset by the Scaffold padding that includes the
     * bottom bar.
     */
    @Composable
    override fun invoke(values: PaddingValues) {
        ProfiloScreen(navController, viewModel)
    }
}
