package it.beltevio.pets.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Two-option toggle over caller-owned state: tapping a half writes MASCULINE or FEMININE into sex,
 * and the selected half is filled Green with white text while the other is inverted.
 */
@Composable
fun SextSwitch(sex: MutableState<Sex>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(border = BorderStroke(1.dp, Color.Gray))
            .padding(10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = if (sex.value == MASCULINE) Green else Color.White,
                    shape = RoundedCornerShape(10)
                )
                .fillMaxWidth(0.5f)
                .clickable { sex.value = MASCULINE }) {
            Text(
                text = "Maschio",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = if (sex.value == MASCULINE) Color.White else Green
            )
        }

        // The Row measures children in order, so this full width is what the first box left,
        // giving the two halves equal space.
        Box(
            modifier = Modifier
                .background(
                    color = if (sex.value == FEMININE) Green else Color.White,
                    shape = RoundedCornerShape(10)
                )
                .fillMaxWidth()
                .clickable { sex.value = FEMININE }) {
            Text(
                text = "Femmina",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = if (sex.value == FEMININE) Color.White else Green
            )
        }
    }
}

/**
 * Controlled input: the checkbox shows value, so the caller must update value from onValueChange
 * or it never appears toggled.
 */
@Composable
fun CheckboxWithLabel(label: String, onValueChange: (Boolean) -> Unit, value: Boolean) {
    val checked = remember {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Checkbox(
            checked = value,
            onCheckedChange = onValueChange
        )
        // The row aligns to the top, so the top padding lowers the label to sit beside the
        // checkbox.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                .clickable {
                },
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
        )
    }
}

@Preview
@Composable
fun InputsPreview() {
    SextSwitch(
        remember {
            mutableStateOf(FEMININE)
        }
    )
}
