/*
 * Decodes the picked image into a bitmap, uploads it through the view model, and only then points
 * the local state at the stored image's URL.
 */
package it.beltevio.pets.screens

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.runtime.MutableState

suspend fun uploadPropic(
    context: Context,
    uri: Uri,
    viewModel: ViewModel,
    propic: MutableState<Uri?>,
    userinfo: UserInfoModel?
) {
    val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
    viewModel.uploadPropic(bitmap)
    // With a null userinfo, the path ends in the text "null".
    propic.value = viewModel.getImageUrl(("users/propic/" + userinfo?.uid))
}
