package it.beltevio.pets.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.dark1
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Checkbox
import androidx.compose.runtime.MutableState
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.foundation.text.BasicText
import it.beltevio.pets.screens.AnimaleModel
import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.ui.platform.LocalContext
import java.util.Calendar
import java.util.Date
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import android.graphics.Bitmap
import android.provider.MediaStore
import it.beltevio.pets.ui.theme.Gray1
import it.beltevio.pets.ui.theme.White1
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.material.Divider
import androidx.compose.material.icons.outlined.Done
import it.beltevio.pets.ui.theme.violet1

// A labelled single-line text field with a placeholder, laid out in a column.
@Composable
fun InputText(
    placeholder: String,
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    enabled: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain and fillMaxWidth is appended to it, so a
    // caller can add padding or other modifiers but cannot make the column narrower than its
    // parent.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label sits above the field, inset 14dp horizontally to line up with the inside of
        // the 22dp rounded field below.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = white1,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start,
        )
        // The field is fully controlled: it shows only `value` and forwards every edit to
        // onValueChange. If the caller does not write the new string back into its state, typed
        // characters do not appear. When disabled, the text is drawn at half alpha. The
        // transparent indicator colours remove the underline, so the rounded gray1 background is
        // the field's only outline.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            textStyle = TextStyle(
                color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start,
            ),
            placeholder = {
                Text(
                    text = placeholder,
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(0.5f),
                    color = white1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Start,
                )
            },
            keyboardOptions = keyboardOptions,
            singleLine = true,
            shape = RoundedCornerShape(22.dp),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = gray1,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
        )
    }
}

/**
 * Multi-line note field with no label and no enabled flag. It uses a dark1 background and italic
 * grey text instead of the white-on-gray1 style of the labelled inputs.
 */
@Composable
fun InputMultiLineText(
    placeholder: String,
    onValueChange: (String) -> Unit,
    value: String,
) {
    // The padding comes after height(120.dp) in the chain, so the 12dp bottom gap is taken out of
    // the 120dp rather than added to it. Because singleLine is not set, text wraps and scrolls
    // inside that fixed height.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .padding(bottom = 12.dp),
        shape = RoundedCornerShape(22.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = dark1,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
        placeholder = {
            Text(
                text = placeholder,
                fontSize = 14.sp,
                color = Color.Gray.copy(alpha = 0.85f),
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.SemiBold,
            )
        },
        textStyle = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontStyle = FontStyle.Italic,
            color = Color.Gray,
        )
    )
}

@Composable
fun AutoCompleteTextView(
    onValueChange: (String) -> Unit,
    value: String,
) = Unit

/**
 * Multi-line text area composable: a labelled text field with a placeholder
 * and a fixed height.
 */
@Composable
fun InputTextArea(
    placeholder: String,
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    enabled: Boolean = true
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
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

        // Unlike InputText, singleLine is not set, so the keyboard's Enter inserts line breaks.
        // The field keeps a fixed 170dp height however much text it holds.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(170.dp),
            enabled = enabled,
            textStyle = TextStyle(
                color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Start
            ),
            placeholder = {
                Text(
                    text = placeholder,
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(0.5f),
                    color = white1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Start
                )
            },
            keyboardOptions = keyboardOptions,
            shape = RoundedCornerShape(22.dp),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = gray1,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * Labelled password field with a show/hide toggle in the trailing icon. The text itself stays
 * owned by the caller through value and onValueChange.
 */
@Composable
fun InputPassword(
    placeholder: String,
    label: String,
    onValueChange: (String) -> Unit,
    value: String,
    enabled: Boolean = true
) {
    // The visibility flag is remembered locally and starts false, so the password is masked on
    // first display. It is not hoisted, so the caller cannot read or set it, and it resets
    // whenever this composable leaves the composition.
    var isVisible by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // Label
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 14.dp,
                    vertical = 6.dp
                ),
            text = label,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start,
            color = white1,
            letterSpacing = 0.sp,
        )
        // Text Field
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = value,
            enabled = enabled,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                letterSpacing = if (isVisible) 0.sp else 4.sp
            ),
            placeholder = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(0.5f),
                    text = placeholder,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    color = white1,
                    letterSpacing = 0.sp
                )
            },
            trailingIcon = {
                IconButton(onClick = { isVisible = !isVisible }) {
                    // The icon shows the action a tap would take: VisibilityOff while the text is
                    // shown, Visibility while it is masked. The same tap flips isVisible, which
                    // swaps the visual transformation and the letter spacing together. The spacing
                    // is 4sp while masked, spreading the dots apart, and 0sp when the text is
                    // plain.
                    Icon(
                        imageVector = if (isVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                        contentDescription = null,
                        tint = white1,
                        modifier = Modifier.size(20.dp)
                    )
                }
            },
            shape = RoundedCornerShape(22.dp),
            visualTransformation = if (isVisible) VisualTransformation.None else
                PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password
            ),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                backgroundColor = gray1
            )
        )
    }
}

