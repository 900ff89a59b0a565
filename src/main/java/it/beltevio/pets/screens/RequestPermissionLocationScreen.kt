/*
 * Shows a centered, full-screen explanation asking for location access. Its single button starts
 * the permission request on the PermissionState supplied by the caller. The screen keeps no state
 * of its own, and the outcome is reflected in that object rather than returned here.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import it.beltevio.pets.components.ButtonPrimary
import it.beltevio.pets.R

/**
 * The opt-in is required because PermissionState and launchPermissionRequest belong to
 * Accompanist's experimental permissions API.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestPermissionLocationScreen(permissionState : PermissionState) {
    // Centering on both axes keeps the icon, texts and button stacked as one block in the middle,
    // inside a 16dp margin.
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(id = R.drawable.petsicon), contentDescription = null, modifier = Modifier.size(100.dp))
        // A transparent Divider serves only as vertical spacing, with its thickness setting the
        // gap: 50dp here, then 15dp and 50dp further down.
        Divider(color = Color.Transparent,thickness= 50.dp,)
        Text(text = "Abbiamo bisogno del permesso per accedere alla tua posizione", modifier = Modifier.fillMaxWidth(), fontSize = 23.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
        Divider(color = Color.Transparent,thickness= 15.dp,)
        Text(text = "Utilizzeremo la tua posizione solo per presentarti le richieste d'aiuto più vicine a te, teniamo alla tua privacy.", modifier = Modifier.fillMaxWidth().alpha(0.75f), fontSize = 16.sp, textAlign = TextAlign.Center)
        Divider(color = Color.Transparent,thickness= 50.dp,)
        // The click only launches the request, and which permission is asked for is fixed by the
        // permissionState the caller passes in.
        ButtonPrimary(onClick = { permissionState.launchPermissionRequest()}, text = "Consenti")
    }
}
