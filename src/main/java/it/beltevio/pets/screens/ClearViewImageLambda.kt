/*
 * Function object that sets the shared image state to null when invoked.
 */
package it.beltevio.pets.screens

internal class ClearViewImageLambda(private val viewImage: androidx.compose.runtime.MutableState<String?>) : () -> Unit {
    override fun invoke() {
        viewImage.value = null
    }
}
