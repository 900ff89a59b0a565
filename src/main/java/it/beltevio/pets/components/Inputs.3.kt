package it.beltevio.pets.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

/**
 * Password field with a label above it. The caller owns the value and must pass each onValueChange
 * result back as value, or typing has no visible effect. When enabled is false, the text is drawn
 * at half alpha.
 */
@Composable
fun InputPassword(
    placeholder: String,
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    enabled: Boolean = true
) {
    // Only the masking toggle is held here; the text itself comes from the caller. Because it uses
    // remember rather than rememberSaveable, it starts hidden on first composition and resets to
    // hidden after a configuration change. This one flag switches the mask transformation, the
    // letter spacing (4.sp between the dots while masked, 0.sp when shown) and the icon.
    var isVisible by remember { mutableStateOf(false) }
    // The label and the field share the full width, with the label aligned to the start edge.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // Label
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 14.dp,
                    vertical = 6.dp
                ),
            text = label,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            color = white1,
            letterSpacing = 0.sp,
        )
        // Text Field
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = value,
            enabled = enabled,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                letterSpacing = if (isVisible) 0.sp else 4.sp
            ),
            placeholder = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(0.5f),
                    text = placeholder,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    color = white1,
                    letterSpacing = 0.sp
                )
            },
            trailingIcon = {
                IconButton(onClick = { isVisible = !isVisible }) {
                    // The icon shows the action a tap will take: VisibilityOff while the text is
                    // readable, Visibility while it is masked.
                    Icon(
                        imageVector = if (isVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                        tint = white1,
                        modifier = Modifier.size(20.dp)
                    )
                }
            },
            shape = RoundedCornerShape(22.dp),
            visualTransformation = if (isVisible) VisualTransformation.None else
                PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                backgroundColor = gray1
            )
        )
    }
}
