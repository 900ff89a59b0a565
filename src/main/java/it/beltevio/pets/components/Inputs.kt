package it.beltevio.pets.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.dark1
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

// A labelled single-line text field with a placeholder, laid out in a column.
@Composable
fun InputText(
    placeholder: String,
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    enabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label is a separate Text above the field, so it stays visible whatever the focus or
        // content. Its 14dp horizontal inset lines it up with the field's text.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = white1,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start,
        )
        // Text is drawn at half alpha when disabled, the same as the placeholder, so a disabled
        // value and an empty hint look alike. All three indicator colors are transparent, so no
        // underline shows in any state.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = TextStyle(
                color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start,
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
                    textAlign = TextAlign.Start,
                )
            },
            keyboardOptions = keyboardOptions,
            singleLine = true,
            shape = RoundedCornerShape(22.dp),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = gray1,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
        )
    }
}

/**
 * A fixed-height free-text box on the dark1 background, with no label and no disabled state.
 */
@Composable
fun InputMultiLineText(
    placeholder: String,
    onValueChange: (String) -> Unit,
    value: String,
) {
    // The padding comes after height, so the 12dp gap sits inside the 120dp, leaving about 108dp
    // of field. Without singleLine, long text wraps and scrolls inside that fixed box.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .padding(bottom = 12.dp),
        shape = RoundedCornerShape(22.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = dark1,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
        placeholder = {
            Text(
                text = placeholder,
                fontSize = 14.sp,
                color = Color.Gray.copy(alpha = 0.85f),
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.SemiBold,
            )
        },
        textStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontStyle = FontStyle.Italic,
            color = Color.Gray,
        )
    )
}

/**
 * Takes a value and a change callback but draws nothing.
 */
@Composable
fun AutoCompleteTextView(
    onValueChange: (String) -> Unit,
    value: String,
) = Unit
