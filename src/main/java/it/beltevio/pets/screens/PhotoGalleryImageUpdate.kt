/*
 * Decodes the image at uri into a bitmap, then calls viewModel.updateAnimaleImage with the bitmap,
 * id and the image name. It does so only when getImageToBeChanged returns non-null and
 * sonoiopadrone is true.
 */
package it.beltevio.pets.screens

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.MutableState

suspend fun updatePhotoGalleryImage(
    context: Context,
    uri: Uri,
    sonoiopadrone: Boolean,
    viewModel: ViewModel,
    id: String,
    imageToBeChanged: MutableState<String?>,
) {
    val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
    val image = getImageToBeChanged(imageToBeChanged)
    image?.let {
        if (sonoiopadrone) {
            viewModel.updateAnimaleImage(bitmap, id, image)
        }
    }
}
