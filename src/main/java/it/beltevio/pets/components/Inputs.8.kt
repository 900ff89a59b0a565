package it.beltevio.pets.components

import android.net.Uri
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
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

/**
 * Stateless picker field: the caller owns imageUri and must feed the value from onUriChange back
 * in, or the label never changes.
 */
@Composable
fun InputPhotoPickerLabel(
    label: String,
    imageUri: Uri?,
    onUriChange: (Uri?) -> Unit
) {
    val context = LocalContext.current
    // GetContent hands back null when the picker is dismissed, and that null is still forwarded,
    // so cancelling clears any photo the caller was holding.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onUriChange(uri)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = white1,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start
        )
        // The outer box takes all the space, but the field stays pinned to the top-start corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.TopStart)
        ) {
            // Tapping the field opens the system picker for images
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { launcher.launch("image/*") }
                    .background(gray1, RoundedCornerShape(22.dp))
            ) {
                // Only null versus non-null matters here; the URI is neither shown nor checked, so
                // any returned content URI counts as a selection.
                if (imageUri == null) {
                    // Half alpha marks the placeholder, unlike the full-opacity text once a photo
                    // is chosen.
                    Text(
                        text = "Scegli una foto",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f),
                        color = white1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                } else {
                    Text(
                        text = "Una foto selezionata",
                        modifier = Modifier.padding(16.dp),
                        color = white1,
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
