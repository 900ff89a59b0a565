package it.beltevio.pets.components

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.beltevio.pets.ui.theme.gray1
import it.beltevio.pets.ui.theme.white1
import java.util.Calendar
import java.util.Date

// Date input: tapping the field opens a date dialog and the chosen date is
// reported as yyyy-MM-dd; an empty value shows a placeholder.
@Composable
fun InputDatePicker(
    label : String,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true
){
    val context = LocalContext.current
    // The dialog always opens on today's date, whatever is in value. Calendar.MONTH is zero-based,
    // which is the form DatePickerDialog expects, so it is passed unchanged.
    val cal = Calendar.getInstance()
    val year = cal.get(Calendar.YEAR)
    val month = cal.get(Calendar.MONTH)
    val day = cal.get(Calendar.DAY_OF_MONTH)
    cal.time = Date()


    // Keyed on onValueChange so the listener is rebuilt only when the callback changes. The month
    // arrives zero-based, so 1 is added, and each part is zero-padded: year 987, month index 0 and
    // day 5 become "0987-01-05".
    val dateSetListener = remember(onValueChange) {
        { _: DatePicker, mYear: Int, mMonth: Int, mDayOfMonth: Int ->
            onValueChange("${mYear.toString().padStart(4,'0')}-${(mMonth+1).toString().padStart(2,'0')}-${mDayOfMonth.toString().padStart(2,'0')}")
        }
    }
    val datePickerDialog = DatePickerDialog(context, dateSetListener, year,month,day)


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

        Box(modifier = Modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopStart)){


            // When enabled is false a tap does nothing. The dialog is only shown from here.
            Box(modifier = Modifier.fillMaxWidth().clickable { if(enabled) datePickerDialog.show() }.background(gray1, RoundedCornerShape(22.dp))){
                // An empty value shows the "Scegli" placeholder at half alpha. When the field is
                // also disabled, the half-alpha colour makes it fainter still.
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
