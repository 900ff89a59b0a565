/*
 * Callable wrapper that draws a SnackbarHost for the given host state. ChangePasswordDestination
 * and AiutoDestination both build one for their snackbar slot.
 */
package it.beltevio.pets.navigation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Shows snackbars queued on the passed-in state; callers share one instance.
 */
class ChangePasswordSnackbar(
    private val snackbarHostState: SnackbarHostState
) {

    @Composable
    operator fun invoke() {
        SnackbarHost(
            hostState = snackbarHostState,
        )
    }
}
