package it.beltevio.pets.components

import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

@Composable
fun InputPhotoPickerLabelBitmap(label: String, onBitmapChange : (Bitmap) -> Unit, bitmap : Bitmap?) {
    val context = LocalContext.current
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()){
                // The uri is null when the picker is dismissed without a choice; then nothing is
                // decoded and the current bitmap stays as it is.
                uri : Uri? -> uri?.let {
            // The decoded bitmap is only handed to the caller. This composable keeps no state, so
            // the label changes only once the caller passes it back as bitmap.
            val source = MediaStore.Images.Media.getBitmap(context.contentResolver, it)
            onBitmapChange(source)
        }
        }

    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(label,
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            color = white1,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp))

        // The outer box takes all available space, but wrapContentSize pins the clickable field to
        // its top-left corner.
        Box(modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(align = Alignment.TopStart)) {
            Box(Modifier
                .fillMaxWidth()
                .clickable {
                    // The MIME filter limits the system picker to image content.
                    launcher.launch("image/*")
                }
                .background(gray1, shape = RoundedCornerShape(22.dp))) {
                // A null bitmap means nothing has been picked yet, so the prompt is shown at half
                // opacity.
                if(bitmap == null) {
                    Text("Scegli una foto",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = white1,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f))
                }
                else {
                    Text("Una foto selezionata",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = white1,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.padding(16.dp))
                }
            }
        }
    }
}
