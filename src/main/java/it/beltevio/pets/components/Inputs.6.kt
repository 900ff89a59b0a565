package it.beltevio.pets.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.screens.AnimaleModel
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1

// A labelled field that opens a dropdown list of animals.
@Composable
fun InputSelectAnimale(
  label: String,
  items: List<AnimaleModel>,
  onValueChange: (model: AnimaleModel) -> Unit,
  model: AnimaleModel?,
  enabled: Boolean = true
) {
  // Held with remember, so the open menu closes again if the activity is recreated.
  var expanded by remember { mutableStateOf(false) }

  Column(
    Modifier.fillMaxWidth(),
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      text = label,
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 14.dp, vertical = 6.dp),
      color = white1,
      fontSize = 12.sp,
      fontWeight = FontWeight.SemiBold,
      letterSpacing = 0.sp,
      textAlign = TextAlign.Start
    )

    // wrapContentSize(TopStart) shrinks this box to its content, so the DropdownMenu inside
    // anchors to the field's top-start corner.
    Box(
      Modifier
        .fillMaxSize()
        .wrapContentSize(Alignment.TopStart)
    ) {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .clickable(onClick = {
            if (enabled) {
              expanded = true
            }
          })
          .background(gray1, RoundedCornerShape(22.dp))
      ) {
        if (model == null) {
          // With no model and enabled off, the placeholder's 0.5 alpha modifier and 0.5 color
          // alpha combine to about 0.25 opacity.
          Text(
            text = "Scegli",
            modifier = Modifier
              .padding(16.dp)
              .alpha(0.5f),
            color = if (enabled) white1 else white1.copy(alpha = 0.5f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start
          )
        } else {
          Text(
            text = model.nome,
            modifier = Modifier
              .padding(16.dp),
            color = if (enabled) white1 else white1.copy(alpha = 0.5f),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start
          )
        }
      }

      // DropdownMenu draws its popup surface with MaterialTheme.shapes.medium, so overriding it
      // here gives the popup the same 22dp corners as its background and the field.
      MaterialTheme(
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(22.dp))
      ) {
        DropdownMenu(
          expanded = expanded,
          onDismissRequest = { expanded = false },
          modifier = Modifier
            .fillMaxWidth()
            .background(gray1, RoundedCornerShape(22.dp))
        ) {
          // Choosing an item only reports it; the field shows it once the caller passes it back as
          // model. An empty list opens an empty menu.
          items.forEach { item ->
            DropdownMenuItem(onClick = {
              onValueChange(item)
              expanded = false
            }) {
              BasicText(
                text = item.nome,
                modifier = Modifier
                  .fillMaxWidth(),
                style = TextStyle(
                  color = white1,
                  fontSize = 15.sp,
                  fontWeight = FontWeight.Bold,
                  textAlign = TextAlign.Start
                )
              )
            }
          }
        }
      }
    }
  }
}
