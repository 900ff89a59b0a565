package it.beltevio.pets.components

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
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

// A labelled dropdown field whose value box opens a menu of items.
@Composable
fun InputSelect(
    label: String,
    items: List<String>,
    onValueChange: (String) -> Unit,
    value: String,
    enabled: Boolean = true
) {
    // Open state is kept here, not by the caller, so only a tap, an item pick or a dismiss changes
    // it. It resets when the field leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = white1,
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            letterSpacing = 0.sp
        )

        // The wrapper anchors the menu to the top-left of the value box.
        Box(
            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.TopStart),
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The box stays clickable; a disabled field just does not open the menu
                    if (enabled) {
                        expanded = true
                    }
                }
                .background(gray1, RoundedCornerShape(22.dp))
            ) {
                if(value == "") {
                    // This placeholder is shown only when value is exactly the empty string; a
                    // blank string of spaces is shown as a value. When disabled, alpha 0.5 and the
                    // 0.5 colour alpha combine to about 0.25.
                    Text(
                        text = "Scegli",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f),
                        color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start,
                        letterSpacing = 0.sp
                    )
                } else {
                    Text(
                        text = value,
                        modifier = Modifier
                            .padding(16.dp),
                        color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start,
                        letterSpacing = 0.sp
                    )
                }
            }

            // The override makes the menu's own surface, which uses shapes.medium, share the same
            // 22dp corners as its background, so no square corners show behind the rounded fill.
            MaterialTheme(
                shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(22.dp))
            ) {
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(gray1, RoundedCornerShape(22.dp))
                ) {
                    // Picking an item only reports it; the shown text changes only when the caller
                    // passes it back as value. Duplicate strings report the same value, and an
                    // empty list opens an empty menu.
                    items.forEach { item ->
                        DropdownMenuItem(onClick = {
                            onValueChange(item)
                            expanded = false
                        }) {
                            Text(text = item)
                        }
                    }
                }

            }
        }
    }
}
