package it.beltevio.pets.components

import android.net.Uri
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import it.beltevio.pets.ui.theme.Gray1
import it.beltevio.pets.ui.theme.White1

/*
 * Photo picker: a box that launches the system image chooser and a caption
 * that changes once an image has been selected.
 */
@Composable
fun InputPhotoPicker(uri: Uri?, onUriChange: (Uri?) -> Unit) {
    // GetContent yields null when the picker is dismissed, and that null is passed on unchanged,
    // so cancelling clears any earlier selection. The lambda is remembered per onUriChange, so its
    // identity stays stable across recompositions.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = remember(onUriChange) { { result: Uri? -> onUriChange(result) } }
    )
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The outer box takes all available space, but wrapContentSize lets the inner box keep its
        // own height, anchored at the top-left.
        Box(Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopStart)) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .clickable { launcher.launch("image/*") }
                    .background(
                        Gray1,
                        shape = RoundedCornerShape(size = 22.dp)
                    )
            ) {
                // The caption shows only whether a uri is set, not which image. The placeholder is
                // drawn at half opacity so it reads as a hint.
                if (uri == null) Text(
                    text = "Scegli una foto",
                    modifier = Modifier
                        .padding(16.dp)
                        .alpha(.5f),
                    color = White1,
                    fontSize = TextUnit(
                        value = 15f,
                        type = TextUnitType.Sp
                    ),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = TextUnit(value = 0f, type = TextUnitType.Sp),
                    textAlign = TextAlign.Start
                )
                else Text(
                    text = "Una foto selezionata",
                    modifier = Modifier.padding(16.dp),
                    color = White1,
                    fontSize = TextUnit(
                        value = 15f,
                        type = TextUnitType.Sp
                    ),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = TextUnit(value = 0f, type = TextUnitType.Sp),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
