/*
 * Zero-argument callback that, each time it is invoked, passes the held expanded state with false
 * to setInputSelectAnimaleExpanded.
 */
package it.beltevio.pets.components

import androidx.compose.runtime.MutableState

private class CloseInputSelectAnimaleMenu(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setInputSelectAnimaleExpanded(expanded, false)
    }
}
