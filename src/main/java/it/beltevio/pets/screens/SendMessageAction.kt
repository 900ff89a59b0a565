/*
 * Sends the current message for the held id through the view model in a coroutine, raising a
 * loading flag before the send and clearing it after the sheet closes and the input is emptied.
 */
package it.beltevio.pets.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendMessageAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ViewModel,
    private val id: String,
    private val loading: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val sheetHost: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            loading.value = true
            // The message is read when this line runs, so the text sent is whatever the input
            // holds at that moment.
            viewModel.sendMessage(id, message.value)
            // Close the sheet and reset the input once the message has been sent
            sheetHost.value = false
            message.value = ""
            loading.value = false
        }
    }

}
