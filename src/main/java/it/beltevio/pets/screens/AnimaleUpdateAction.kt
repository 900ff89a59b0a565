/*
 * Used as a no-argument callback that launches a coroutine to save the form's current values
 * through viewModel.updateAnimale, with loading set while it runs.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Saves the edited animale, then closes the edit sheet */
internal class AnimaleUpdateAction(
    private val scope: CoroutineScope,
    private val viewModel: ViewModel,
    private val id: String,
    private var loading: MutableState<Boolean>,
    private var nome: MutableState<String>,
    private var tipo: MutableState<String>,
    private var razza: MutableState<String>,
    private var annonascita: MutableState<String>,
    private var descrizione: MutableState<String>,
    private var microcip: MutableState<String>,
    private var sesso: MutableState<String>,
    private var adottato: MutableState<String>,
    private var sheetEdit: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke()
    {
        scope.launch {
            loading.value = true
            // microcip and adottato become true only for the exact text "Sì"; annonascita must
            // parse as an Int, or toInt throws before the sheet closes.
            viewModel.updateAnimale(
                id,
                nome.value,
                tipo.value,
                razza.value,
                annonascita.value.toInt(),
                descrizione.value,
                microcip.value.equals("Sì"),
                sesso.value,
                adottato.value.equals("Sì"))
            // Reached only after updateAnimale returns; then the edit sheet closes and loading
            // clears.
            sheetEdit.value = false
            loading.value = false
        }
    }
}
