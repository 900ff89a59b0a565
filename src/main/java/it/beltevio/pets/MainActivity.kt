/*
 * Hosts the app's whole Compose UI in a single Hilt-injected activity, picking a splash screen,
 * the sign-in graph or the main graph from the view model's auth state. Once the user is logged
 * in, it asks for fine and coarse location and reports the outcome to the view model as a
 * PermissionEvent. It then draws whatever ViewState the view model publishes. A rationale outcome
 * shows RationaleAlert to ask again, and a refusal leads to a screen that opens the system app
 * settings. On success the view model gets the current coordinates, and then the main NavGraph is
 * drawn with that same view model.
 */
package it.beltevio.pets

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.navigation.AuthNavGraph
import it.beltevio.pets.navigation.NavGraph
import it.beltevio.pets.screens.AuthState
import it.beltevio.pets.screens.PermissionEvent
import it.beltevio.pets.screens.SplashScreen
import it.beltevio.pets.screens.ViewModel
import it.beltevio.pets.screens.ViewState
import it.beltevio.pets.screens.hasLocationPermission
import it.beltevio.pets.ui.theme.PetsTheme
import it.beltevio.pets.ui.theme.black1

/**
 * The annotation names ComponentActivity as the base so Hilt can inject into this activity,
 * including the view model obtained through viewModels().
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    @OptIn(ExperimentalPermissionsApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar colour is set before any content is composed, so it matches the theme's
        // dark colour from the first frame.
        window.statusBarColor = black1.toArgb()
        setContent {
            // The scope is remembered across recompositions and is handed only to AuthNavGraph for
            // work started from the sign-in screens.
            val coroutineScope = rememberCoroutineScope()
            PetsTheme {
                // Each auth state has its own subtree, so leaving LOGGEDIN removes the permission
                // state and its effects from composition.
                when (viewModel.authState.collectAsState(initial = false).value) {
                    AuthState.LOADING -> SplashScreen(loading = true)
                    AuthState.LOGGEDIN -> {
                        // Both location permissions are tracked together, so allPermissionsGranted
                        // becomes true only when fine and coarse are both held.
                        val permissionLauncher =
                            rememberMultiplePermissionsState(
                                listOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            )
                        val viewState = viewModel.viewState.collectAsState()

                        // The effect runs when first composed and again whenever the permission
                        // check changes value, so the system request can be relaunched after
                        // access is lost.
                        LaunchedEffect(!hasLocationPermission(this@MainActivity)) {
                            permissionLauncher.launchMultiplePermissionRequest()
                        }
                        when {
                            // The branches are checked in order, so the rationale and revoked
                            // cases apply only while at least one permission is still missing.
                            permissionLauncher.allPermissionsGranted -> {
                                // Keyed on Unit, the event is sent once each time this branch
                                // enters composition, and again if the state later returns to it.
                                LaunchedEffect(Unit) {
                                    viewModel.handle(PermissionEvent.Granted)
                                }
                            }

                            // Dismissing the dialog does nothing, so the only way out is Continua,
                            // which relaunches the system request.
                            permissionLauncher.shouldShowRationale -> {
                                RationaleAlert(
                                    {},
                                    { permissionLauncher.launchMultiplePermissionRequest() })
                            }

                            // Without a grant and without a rationale, the system will not show
                            // its dialog again, so the view model is told the permission is
                            // revoked.
                            permissionLauncher.allPermissionsGranted.not() &&
                                    !permissionLauncher.shouldShowRationale -> {
                                LaunchedEffect(Unit) {
                                    viewModel.handle(PermissionEvent.Revoked)
                                }
                            }
                        }

                        // The view model's response to the PermissionEvent decides which of the
                        // three screens follows.
                        when (viewState.value) {
                            ViewState.Loading -> Box(modifier = Modifier
                                .fillMaxSize(), contentAlignment = Alignment.Center) {
                                SplashScreen(loading = true)
                            }
                            // This screen explains the need for location and offers only a route
                            // to the system settings.
                            ViewState.RevokedPermissions -> Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(16.dp)
                                ,
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(id =R.drawable.petsicon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(100.dp),
                                )
                                Divider(thickness = 50.dp, color = Color.Transparent)
                                Text(
                                    text = "Abbiamo bisogno del permesso per accedere alla tua posizione",
                                    modifier = Modifier.fillMaxWidth(),
                                    fontSize = 23.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    textAlign = TextAlign.Center
                                )
                                Divider(thickness = 15.dp, color = Color.Transparent)
                                Text(
                                    text = "Utilizzeremo la tua posizione solo per presentarti le richieste d'aiuto più vicine a te, teniamo alla tua privacy.",
                                    modifier = Modifier.fillMaxWidth().alpha(0.75f),
                                    fontSize = 16.sp,
                                    textAlign = TextAlign.Center
                                )
                                Divider(thickness = 50.dp, color = Color.Transparent)
                                // The button opens this app's details page in system settings,
                                // since the in-app request can no longer prompt; it is disabled
                                // once permission is held at composition time.
                                ButtonPrimary(
                                    onClick = {
                                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                                    },
                                    text = "Consenti",
                                    enabled = !hasLocationPermission(this@MainActivity)
                                )

                            }
                            is ViewState.Success -> {
                                // The call is made during composition, so it repeats on every
                                // recomposition of this branch; a missing location becomes
                                // LatLng(0.0, 0.0).
                                viewModel.updateCurrentLoc(
                                    LatLng(
                                        (viewState.value as ViewState.Success).location?.latitude
                                            ?: 0.0,
                                        (viewState.value as ViewState.Success).location?.longitude
                                            ?: 0.0
                                    )
                                )
                                // The main graph receives the same view model, so the coordinates
                                // set just above are visible to its screens.
                                NavGraph(viewModel)
                            }
                        }
                    }
                    // Logged-out users see only the authentication graph; the location flow never
                    // starts for them.
                    AuthState.LOGGEDOUT -> {
                        AuthNavGraph(viewModel,coroutineScope)
                    }
                }
            }
        }
    }
    /**
     * The delegate resolves lazily on first access inside setContent, so its place after onCreate
     * does not matter; the instance is scoped to this activity and survives configuration changes.
     */
    private val viewModel : ViewModel by viewModels()
}

/**
 * Shows the location rationale with one centred Continua button; onDismiss handles taps outside
 * the dialog and the back key.
 */
@Composable
fun RationaleAlert(onDismiss: () -> Unit, onConsent: () -> Unit) {
    AlertDialog(
        title = { Text(text = "Permesso di accesso alla posizione,") },
        text = {
            Text(
                "Per poter avvisare gli operatori delle vostre qualità necessitiamo del permesso per accedere alla vostra posizione, questo permesso è utilizzato solo al fine di realizzare la feature e non verrà utilizzato per altri scopi."
            )
        },
        onDismissRequest = onDismiss,
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                TextButton(
                    onClick = onConsent
                ) {
                    Text("Continua")
                }
            }
        }
    )
}