/**
 * Two-option toggle that writes straight into the caller's MutableState, so there is no callback.
 * Whoever holds the same state object recomposes when a side is tapped.
 */
@Composable
fun SexSwitch(sex: MutableState<Sex>) {
    // The border is applied before the padding, so the 10dp padding sits inside the grey border
    // and separates it from the two option boxes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(border = BorderStroke(1.dp, Color.Gray))
            .padding(10.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // fillMaxWidth(0.5f) takes half of the row's inner width, and the second box's
        // fillMaxWidth() takes whatever remains. For example, a 360dp row minus 2×10dp padding
        // leaves 340dp, split into 170dp and 170dp. The selected side gets a Green background with
        // white text, and the other side inverts those colours.
        Box(
            modifier = Modifier
                .background(
                    color = if (sex.value == MASCULINE) Green else Color.White,
                    shape = RoundedCornerShape(10)
                )
                .fillMaxWidth(0.5f)
                .clickable { sex.value = MASCULINE }) {
            // The text fills its box and is centred, so the whole half is both the visual and the
            // tap target for this option.
            Text(
                text = "Maschio",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = if (sex.value == MASCULINE) Color.White else Green
            )
        }

        // The chain ends with fillMaxWidth() instead of 0.5f, so this box takes the width the
        // first box left over rather than half of it.
        Box(
            modifier = Modifier
                .background(
                    color = if (sex.value == FEMININE) Green else Color.White,
                    shape = RoundedCornerShape(10)
                )
                .fillMaxWidth()
                .clickable { sex.value = FEMININE }) {
            // The text colour mirrors the background test above: it is white on Green when
            // FEMININE is selected and Green on white otherwise.
            Text(
                text = "Femmina",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = if (sex.value == FEMININE) Color.White else Green
            )
        }
    }
}

/**
 * Checkbox with a text label beside it. The checked state is taken only from the value parameter.
 */
@Composable
fun CheckboxWithLabel(label: String, onValueChange: (Boolean) -> Unit, value: Boolean) {
    val checked = remember {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The checkbox is controlled: it shows `value`, and a tap passes the new Boolean to
        // onValueChange. It stays unchanged unless the caller stores that Boolean and recomposes
        // with it.
        Checkbox(
            checked = value,
            onCheckedChange = onValueChange
        )
        // The 10dp top padding pushes the label down so its baseline roughly meets the checkbox,
        // which the Top-aligned row would otherwise place higher.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 0.dp)
                .clickable {
                },
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Design-time preview that shows SexSwitch with the FEMININE side selected, using a state created
 * only for the preview.
 */
@Preview
@Composable
fun InputsPreview() {
    SexSwitch(
        remember {
            mutableStateOf(FEMININE)
        }
    )
}

// A labelled dropdown field whose value box opens a menu of items.
@Composable
fun InputSelect(
    label: String,
    items: List<String>,
    onValueChange: (String) -> Unit,
    value: String,
    enabled: Boolean = true
) {
    // Whether the menu is open is local state that starts false. Picking an item or dismissing the
    // menu sets it back to false.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = white1,
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            letterSpacing = 0.sp
        )

        // fillMaxSize followed by wrapContentSize(TopStart) lets this box shrink to its content at
        // the top-left. The DropdownMenu declared inside it anchors to this box, so the menu opens
        // just below the field.
        Box(
            modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.TopStart),
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The box stays clickable; a disabled field just does not open the menu
                    if (enabled) {
                        // The click modifier stays on a disabled field, but the menu only opens
                        // when enabled is true.
                        expanded = true
                    }
                }
                .background(gray1, RoundedCornerShape(22.dp))
            ) {
                // An empty string is treated as "nothing chosen" and shows the dimmed "Scegli"
                // prompt. Any other string is shown as given, even if it is not one of the items.
                if(value == "") {
                    Text(
                        text = "Scegli",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f),
                        color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start,
                        letterSpacing = 0.sp
                    )
                } else {
                    // The chosen value is drawn at full alpha when enabled, and only the disabled
                    // state dims it.
                    Text(
                        text = value,
                        modifier = Modifier
                            .padding(16.dp),
                        color = if (enabled) white1 else white1.copy(alpha = 0.5f),
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Start,
                        letterSpacing = 0.sp
                    )
                }
            }

            // The medium shape is overridden only inside this block, so the menu's popup surface,
            // which takes its shape from shapes.medium, gets 22dp rounded corners to match the
            // field.
            MaterialTheme(
                shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(22.dp))
            ) {
                // The background modifier also paints the menu's content gray1 with the same
                // rounded shape. onDismissRequest closes the menu on an outside tap or Back
                // without changing the value.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(gray1, RoundedCornerShape(22.dp))
                ) {
                    // Items appear in list order, and a duplicated string appears twice. An empty
                    // list opens an empty menu. A tap reports the item to the caller first and
                    // then closes the menu.
                    items.forEach { item ->
                        DropdownMenuItem(onClick = {
                            onValueChange(item)
                            expanded = false
                        }) {
                            // Items use the default Text style here, not the white1 bold style
                            // that InputSelectAnimale uses for its entries.
                            Text(text = item)
                        }
                    }
                }

            }
        }
    }
}

