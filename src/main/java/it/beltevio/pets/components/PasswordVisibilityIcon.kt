/*
 * Draws the icon for a password show/hide control. While inputPasswordVisible returns true for the
 * held state, it shows VisibilityOff; otherwise it shows Visibility.
 */
package it.beltevio.pets.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class PasswordVisibilityIcon(private val visible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // A null contentDescription gives accessibility services no label for this icon.
        Icon(
            imageVector = if (inputPasswordVisible(visible)) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
            contentDescription = null
        )
    }
}
