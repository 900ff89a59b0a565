/*
 * Assistenza destination as a callable object. Its invoke composes a black1 Scaffold with a
 * SnackbarHost over the shared state and AssistenzaScreen as the body.
 */
package it.beltevio.pets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.AssistenzaScreen
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.ui.theme.black1

/**
 * Constructor order is snackbarHostState, viewModel, navController;
 * EditProfiloStrutturaDestination uses the same order.
 */
class AssistenzaDestination (
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ViewModel,
    private val navController: NavHostController
){

    /**
     * Signature matches a navigation destination's content lambda: AnimatedContentScope receiver
     * plus NavBackStackEntry.
     */
    @Composable
    operator fun invoke (scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // No bottom bar here, so only the snackbar host reserves space.
        Scaffold(
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                )
            },
            containerColor = black1
        )
        {
            // The content lambda's PaddingValues is not applied to AssistenzaScreen, and scope and
            // entry are never read.
            AssistenzaScreen(viewModel, navController)
        }
    }

}
