/*
 * Function-typed wrapper around SnackbarHost. ProfiloDestination and ProfiloDestinationBody each
 * create one on every composition for their snackbarHost slot.
 */
package it.beltevio.pets.navigation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Snackbar slot. Snackbars posted to this host state elsewhere show here.
 */
class ProfiloSnackbar(private val snackbarHostState: SnackbarHostState) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        SnackbarHost(hostState = snackbarHostState)
    }
}
