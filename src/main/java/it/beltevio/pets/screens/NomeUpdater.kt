package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState

/** Sets `nome` to the value it receives */
internal class NomeUpdater(
    private val nome: MutableState<String>,
) : (String) -> Unit {
    /**
     * Writing the state recomposes every reader of nome with the new text.
     */
    override fun invoke(value: String)
    {
        nome.value = value
    }
}
