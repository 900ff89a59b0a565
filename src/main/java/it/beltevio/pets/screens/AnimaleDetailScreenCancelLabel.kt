package it.beltevio.pets.screens

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.black1
import kotlinx.coroutines.CoroutineScope

@Composable
fun AnimaleDetailScreenCancelLabel(
    coroutineScope: CoroutineScope,
    popupdelete: MutableState<Boolean>
) {
    // The click handler is built by HideDeletePopupInScope on each click and invoked at
    // once; coroutineScope and popupdelete are only passed through.
    Text(
        text = "Annulla",
        modifier = Modifier.clickable(
            onClick = {
            HideDeletePopupInScope(coroutineScope,popupdelete)()
        }),
        color = black1,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start
    )
}
