/*
 * String callback that ignores every value it receives and returns Unit.
 */
package it.beltevio.pets.components

private class InputMultiSelectNoop : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
