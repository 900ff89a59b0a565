/*
 * Servizi tab destination as a callable object. On each composition, invoke builds new
 * ServiziBottomBar, ServiziSnackbar and ServiziContent objects from the constructor values and
 * calls them in the Scaffold slots. It hands the body the Scaffold padding.
 */
package it.beltevio.pets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.ui.theme.black1

/**
 * Destination content for the Servizi tab: the shared bottom bar, the snackbar host and a black1
 * background.
 */
class ServiziDestination(private val navController: NavHostController, private val snackbarHostState: SnackbarHostState, private val viewModel: ViewModel) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Implementing the composable function type lets an instance be used directly as a
     * destination's (scope, entry) lambda.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The scope and entry are ignored, so this screen never reads route arguments.
        Scaffold (
            bottomBar = { ServiziBottomBar(navController)() },
            snackbarHost = { ServiziSnackbar(snackbarHostState)() },
            containerColor = black1,
            content = { ServiziContent(navController, viewModel)(it) }
        )
    }
}
