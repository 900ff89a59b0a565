/*
 * Composable splash screen that centers the app icon in a padded, full-size column and, when
 * loading is true, adds a spacer and a progress bar below it.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import it.beltevio.pets.R

@Composable
fun SplashScreen(loading: Boolean = false) {
    Column(modifier = Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // The content description is null, so accessibility services treat the icon as decorative.
        Image(painter = painterResource(R.drawable.petsicon), contentDescription = null, modifier = Modifier.size(100.dp))
        if(loading) {
            // Transparent divider used as spacing above the progress bar
            Divider(thickness = 20.dp, color = Color.Transparent)
            // No progress value is passed, so this bar shows indeterminate progress.
            LinearProgressIndicator()
        }
    }
}
