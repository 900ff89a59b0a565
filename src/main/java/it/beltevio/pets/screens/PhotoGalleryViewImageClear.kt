/*
 * Returns a no-argument callback that passes viewImage and null to setPhotoGalleryViewImage.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

fun PhotoGalleryViewImageClear(viewImage: MutableState<String?>) =
    { setPhotoGalleryViewImage(viewImage, null) }
