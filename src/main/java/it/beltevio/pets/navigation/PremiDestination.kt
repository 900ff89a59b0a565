/*
 * Each composition of invoke builds fresh PremiBottomBar, PremiSnackbar and PremiContent objects
 * and calls each at once, handing the body the Scaffold padding. Constructor order is
 * navController, snackbarHostState, viewModel, matching ProfiloDestination and ServiziDestination.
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
 * Destination content for the Premi tab, built from the shared bottom bar, snackbar host and
 * black1 background.
 */
class PremiDestination(private val navController: NavHostController, private val snackbarHostState: SnackbarHostState, private val viewModel: ViewModel) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Implementing the composable function type lets an instance stand in for a destination's
     * (scope, entry) lambda.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The entry is never read, so Premi has no route arguments here.
        Scaffold (
            bottomBar = { PremiBottomBar(navController)() },
            snackbarHost = { PremiSnackbar(snackbarHostState)() },
            containerColor = black1,
            content = { PremiContent(viewModel, navController)(it) }
        )

    }
}
