/*
 * Builds the app's navigation host, with one snackbar channel shared by every screen. The view
 * model's snackbarMessage flow is collected for as long as this composable stays in the
 * composition. Each message is shown through a single SnackbarHostState, which is passed to every
 * destination. Most routes call a factory that returns a composable body, invoked with the
 * NavHost's scope and back stack entry, while the detail routes carry path arguments.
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
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import it.beltevio.pets.screens.AiutoScreen
import it.beltevio.pets.screens.BottomNavBar
import it.beltevio.pets.screens.ViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun NavGraph(viewModel: ViewModel) {
    // Remembered so the same controller and back stack survive recomposition; it is shared by
    // every destination and the bottom bar.
    val navController = rememberNavController()

    val locationPermissionState = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)

    // Remembered above the NavHost, so all destinations share this one instance.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Shows each non-empty message once, then clears it
    LaunchedEffect(Unit) {
        viewModel.snackbarMessage.collect { message ->
            if (message != "") {
                // Runs in its own coroutine because showSnackbar suspends until the snackbar is
                // dismissed or times out, which leaves the collector free to take the next
                // message.
                scope.launch {
                    snackbarHostState.showSnackbar(message, withDismissAction = true)
                    // The reset value then reaches the collector and is skipped by the check
                    // above.
                    viewModel._snackbarMessage.value = ""
                }
            }
        }
    }

    // Both transitions are None, so switching routes happens without animation.
    NavHost(
        navController = navController,
        startDestination = Screens.Aiuto.route,
        route = "root",
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        composable(Screens.Aiuto.route){
            // Only this route builds its Scaffold here, with the bottom bar and the shared
            // snackbar host; the others receive snackbarHostState as an argument.
            Scaffold(
                bottomBar = { BottomNavBar(navController) },
                snackbarHost = { SnackbarHost(snackbarHostState) }
            ) {
                AiutoScreen(navController, viewModel)
            }
        }
        composable(Screens.Servizi.route){
            // The factory's result is called at once with the composable scope as receiver and the
            // back stack entry.
            ServiziDestination(navController, snackbarHostState, viewModel)(this, it)
        }
        composable(Screens.MiniGame.route){
            PremiDestination(navController, snackbarHostState, viewModel)(this, it)
        }
        composable(Screens.Profilo.route){
            ProfiloDestination(navController, snackbarHostState, viewModel)(this, it)
        }
        composable(Screens.AggiungiAnimale.route){
            AggiungiAnimaleDestination(snackbarHostState = snackbarHostState, viewModel = viewModel, navController = navController)(this, it)
        }
        composable(Screens.AggiungiRichiesta.route){
            AggiungiRichiestaDestination(snackbarHostState = snackbarHostState, navController = navController, viewModel = viewModel)(this, it)
        }
        // {id} and {padroneid} are path placeholders, so a matching route looks like base/5/9 and
        // both values arrive in the entry's arguments.
        composable("${Screens.AnimaleDetail.route}/{id}/{padroneid}") {
                backStack ->
                    AnimaleDetailDestination(navController = navController, snackbarHostState = snackbarHostState, viewModel = viewModel)(this, backStack)
        }

        // This route and the next one pass the back stack entry as a named argument instead of
        // invoking a returned body.
        composable("${Screens.RichiestaDetail.route}/{id}") {
                backStack ->
            RichiestaDetailDestination(navController = navController, snackbarHostState = snackbarHostState, viewModel = viewModel, entry = backStack)
        }

        composable("${Screens.StrutturaDetail.route}/{id}") {
            StrutturaDetailDestination(navController = navController, snackbarHostState = snackbarHostState, viewModel = viewModel, entry = it)
        }

        composable(Screens.Assistenza.route){
            AssistenzaDestination(snackbarHostState, viewModel, navController)(this, it)
        }
        composable(Screens.EditProfiloStruttura.route){
            EditProfiloStrutturaDestination(snackbarHostState, viewModel, navController)(this, it)
        }

        composable(Screens.EditProfile.route){
            EditProfileDestination(snackbarHostState = snackbarHostState, navController = navController, viewModel = viewModel)(this, it)
        }

        composable(Screens.ChangePassword.route){
            ChangePasswordDestination(snackbarHostState, viewModel, navController)(this, it)
        }



    }
}
