package it.beltevio.pets.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.violet1
import it.beltevio.pets.ui.theme.white1

/**
 * Rows read and change the caller's value list directly, so the selection lives in that list
 * rather than in this composable.
 */
@Composable
fun InputMultiSelect(
    label: String,
    options: Array<String>,
    onValueChange: (List<String>) -> Unit,
    value: MutableList<String>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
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
        // Rows follow the order of options; an empty array renders only the heading.
        for (option in options) {
            // The field is disabled so taps reach the row's clickable, which toggles the option in place
            TextField(
                value = option,
                onValueChange = { },
                modifier = Modifier.fillMaxWidth().clickable {
                    // The contains check keeps each option in value at most once; options with
                    // equal text share one entry, so tapping either row toggles both.
                    if (value.contains(option)) {
                        value.remove(option)
                    } else {
                        value.add(option)
                    }
                },
                enabled = false,
                trailingIcon = {
                    if (value.contains(option)) {
                        // The check mark appears only for options present in value; entries in
                        // value that match no option show nothing.
                        Icon(Icons.Outlined.Done, null, tint = violet1)
                    }
                },
                textStyle = TextStyle(
                    color = white1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Start
                ),
                singleLine = true,
                shape = RoundedCornerShape(22.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = gray1,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            // The transparent divider works as a 5 dp gap between rows.
            Divider(color = Color.Transparent, thickness = 5.dp)
        }
    }
}

/**
 * Uses the same style and padding as the InputMultiSelect heading, so standalone labels line up
 * with it.
 */
@Composable
fun Label(label: String){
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
}
