/*
 * Holds the wheel's clockwise turn in an Animatable and spins it to a randomly chosen pie.
 * SpinWheel reads rotation, while animate, run from a coroutine, drives the turn and reports the
 * winning pie. rememberSpinWheelState keeps one instance across recompositions.
 */
package com.ralderex.spin_wheel_compose.state

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.random.Random

/**
 * Pie i covers the clockwise arc from i to i + 1 slices past the top; the wheel turns clockwise by
 * rotation degrees.
 */
class SpinWheelState(
    val pieCount: Int,
    private val durationMillis: Int,
    private val rotationsCount: Int
) {
    /**
     * Degrees of clockwise turn; it starts at 0 and keeps growing from spin to spin.
     */
    private val animatable = Animatable(0f)

    val rotation: Float get() = animatable.value

    /**
     * Spins the wheel rotationsCount whole turns and on to the middle of a random pie, then calls
     * onFinish with the index of the pie under the selector.
     */
    suspend fun animate(onFinish: (pieIndex: Int) -> Unit = {}) {
        val pieDegrees = 360f / pieCount
        val target = Random.nextInt(pieCount)
        // Drops the partial turn, e.g. 3847.5 becomes 3600, so each target is measured from a
        // whole turn.
        val start = animatable.value - animatable.value % 360f
        // Example with 8 pies, 10 turns, a start of 0 and target 2: 3600 + 360 - 112.5 = 3847.5.
        // The 247.5 degrees past whole turns carry pie 2's middle (112.5) round to 360, the top.
        // The last term always lies between 0 and 360.
        animatable.animateTo(
            start + rotationsCount * 360f + 360f - (target + 0.5f) * pieDegrees,
            tween(durationMillis, easing = FastOutSlowInEasing)
        )
        // Runs only after animateTo returns; if the spin is interrupted, animateTo throws
        // CancellationException and this call is skipped.
        onFinish(target)
    }
}

/**
 * remember has no keys, so later changes to these arguments have no effect on the instance.
 */
@Composable
fun rememberSpinWheelState(
    pieCount: Int = 8,
    durationMillis: Int = 12000,
    rotationsCount: Int = 10
): SpinWheelState = remember { SpinWheelState(pieCount, durationMillis, rotationsCount) }
