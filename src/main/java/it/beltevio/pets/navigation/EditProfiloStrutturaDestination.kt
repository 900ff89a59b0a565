/*
 * Destination object whose invoke composes a black1 Scaffold with an inline SnackbarHost and
 * EditProfiloStrutturaScreen as the body, in the same shape as AssistenzaDestination.
 */
package it.beltevio.pets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.EditProfiloStrutturaScreen
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.ui.theme.black1

/**
 * Same constructor order as AssistenzaDestination: snackbarHostState, viewModel, navController.
 */
class EditProfiloStrutturaDestination (
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ViewModel,
    private val navController: NavHostController
){

    /**
     * The scope and entry are ignored, and no bottom bar is set.
     */
    @Composable
    operator fun invoke (scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Messages queued on snackbarHostState appear through this Scaffold's SnackbarHost while
        // this destination is shown.
        Scaffold(
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                )
            },
            containerColor = black1
        )
        {
            // Called positionally with viewModel first; the content lambda's PaddingValues is not
            // forwarded.
            EditProfiloStrutturaScreen(viewModel, navController)
        }
    }

}
