/*
 * Draws a tappable wheel of pies whose angle comes only from SpinWheelState.rotation; this code
 * reads the state and never changes it. A rotating, circle-clipped Box inside SpinWheelSelector
 * holds two things: a Canvas that paints the pie arcs and the frame, and one rotated Box per pie
 * that hosts the caller's label content. SpinWheelDefaults supplies the size and colour bundles
 * used when the caller passes none.
 */
package com.ralderex.spin_wheel_compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ralderex.spin_wheel_compose.state.SpinWheelState
import com.ralderex.spin_wheel_compose.state.rememberSpinWheelState

class SpinWheelDimensions(val spinWheelSize: Dp, val frameWidth: Dp, val selectorWidth: Dp)

/**
 * pieColors is indexed modulo its size, so it needs at least one colour.
 */
class SpinWheelColors(val frameColor: Color, val selectorColor: Color, val pieColors: List<Color>)

object SpinWheelDefaults {
    @Composable
    fun spinWheelDimensions(
        size: Dp = 240.dp,
        frameWidth: Dp = 8.dp,
        selectorWidth: Dp = 12.dp
    ) = SpinWheelDimensions(size, frameWidth, selectorWidth)

    @Composable
    fun spinWheelColors(
        frameColor: Color = Color(0xFFFFFFFF),
        selectorColor: Color = Color(0xFFF2CB05),
        pieColors: List<Color> = listOf(Color(0xFF7C05F2), Color(0xFF3D3D3D))
    ) = SpinWheelColors(frameColor, selectorColor, pieColors)
}

/**
 * A wheel of state.pieCount pies under SpinWheelSelector's pointer; content draws each pie's label
 * near the rim. onClick is the tap on the wheel.
 */
@Composable
fun SpinWheel(
    modifier: Modifier = Modifier,
    state: SpinWheelState = rememberSpinWheelState(),
    dimensions: SpinWheelDimensions = SpinWheelDefaults.spinWheelDimensions(),
    colors: SpinWheelColors = SpinWheelDefaults.spinWheelColors(),
    onClick: () -> Unit = {},
    content: @Composable BoxScope.(pieIndex: Int) -> Unit
) {
    // Slice width in degrees, e.g. 45 for eight pies; the arcs and the labels both take their
    // angles from it.
    val pieDegrees = 360f / state.pieCount
    SpinWheelSelector(
        modifier = modifier,
        frameSize = dimensions.spinWheelSize,
        pieCount = state.pieCount,
        selectorWidth = dimensions.selectorWidth,
        selectorColor = colors.selectorColor,
        rotationDegree = state.rotation
    ) {
        Box(
            Modifier
                .size(dimensions.spinWheelSize)
                .rotate(state.rotation)
                .clip(CircleShape)
                .clickable(onClick = onClick)
        ) {
            Canvas(Modifier.size(dimensions.spinWheelSize)) {
                for (i in 0 until state.pieCount) {
                    // Angle -90 is the top in drawArc's clockwise frame, so pie i starts i slices
                    // clockwise from the top: with 8 pies, pie 2 spans 0 to 45. Colours cycle by
                    // index, so with the two default colours and 5 pies, pies 4 and 0 share a
                    // colour.
                    drawArc(colors.pieColors[i % colors.pieColors.size], -90f + i * pieDegrees, pieDegrees, true)
                }
                // Drawn last so it covers the arc edges; the stroke is centred on the rim, so its
                // outer half lies outside the clip.
                drawCircle(colors.frameColor, style = Stroke(dimensions.frameWidth.toPx()))
            }
            for (i in 0 until state.pieCount) {
                Box(
                    Modifier
                        .size(dimensions.spinWheelSize)
                        .rotate((i + 0.5f) * pieDegrees)
                        .padding(top = dimensions.spinWheelSize / 10),
                    contentAlignment = Alignment.TopCenter
                ) {
                    content(i)
                }
            }
        }
    }
}
