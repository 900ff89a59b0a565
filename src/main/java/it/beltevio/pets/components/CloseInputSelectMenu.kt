/*
 * Zero-argument callback that, each time it is invoked, passes the held expanded state with false
 * to setInputSelectExpanded.
 */
package it.beltevio.pets.components

import androidx.compose.runtime.MutableState

private class CloseInputSelectMenu(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setInputSelectExpanded(expanded, false)
    }
}
