/*
 * Change-password destination as a function-typed object. It composes a black1 Scaffold whose
 * snackbar slot comes from ChangePasswordSnackbar and whose body comes from ChangePasswordContent,
 * both built from the constructor values on every composition.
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
 * Destination content with no bottom bar, only a snackbar host and content. The graph calls an
 * instance inside its destination with (scope, entry).
 */
class ChangePasswordDestination(private val snackbarHostState: SnackbarHostState, private val viewModel: ViewModel, private val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Because the class implements the composable function type, an instance can be passed
     * directly where a (scope, entry) content lambda is expected.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // Neither the animation scope nor the back stack entry is read, so route arguments
            // never reach this screen.
            Scaffold (
                snackbarHost = { ChangePasswordSnackbar(snackbarHostState)() },
                containerColor = black1,
                content = { ChangePasswordContent(viewModel = viewModel, navController = navController)(it) }
            )
        }
    }
