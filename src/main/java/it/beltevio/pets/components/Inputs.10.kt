package it.beltevio.pets.components

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.Gray1
import it.beltevio.pets.ui.theme.White1

/**
 * Stateless picker: the caller owns the bitmap, and the label shows only whether it is null.
 * Nothing changes on screen until the caller stores the value from onBitmapChange and passes it
 * back as bitmap.
 */
@Composable
fun InputPhotoPickerBitmap(
    onBitmapChange: (Bitmap) -> Unit,
    bitmap: Bitmap?
) {
    val context = LocalContext.current
    // The launcher is remembered so it survives recomposition and is registered during
    // composition, as the activity result API requires.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        // uri is null when the picker is dismissed without a selection
        if (uri != null) {
            // The whole picked image is decoded right here in the result callback and handed
            // straight to the caller.
            onBitmapChange(MediaStore.Images.Media.getBitmap(context.contentResolver, uri))
        }
    }

    return Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.TopStart)
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .clickable { launcher.launch("image/*") }
                .background(Gray1, RoundedCornerShape(22.dp))) {
                // Null means nothing has been picked yet, so the prompt is shown dimmed.
                if (bitmap == null) {
                    Text(
                        text = "Scegli una foto",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f),
                        color = White1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                } else {
                    Text(
                        text = "Una foto selezionata",
                        modifier = Modifier.padding(16.dp),
                        color = White1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}
