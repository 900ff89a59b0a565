package it.beltevio.pets.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

/**
 * Multi-line text area composable: a labelled text field with a placeholder
 * and a fixed height.
 */
@Composable
fun InputTextArea(
    placeholder: String,
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    enabled: Boolean = true
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is a separate Text above the field rather than the TextField label slot, so it
        // stays in place and never floats into the field on focus.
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

        // Value is hoisted, so the field shows only what the caller passes back, and onValueChange
        // must update value or typing has no visible effect. The height is fixed at 170dp, so the
        // field does not grow with its text. Indicator colors are transparent in the focused,
        // unfocused and disabled states, so no underline is drawn and only the rounded gray1
        // background marks the field. When disabled, the text is drawn at half alpha.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(170.dp),
            enabled = enabled,
            textStyle = TextStyle(
                color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start
            ),
            placeholder = {
                Text(
                    text = placeholder,
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(0.5f),
                    color = white1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Start
                )
            },
            keyboardOptions = keyboardOptions,
            shape = RoundedCornerShape(22.dp),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = gray1,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
}
