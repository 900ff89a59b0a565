/*
 * Four Compose buttons that share one look: a full-width, centred label in White1, sized 15.sp
 * bold except the 14.sp normal-weight small button. Each wraps Material Button or OutlinedButton
 * and passes onClick and enabled straight through, so only colours, corner radius and border
 * differ between them. A disabled state is shown by dimming the background, border and label to
 * half alpha.
 */
package it.beltevio.pets.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.Violet1
import it.beltevio.pets.ui.theme.White1

@Composable
fun ButtonPrimary(onClick: () -> Unit, text:String, enabled: Boolean = true){
    // Only the disabled background is overridden, to Violet1 at 0.5 alpha. The enabled background
    // stays the ButtonDefaults theme default.
    val colors = ButtonDefaults.buttonColors(

        disabledBackgroundColor = Violet1.copy(alpha = 0.5f)

    )

    Button(
        onClick = onClick,
        shape = RoundedCornerShape(22.dp),
        enabled = enabled,
        colors = colors
    ) {
        // fillMaxWidth lets TextAlign.Center centre the label across the whole button. The
        // explicit color overrides the button's content colour, so dimming depends only on
        // enabled.
        Text(
            text =text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = if(enabled) White1 else White1.copy(alpha = 0.5f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun ButtonDelete(onClick: () -> Unit, text:String, enabled: Boolean = true){
    // The disabled background is the same red at 0.5 alpha, so a disabled delete button still
    // reads as red.
    val colors = ButtonDefaults.buttonColors(

        backgroundColor = Color.Red,
        disabledBackgroundColor =  Color.Red.copy(alpha = 0.5f)

    )

    Button(
        onClick = onClick,
        shape = RoundedCornerShape(22.dp),
        enabled = enabled,
        colors = colors
    ) {
        Text(
            text =text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = if(enabled) White1 else White1.copy(alpha = 0.5f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        )
    }

}

@Composable
fun ButtonSecondary(onClick: () -> Unit, text:String, enabled: Boolean = true){
    // With a transparent background, only the border and the label are visible.
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent
    )
    // The border is built here so it can dim with enabled: 2.dp Violet1 at full alpha, or at 0.5
    // alpha when disabled.
    val border = BorderStroke(
        2.dp,
        if(enabled) Violet1 else Violet1.copy(alpha=0.5f)
    )
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(22.dp),
        enabled = enabled,
        border = border,
        colors = colors

    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            color = if (enabled) White1 else White1.copy(alpha = 0.5f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * color has no default and comes after the defaulted enabled, so positional callers must also pass
 * enabled, or else name color. It sets the enabled background and, at half alpha, the disabled
 * one.
 */
@Composable
fun ButtonSmall(onClick: () -> Unit, text:String, enabled: Boolean = true,color: Color){
    val colors = ButtonDefaults.buttonColors(

        backgroundColor = color,
        disabledBackgroundColor =  color.copy(alpha = 0.5f)

    )

    // The corner radius is smaller here, 10.dp against 22.dp on the larger buttons.
    Button(
        onClick = onClick,
        shape = RoundedCornerShape(10.dp),
        enabled = enabled,
        colors = colors
    ) {
        // There is no 10.dp padding here, unlike the larger buttons, so the label sits tighter
        // inside the button.
        Text(
            text =text,
            modifier = Modifier
                .fillMaxWidth(),
            color = if(enabled) White1 else White1.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
        )
    }

}
