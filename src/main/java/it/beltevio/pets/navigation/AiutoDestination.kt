/*
 * Builds the Aiuto destination as a callable object: a black1 Scaffold whose bottom bar, snackbar
 * host and AiutoContent body all share one controller, host state and view model. It reuses
 * ServiziBottomBar and ChangePasswordSnackbar for its bar and snackbar slots.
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
 * Constructor order is navController, snackbarHostState, viewModel, unlike sibling graph classes;
 * check positional call sites.
 */
class AiutoDestination(
    private val navController: NavHostController,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ViewModel)
{
    @Composable
    operator fun invoke (scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Neither scope nor entry is read, so Aiuto takes no route arguments. Each slot object is
        // created anew on every composition and invoked at once.
        Scaffold (
            bottomBar = { ServiziBottomBar(navController)() },
            snackbarHost = { ChangePasswordSnackbar(snackbarHostState)() },
            containerColor = black1
        ) {
            // Forwards Scaffold's inner padding, which reserves room for the bottom bar.
            AiutoContent(navController = navController,viewModel = viewModel)(it)
        }
    }
}
