/*
 * A thin composable wrapper over Material 3's SnackbarHost for the struttura detail screen;
 * showing, queueing and timing all come from SnackbarHost itself.
 */
package it.beltevio.pets.navigation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun StrutturaDetailSnackbar(snackbarHostState: SnackbarHostState) {
    // Shows snackbars posted to the state the caller passes in. This function keeps no state of
    // its own.
    SnackbarHost(hostState = snackbarHostState)
}
