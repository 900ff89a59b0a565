/*
 * Fills a Scaffold snackbar slot bound to the given host state.
 */
package it.beltevio.pets.navigation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Snackbars shown through snackbarHostState appear here.
 */
fun RichiestaDetailSnackbar(snackbarHostState: SnackbarHostState): @Composable () -> Unit = {
    SnackbarHost(hostState = snackbarHostState)
}
