/*
 * Content slot object for the change-password Scaffold. ChangePasswordDestination builds it on
 * each composition and calls it with the padding.
 */
package it.beltevio.pets.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.ChangePasswordScreen
import it.beltevio.pets.screens.ViewModel

class ChangePasswordContent(
    private val viewModel: ViewModel,
    private val navController: NavHostController
) {

    /**
     * Takes PaddingValues so it fits a Scaffold content slot, called as invoke(padding).
     */
    @Composable
    operator fun invoke (
        it: PaddingValues
    ){
        // The padding parameter is ignored, so the screen is not inset by the Scaffold.
        ChangePasswordScreen(viewModel, navController)
    }


}
