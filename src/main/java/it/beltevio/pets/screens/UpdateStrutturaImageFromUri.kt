/*
 * Decodes a picked image Uri into a bitmap and hands it to the view model.
 */
package it.beltevio.pets.screens

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

suspend fun uploadImage(
    context: Context,
    uri: Uri,
    viewModel: ViewModel,
    id: String,
    imageToBeChanged: androidx.compose.runtime.MutableState<String?>
) {
    val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
    // A null target skips the update, although the bitmap has already been decoded.
    imageToBeChanged.value?.let { viewModel.updateStrutturaImage(bitmap, id, it) }
}
