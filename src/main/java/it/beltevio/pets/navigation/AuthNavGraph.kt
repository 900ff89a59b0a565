/*
 * Hosts the signed-out navigation: a NavHost that starts at the login route and offers register
 * and password-recovery destinations, each wrapped in a Scaffold with the same snackbar host and
 * background. One LaunchedEffect collects the view model's snackbar messages for the whole graph
 * and shows them in that shared host. The nav controller and the caller's coroutine scope are
 * passed to the screens that take them.
 */
package it.beltevio.pets.navigation

import android.Manifest
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState

import it.beltevio.pets.screens.LoginScreen
import it.beltevio.pets.screens.RecuperaPasswordScreen
import it.beltevio.pets.screens.RegisterScreen
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.ui.theme.black1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AuthNavGraph(viewModel: ViewModel, coroutineScope: CoroutineScope) {
    val controller = rememberNavController()
    val fineLocationPermissionState =
        rememberPermissionState(
            Manifest.permission
                .ACCESS_FINE_LOCATION
        )


    // Remembered so one host state survives recomposition and is shared by all three Scaffolds, so
    // a message appears on whichever screen is current.
    val snackbarHostState = remember { SnackbarHostState() }

    val localCoroutineScope = rememberCoroutineScope()

    // Shows each non-empty message from the view model, then clears it
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, the effect starts once when the graph enters composition and keeps
        // collecting until it leaves.
        viewModel.snackbarMessage.collect { message ->
            if (message != "") {
                // showSnackbar suspends until the snackbar is dismissed or times out, so launching
                // it separately lets collection keep running. Skipping empty strings stops the
                // reset below from showing a blank snackbar.
                localCoroutineScope.launch {
                    snackbarHostState.showSnackbar(message, withDismissAction = true)
                    viewModel._snackbarMessage.value = ""
                }
            }
        }
    }
    // With both transitions set to None, switching destinations swaps content without animation.
    NavHost(
        navController = controller,
        startDestination = Screens.Login.route,
        route = "root",
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },

        ) {
        composable(route = Screens.Login.route) {
            Scaffold(
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = black1,
            ) {
                LoginScreen(navController = controller, viewModel = viewModel, coroutineScope)
            }
        }
        composable(route = Screens.Register.route) {
            Scaffold(
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = black1,
            ) {
                RegisterScreen(viewModel = viewModel, coroutineScope)
            }
        }
        composable(route = Screens.RecuperaPassword.route) {
            Scaffold(
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = black1,
            ) {
                RecuperaPasswordScreen(
                    viewModel = viewModel,
                    navController = controller,
                    coroutineScope
                )
            }
        }
    }
}
