/*
 * String callback that takes a String and ignores it, with no effect.
 */
package it.beltevio.pets.screens

internal object EditProfiloStrutturaNoOp4 : (String) -> Unit {
    override fun invoke(it: String) {
        // no-op
    }
}
