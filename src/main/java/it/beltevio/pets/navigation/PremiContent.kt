/*
 * Function-typed Scaffold content slot that draws PremiScreen. PremiDestination builds it and
 * invokes it with the Scaffold padding.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.PremiScreen
import it.beltevio.pets.screens.ViewModel

/**
 * Content slot for Premi. Unlike the Servizi and Profilo slots, it takes the view model first.
 */
class PremiContent(private val viewModel: ViewModel, private val navController: NavHostController) : @Composable (PaddingValues) -> Unit {

    /**
     * values is unused, so PremiScreen is not inset by the Scaffold padding, which includes the
     * bottom bar's height.
     */
    @Composable
    override fun invoke(values: PaddingValues) {
        PremiScreen(viewModel, navController)
    }
}
