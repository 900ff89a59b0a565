/*
 * Renders a red, bold "Elimina" text. When it is clicked, it launches a coroutine that deletes the
 * animale with the given id through the view model. It then hides the delete popup and the edit
 * sheet and pops the navigation back stack.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun DeleteAnimaleButton(
    scope: CoroutineScope,
    viewModel: ViewModel,
    id: String,
    navController: NavHostController,
    popupdelete: MutableState<Boolean>,
    sheetEdit: MutableState<Boolean>,
)
{
    Text(
        text = "Elimina",
        modifier = Modifier.clickable {
            scope.launch {
                viewModel.deleteAnimale(id)
                popupdelete.value = false
                sheetEdit.value = false
                // Runs only after deleteAnimale returns and both flags are cleared, so navigation
                // back happens once the deletion call has completed.
                navController.popBackStack()
            }
        },
        color = Color.Red,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start
    )
}
