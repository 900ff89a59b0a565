/*
 * Draws one dropdown row for each String in items, in list order. Clicking a row first hands that
 * string to onValueChange, then passes the shared expanded state with false to
 * setInputSelectExpanded. The invoke is an extension on ColumnScope, so it must be called from
 * inside a column-scoped content lambda.
 */
package it.beltevio.pets.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.white1

private class InputSelectMenuContent(
    private val items: List<String>,
    private val onValueChange: (String) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // items[index] equals s here. An empty list produces no rows.
        items.forEachIndexed { index, s ->
            DropdownMenuItem(onClick = {
                onValueChange(items[index])
                setInputSelectExpanded(expanded, false)
            }) {
                Text(
                    s,
                    Modifier.padding(16.dp),
                    white1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
