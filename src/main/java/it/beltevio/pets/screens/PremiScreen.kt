/*
 * Shows a prize wheel that allows one spin, lands on one of eight labelled segments, then reports
 * a win or a loss in a dialog. Three remembered states drive it. The spin flag blocks repeat taps.
 * The chosen item is stored when the animation reports where it landed. The popup flag then opens
 * the dialog, which reads that item. Whether the wheel starts spinnable and fully opaque depends
 * on isGooglePlayTester, which compares the current user's email with one fixed address.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.ralderex.spin_wheel_compose.SpinWheel
import com.ralderex.spin_wheel_compose.SpinWheelDefaults
import com.ralderex.spin_wheel_compose.state.rememberSpinWheelState
import it.beltevio.pets.ui.theme.black1
import kotlinx.coroutines.launch

@Composable
fun PremiScreen(
    viewModel: ViewModel,
    navController: NavHostController
) {
    val state = rememberSpinWheelState()
    val coroutineScope = rememberCoroutineScope()

    // Segments alternate between prize and retry entries, so four of the eight are prizes. Both
    // the landing index and the label slot index read this list directly, so it needs an entry for
    // every index the wheel hands out.
    val items = listOf(
        PremioItem("Premio 1", true),
        PremioItem("Ritenta", false),
        PremioItem("Premio 2", true),
        PremioItem("Ritenta", false),
        PremioItem("Premio 3", true),
        PremioItem("Ritenta", false),
        PremioItem("Premio 4", true),
        PremioItem("Ritenta", false)
    )

    // Stays null until the first spin finishes. The dialog unwraps it with !!, which holds because
    // showpopup is only set to true after this is assigned.
    var premio: PremioItem? by remember {
        mutableStateOf(null)
    }

    // Only the test account starts with the wheel still spinnable
    var spinned:Boolean by remember {
        // Once this is true, the click handler ignores taps. While this composable stays in
        // composition, nothing sets it back to false.
        mutableStateOf(!isGooglePlayTester(viewModel))
    }

    var showpopup by remember {
        mutableStateOf(false)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = "Premi",
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start,
        )

        // Transparent dividers act as vertical spacers: 80 dp here, then 40 dp and 20 dp further
        // down.
        Divider(
            thickness = 80.dp,
            color = Color.Transparent
        )

        // Non-testers see the wheel at 0.75 alpha, which matches the already-spun state they start
        // in. The trailing lambda draws items[index].title in each segment.
        SpinWheel(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if(isGooglePlayTester(viewModel)) 1f else 0.75f),
            state = state,
            dimensions = SpinWheelDefaults.spinWheelDimensions(
                size = 300.dp
            ),
            onClick = {
                if(!spinned) {
                    // This is set before the animation launches, so a second tap during the spin
                    // fails the check above and cannot start an overlapping animation.
                    spinned = true
                    coroutineScope.launch {
                        // The callback receives the landing index. The item is stored before the
                        // popup flag is set, so the dialog never composes while premio is null.
                        state.animate { index ->
                            premio = items[index]
                            showpopup = true
                        }
                    }
                }
            }
        ) { index ->
            Text(
                text = items[index].title,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }

        Divider(
            thickness = 40.dp,
            color = Color.Transparent
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.75f),
            text = "Tenta la fortuna e prova a vincere uno sconto da spendere presso i nostri negozi affiliati al programma. Termini e condizioni su www.store.example",
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )

        Divider(
            thickness = 20.dp,
            color = Color.Transparent
        )

        if(showpopup) {
            // Dismissing the dialog or tapping either button only sets showpopup to false. Premio
            // stays set, and because spinned stays true, no new spin can reopen the dialog.
            AlertDialog(
                onDismissRequest = {
                    showpopup = false
                },
                confirmButton = {
                    if(premio!!.prize) {
                        // The prize flag picks the button label, the title and the body. A prize
                        // item shows Riscuoti, Hai vinto and its own title; a retry item shows
                        // Chiudi, Hai perso and Peccato.
                        Text(
                            modifier = Modifier
                                .clickable {
                                    showpopup = false
                                },
                            text = "Riscuoti",
                            color = black1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                        )
                    } else {
                        Text(
                            modifier = Modifier
                                .clickable {
                                    showpopup = false
                                },
                            text = "Chiudi",
                            color = black1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                        )
                    }
                },
                title = {
                    if(premio!!.prize) {
                        Text(
                            text = "Hai vinto",
                            color = black1,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                        )
                    } else {
                        Text(
                            text = "Hai perso",
                            color = black1,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                        )
                    }
                },
                text = {
                    if(premio!!.prize) {
                        Text(
                            text = premio!!.title,
                            color = black1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                        )
                    } else {
                        Text(
                            text = "Peccato",
                            color = black1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                        )
                    }
                }
            )
        }

    }

}

fun isGooglePlayTester(viewModel: ViewModel): Boolean {
    // With no current user, the nullable cast accepts the null value and the safe call gives a
    // null email, which never equals the fixed address, so the result is false.
    return (viewModel.currentUser.value as UserModel?)?.email == "tester@mail.example"
}
