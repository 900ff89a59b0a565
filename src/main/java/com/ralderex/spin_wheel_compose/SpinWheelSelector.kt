/*
 * Draws a triangular pointer over a spin wheel and tilts it as the wheel turns. SpinWheelSelector
 * stacks the caller's frame content and a Canvas of frameSize in a centered Box. It builds a
 * downward-pointing triangle at the top edge of the Canvas and rotates it about that point by an
 * angle derived from rotationDegree and pieCount. The angle is zero mid-slice and negative only
 * within narrow bands around each slice boundary.
 */
package com.ralderex.spin_wheel_compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.Dp

@Composable
fun SpinWheelSelector(
	modifier: Modifier = Modifier,
	frameSize: Dp,
	pieCount: Int,
	selectorWidth: Dp,
	selectorColor: Color,
	rotationDegree: Float,
	spinWheelFrame: @Composable BoxScope.() -> Unit
) {

	Box(modifier = modifier, contentAlignment = Alignment.Center) {

		// The frame is composed first, so the Canvas drawn after it paints the pointer on top of
		// the frame.
		spinWheelFrame()

		// Selector
		Canvas(Modifier.size(frameSize)) {

			val rectWidth = selectorWidth.toPx()

			// Moves up from the Canvas center by half its height, so the pointer's anchor sits on
			// the top edge of the frame.
			val rectPosition = Offset(
				x = 0.0f,
				y = -this.size.height / 2
			)

			// A square with side 2 × selectorWidth, centered on that top-edge point; its corners
			// supply the triangle's vertices.
			val selectorShape = Rect(
				center = center + rectPosition,
				radius = rectWidth
			)

			val shape = Path().apply {
				// The tip is at the bottom middle of the square and the base runs along its top,
				// so the triangle points down toward the wheel center.
				moveTo(x = selectorShape.bottomCenter.x, y = selectorShape.bottomCenter.y)
				lineTo(x = selectorShape.topRight.x, y = selectorShape.topRight.y)
				lineTo(x = selectorShape.topLeft.x, y = selectorShape.topLeft.y)
				close()
			}

			// Rotating about the same top-edge point keeps the pointer attached to the rim while
			// it tilts.
			val pivot = center + rectPosition

			val rotationForSelector =
				calculateSelectorRotation(rotationDegree, pieCount)

			withTransform(
				{ rotate(degrees = rotationForSelector, pivot = pivot) }
			) {
				drawIntoCanvas { canvas ->
					canvas.drawOutline(
						outline = Outline.Generic(path = shape),
						paint = Paint().apply {
							color = selectorColor
							// Rounds the corners by a fifth of the square's side, which is 0.4 ×
							// selectorWidth.
							pathEffect = PathEffect.cornerPathEffect(selectorShape.maxDimension / 5)
						}
					)
				}
			}
		}
	}
}

private fun calculateSelectorRotation(rotationDegree: Float, pieCount: Int): Float {
    // This offset aligns slice boundaries with the pointer. For example, pieCount 6 gives 60 × 2 /
    // 4 = 30, and pieCount 8 gives 0.
    val startingRotation = 360.0f / pieCount * (pieCount % 4) / 4
    val rotationRatio = (rotationDegree - startingRotation) / 360
    // Evaluated left to right as ((ratio % 1) × pieCount) % 1, which is the position inside the
    // current slice. For pieCount 8 and rotationDegree 45.25: 45.25 / 360 = 0.12569, × 8 =
    // 1.00556, which leaves 0.00556.
    val rotationDiv = rotationRatio % 1f * pieCount % 1f

    // Just past a boundary (0.001 to 0.010), the tilt grows by 5° per thousandth up to -45°. Just
    // before one (0.958 to 1), it grows from -5° to -45° in 2° steps per 0.002. So 0.00556 gives
    // -25°, and 0.98889 gives -35°. Negative fractions, which Kotlin's % yields for a negative
    // ratio, fall to 0 along with every other value.
    val rotation = if (rotationDiv > 0.001f && rotationDiv < 0.002f) {
        //1
        -5.0f
    } else if (rotationDiv > 0.002f && rotationDiv < 0.003f) {
        //2
        -10f
    } else if (rotationDiv > 0.003f && rotationDiv < 0.004f) {
        //3
        -15f
    } else if (rotationDiv > 0.004f && rotationDiv < 0.005f) {
        //4
        -20f
    } else if (rotationDiv > 0.005f && rotationDiv < 0.006f) {
        //5
        -25f
    } else if (rotationDiv > 0.006f && rotationDiv < 0.007f) {
        //6
        -30f
    } else if (rotationDiv > 0.007f && rotationDiv < 0.008f) {
        //7
        -35f
    } else if (rotationDiv > 0.008f && rotationDiv < 0.009f) {
        //8
        -40f
    } else if (rotationDiv > 0.009f && rotationDiv < 0.010f) {
        //9
        -45f
    } else if (rotationDiv > 0.998f && rotationDiv < 1f) {
        //9
        -45f
    } else if (rotationDiv > 0.996f && rotationDiv < .998f) {
        //10
        -43f
    } else if (rotationDiv > 0.994f && rotationDiv < .996f) {
        //11
        -41f
    } else if (rotationDiv > 0.992f && rotationDiv < .994f) {
        //12
        -39f
    } else if (rotationDiv > 0.990f && rotationDiv < .992f) {
        //13
        -37f
    } else if (rotationDiv > 0.988f && rotationDiv < .990f) {
        //14
        -35f
    } else if (rotationDiv > 0.986f && rotationDiv < .988f) {
        //15
        -33f
    } else if (rotationDiv > 0.984f && rotationDiv < .986f) {
        //16
        -31f
    } else if (rotationDiv > 0.982f && rotationDiv < .984f) {
        //17
        -29f
    } else if (rotationDiv > 0.980f && rotationDiv < .982f) {
        //18
        -27f
    } else if (rotationDiv > 0.978f && rotationDiv < .980f) {
        //19
        -25f
    } else if (rotationDiv > 0.976f && rotationDiv < .978f) {
        //20
        -23f
    } else if (rotationDiv > 0.974f && rotationDiv < .976f) {
        //21
        -21f
    } else if (rotationDiv > 0.972f && rotationDiv < .974f) {
        //22
        -19f
    } else if (rotationDiv > 0.970f && rotationDiv < .972f) {
        //23
        -17f
    } else if (rotationDiv > 0.968f && rotationDiv < .970f) {
        //24
        -15f
    } else if (rotationDiv > 0.966f && rotationDiv < .968f) {
        //25
        -13f
    } else if (rotationDiv > 0.964f && rotationDiv < .966f) {
        //26
        -11f
    } else if (rotationDiv > 0.962f && rotationDiv < .964f) {
        //27
        -9f
    } else if (rotationDiv > 0.96f && rotationDiv < .962f) {
        //28
        -7f
    } else if (rotationDiv > 0.958f && rotationDiv < .96f) {
        //29
        -5f
    } else {
        //30
        0f
    }
    return rotation
}
