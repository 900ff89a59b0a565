/*
 * Edit-profile destination as a callable object: a black1 Scaffold with an inline SnackbarHost
 * over the shared state and EditProfileScreen as its body.
 */
package it.beltevio.pets.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import it.beltevio.pets.screens.EditProfileScreen
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.ui.theme.black1

/**
 * Here navController precedes viewModel, the reverse of AssistenzaDestination and
 * EditProfiloStrutturaDestination; pass arguments by name.
 */
class EditProfileDestination(
    private val snackbarHostState: SnackbarHostState,
    private val navController: NavHostController,
    private val viewModel: ViewModel
) {

    /**
     * Neither the scope nor the entry is read, so no route arguments reach EditProfileScreen.
     */
    @Composable
    operator fun invoke (scope: AnimatedContentScope, entry: NavBackStackEntry ){

        // There is no bottom bar, and the content lambda's padding is not applied to the screen.
        Scaffold (
            snackbarHost = {
                SnackbarHost(
                    hostState = snackbarHostState,
                )
            },
            containerColor = black1
        )
        {
            // Named arguments keep this call independent of the screen's parameter order.
            EditProfileScreen(navController = navController, viewModel = viewModel)
        }
    }
}
