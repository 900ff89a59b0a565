/*
 * Toggles one value in a shared filter list, removing it if present and adding it otherwise, so
 * repeated calls alternate its membership.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class FilterToggleAction(private val filters: SnapshotStateList<String>, private val value: String) :
    Function0<Unit> {
    override fun invoke() {
        if (filters.contains(value)) {
            filters.remove(value)
        } else {
            filters.add(value)
        }
    }

}
