/*
 * Function-typed wrapper around SnackbarHost. ServiziDestination builds one on each composition
 * for its snackbarHost slot.
 */
package it.beltevio.pets.navigation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Snackbar slot that shows messages posted to the shared host state.
 */
class ServiziSnackbar(private val snackbarHostState: SnackbarHostState) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SnackbarHost(snackbarHostState)
    }
}
