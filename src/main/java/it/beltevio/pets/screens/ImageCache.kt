/*
 * Turns a Firebase Storage path into a download URL in a coroutine tied to the composition, then
 * hands that URL to Coil's AsyncImage. The URL lives in composition state, so the lookup's result
 * drives the switch from the gray Box to the loaded image.
 */
package it.beltevio.pets.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.google.firebase.storage.FirebaseStorage
import it.beltevio.pets.ui.theme.Gray1
import kotlinx.coroutines.tasks.await

/**
 * Shows the photo stored at path through the app's Coil loader. Until its URL is known, or when
 * nothing is stored there, the photo keeps its place, with the modifier's size and clicks, on a
 * plain background, fullscreen (a gallery slot or a close-up) or not.
 */
@Composable
fun ImageCache(
    path: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    fullscreen: Boolean = false
) {
    // Keyed on path, so a new path starts again from null and never shows the previous path's
    // photo while its own URL loads.
    val url = remember(path) { mutableStateOf<Uri?>(null) }

    // Restarts whenever path changes, cancelling any lookup still running for the old path; the
    // state write then recomposes the branch below.
    LaunchedEffect(path) {
        url.value = try {
            FirebaseStorage.getInstance().reference.child(path).downloadUrl.await()
        } catch (e: Exception) {
            // A missing object or a failed lookup ends as null, which keeps the gray Box for good.
            null
        }
    }

    if (url.value != null) {
        AsyncImage(model = url.value, contentDescription = null, modifier = modifier, contentScale = contentScale)
    } else {
        Box(modifier.background(Gray1))
    }
}