// A labelled field that opens a dropdown list of animals.
@Composable
fun InputSelectAnimale(
  label: String,
  items: List<AnimaleModel>,
  onValueChange: (model: AnimaleModel) -> Unit,
  model: AnimaleModel?,
  enabled: Boolean = true
) {
  // Same open/closed menu state as InputSelect, kept separately for every call site.
  var expanded by remember { mutableStateOf(false) }

  // Same layout as InputSelect, except that the selection is an AnimaleModel object shown by its
  // nome rather than a plain string.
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

    // This box is the anchor for the DropdownMenu below, so the menu opens under the field rather
    // than at the screen's corner.
    Box(
      Modifier
        .fillMaxSize()
        .wrapContentSize(Alignment.TopStart)
    ) {
      // Tapping opens the menu only when enabled. A disabled field keeps the click modifier but
      // ignores the tap.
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
        // Here "nothing chosen" is a null model, not an empty string as in InputSelect.
        if (model == null) {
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
          // Only the model's nome is displayed, so two models with the same nome look identical in
          // the field.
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

      // The shape override applies only within this block and rounds the dropdown's surface to
      // match the 22dp field.
      MaterialTheme(
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(22.dp))
      ) {
        // Dismissing closes the menu without calling onValueChange, so the current model is kept.
        DropdownMenu(
          expanded = expanded,
          onDismissRequest = { expanded = false },
          modifier = Modifier
            .fillMaxWidth()
            .background(gray1, RoundedCornerShape(22.dp))
        ) {
          // The whole AnimaleModel is passed to onValueChange, not just its nome, so the caller
          // receives the exact object from `items`.
          items.forEach { item ->
            DropdownMenuItem(onClick = {
              onValueChange(item)
              expanded = false
            }) {
              // BasicText takes its colour only from the style given here, so the entries are
              // drawn in white1 bold on the gray1 menu background.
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

// Date input: tapping the field opens a date dialog and the chosen date is
// reported as yyyy-MM-dd; an empty value shows a placeholder.
@Composable
fun InputDatePicker(
    label : String,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true
){
    // The Android context is needed to build the platform DatePickerDialog.
    val context = LocalContext.current
    // The dialog's starting date comes from the current calendar's year, month and day. It is not
    // parsed from `value`, so the dialog opens on today's date even when a date is already chosen.
    val cal = Calendar.getInstance()
    val year = cal.get(Calendar.YEAR)
    val month = cal.get(Calendar.MONTH)
    val day = cal.get(Calendar.DAY_OF_MONTH)
    cal.time = Date()


    // The listener is remembered per onValueChange, so it is rebuilt only when the caller passes a
    // different callback. DatePicker months count from 0, hence the +1. Padding to four and two
    // digits gives fixed-width output: year 812, month index 0, day 9 becomes "0812-01-09".
    val dateSetListener = remember(onValueChange) {
        { _: DatePicker, mYear: Int, mMonth: Int, mDayOfMonth: Int ->
            onValueChange("${mYear.toString().padStart(4,'0')}-${(mMonth+1).toString().padStart(2,'0')}-${mDayOfMonth.toString().padStart(2,'0')}")
        }
    }
    // The dialog is built in the composition body with today's fields and is shown only when the
    // field is tapped.
    val datePickerDialog = DatePickerDialog(context, dateSetListener, year,month,day)


    // Same label-over-field layout as the other pickers, with the field acting as a button rather
    // than a text input.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Text(text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = white1,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start, )

        // This box anchors the field's content at the top-left.
        Box(modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopStart)){


            // A tap shows the dialog only when enabled. The chosen date reaches the caller only
            // through dateSetListener, so cancelling the dialog leaves the value unchanged.
            Box(modifier = Modifier.fillMaxWidth().clickable { if(enabled) datePickerDialog.show() }.background(gray1, RoundedCornerShape(22.dp))){
                // An empty string means no date yet and shows the dimmed "Scegli" prompt.
                // Otherwise the stored string is shown exactly as the caller holds it.
                if (value == "")
                    Text(text = "Scegli",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f)
                        ,
                        color = if(enabled) white1 else white1.copy(alpha = 0.5f),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,)
                else
                    Text(text = value,
                        modifier = Modifier
                            .padding(16.dp),
                        color = if(enabled) white1 else white1.copy(alpha = 0.5f),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,)
            }
        }
    }
}

/**
 * Labelled photo field that hands the picked content Uri to the caller. The caption only tells
 * whether a Uri is present and does not preview the image.
 */
@Composable
fun InputPhotoPickerLabel(
    label: String,
    imageUri: Uri?,
    onUriChange: (Uri?) -> Unit
) {
    val context = LocalContext.current
    // GetContent returns null when the user backs out of the picker. Here that null is forwarded
    // to onUriChange unchanged, so a caller that stores it loses a previously picked Uri.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onUriChange(uri)
    }

    // The column stacks the label above the tappable field.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // Label styled the same way as the text inputs' labels.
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
        // This box anchors the tappable field at the top-left of the space it is given.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.TopStart)
        ) {
            // Tapping the field opens the system picker for images
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { launcher.launch("image/*") }
                    .background(gray1, RoundedCornerShape(22.dp))
            ) {
                // The caption changes only between null and non-null, with no check of what the
                // Uri points to.
                if (imageUri == null) {
                    Text(
                        text = "Scegli una foto",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f),
                        color = white1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                } else {
                    // This caption is shown for any non-null Uri.
                    Text(
                        text = "Una foto selezionata",
                        modifier = Modifier.padding(16.dp),
                        color = white1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

/**
 * Labelled photo field that decodes the picked image into a Bitmap before handing it to the
 * caller, rather than passing the Uri.
 */
@Composable
fun InputPhotoPickerLabelBitmap(label: String, onBitmapChange : (Bitmap) -> Unit, bitmap : Bitmap?) {
    val context = LocalContext.current
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()){
                // A null Uri, meaning the picker was dismissed, is skipped, so a cancelled pick
                // leaves the caller's bitmap untouched. Otherwise the image is read through the
                // content resolver and decoded on the thread that delivers the result.
                uri : Uri? -> uri?.let {
            val source = MediaStore.Images.Media.getBitmap(context.contentResolver, it)
            onBitmapChange(source)
        }
        }

    // The column stacks the label above the tappable field.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FontWeight(600) is the same weight as FontWeight.SemiBold, so this label matches the
        // other labels.
        Text(label,
            fontSize = 12.sp,
            fontWeight = FontWeight(600),
            color = white1,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 6.dp))

        // This box anchors the tappable field at the top-left of the space it is given.
        Box(modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(align = Alignment.TopStart)) {
            // The whole rounded field is the tap target that starts the system image picker.
            Box(Modifier
                .fillMaxWidth()
                .clickable {
                    launcher.launch("image/*")
                }
                .background(gray1, shape = RoundedCornerShape(22.dp))) {
                // The caption shows the placeholder while the caller's bitmap is null.
                if(bitmap == null) {
                    Text("Scegli una foto",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = white1,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f))
                }
                else {
                    // This caption is shown once the caller holds a decoded bitmap.
                    Text("Una foto selezionata",
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = white1,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.padding(16.dp))
                }
            }
        }
    }
}

/**
 * Unlabelled version of the bitmap picker. It draws with the capitalised Gray1 and White1 theme
 * values instead of gray1 and white1.
 */
@Composable
fun InputPhotoPickerBitmap(
    onBitmapChange: (Bitmap) -> Unit,
    bitmap: Bitmap?
) {
    // The context supplies the content resolver used to decode the picked image.
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        // uri is null when the picker is dismissed without a selection
        if (uri != null) {
            // The image is decoded as soon as the result arrives, and only a successfully produced
            // Bitmap reaches onBitmapChange.
            onBitmapChange(MediaStore.Images.Media.getBitmap(context.contentResolver, uri))
        }
    }

    // Column returns Unit, so this return only ends the function after emitting the layout.
    return Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {
        // This box anchors the tappable field at the top-left of the space it is given.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.TopStart)
        ) {
            // The whole rounded field is the tap target that starts the system image picker.
            Box(modifier = Modifier
                .fillMaxWidth()
                .clickable { launcher.launch("image/*") }
                .background(Gray1, RoundedCornerShape(22.dp))) {
                // The caption switches on whether the caller holds a bitmap and does not draw the
                // image.
                if (bitmap == null) {
                    Text(
                        text = "Scegli una foto",
                        modifier = Modifier
                            .padding(16.dp)
                            .alpha(0.5f),
                        color = White1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                } else {
                    // This caption is shown once the caller holds a bitmap.
                    Text(
                        text = "Una foto selezionata",
                        modifier = Modifier.padding(16.dp),
                        color = White1,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
    }
}

/*
 * Photo picker: a box that launches the system image chooser and a caption
 * that changes once an image has been selected.
 */
@Composable
fun InputPhotoPicker(uri: Uri?, onUriChange: (Uri?) -> Unit) {
    // The result lambda is remembered per onUriChange, so the launcher keeps the same callback
    // until the caller passes a different one. A dismissed picker delivers null, which is passed
    // on to the caller as it is.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = remember(onUriChange) { { result: Uri? -> onUriChange(result) } }
    )
    // No label here, only the tappable field.
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This box anchors the tappable field at the top-left of the space it is given.
        Box(Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopStart)) {
            // The whole rounded field is the tap target that starts the system image picker.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clickable { launcher.launch("image/*") }
                    .background(
                        Gray1,
                        shape = RoundedCornerShape(size = 22.dp)
                    )
            ) {
                // TextUnit(15f, TextUnitType.Sp) is the same size as 15.sp in the other pickers,
                // so the captions match in size.
                if (uri == null) Text(
                    text = "Scegli una foto",
                    modifier = Modifier
                        .padding(16.dp)
                        .alpha(.5f),
                    color = White1,
                    fontSize = TextUnit(
                        value = 15f,
                        type = TextUnitType.Sp
                    ),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = TextUnit(value = 0f, type = TextUnitType.Sp),
                    textAlign = TextAlign.Start
                )
                else Text(
                    text = "Una foto selezionata",
                    modifier = Modifier.padding(16.dp),
                    color = White1,
                    fontSize = TextUnit(
                        value = 15f,
                        type = TextUnitType.Sp
                    ),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = TextUnit(value = 0f, type = TextUnitType.Sp),
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Labelled list in which every option is a read-only row that toggles membership in the caller's
 * list when tapped. A check mark marks the options currently in that list.
 */
@Composable
fun InputMultiSelect(
    label: String,
    options: Array<String>,
    onValueChange: (List<String>) -> Unit,
    value: MutableList<String>
) {
    // The column stacks the label and then one row per option.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Label styled the same way as the text inputs' labels.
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
        // Options are drawn in array order, one row per entry, so a duplicated option gives two
        // rows tied to the same string.
        for (option in options) {
            // The field is disabled so taps reach the row's clickable, which toggles the option in place
            TextField(
                value = option,
                onValueChange = { },
                modifier = Modifier.fillMaxWidth().clickable {
                    // The toggle edits the caller's MutableList in place. remove deletes only the
                    // first matching entry, so if the list held the option twice, one copy stays
                    // and it still counts as selected.
                    if (value.contains(option)) {
                        value.remove(option)
                    } else {
                        value.add(option)
                    }
                },
                enabled = false,
                trailingIcon = {
                    if (value.contains(option)) {
                        // The violet check icon appears only for options the list contains at
                        // composition time. Rows that are not selected have no trailing icon.
                        Icon(Icons.Outlined.Done, null, tint = violet1)
                    }
                },
                textStyle = TextStyle(
                    color = white1,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Start
                ),
                singleLine = true,
                shape = RoundedCornerShape(22.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = gray1,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            // The transparent 5dp divider only adds vertical space between option rows.
            Divider(color = Color.Transparent, thickness = 5.dp)
        }
    }
}

/**
 * Standalone label with the same style and 14dp by 6dp padding as the labels inside the inputs
 * above, so custom fields can line up with them.
 */
@Composable
fun Label(label: String){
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
}
