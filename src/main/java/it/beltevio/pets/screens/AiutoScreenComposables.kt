/*
 * Draws a map-marker style badge: two translucent red circles stacked in a 120dp box, with a white
 * pets icon on a solid red circle in the middle. Each child sets its own Center alignment, so the
 * box's TopStart default never takes effect.
 */
package it.beltevio.pets.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import it.beltevio.pets.R
import it.beltevio.pets.ui.theme.Red1
import it.beltevio.pets.ui.theme.White1

object AiutoScreenComposables {
    val markerBadge: @Composable (() -> Unit) = {
        Box(modifier = Modifier.size(120.dp), contentAlignment = Alignment.TopStart) {
            // The 200dp corner radius exceeds half of the 120dp side, so the shape renders as a
            // full circle, and scale(1f) leaves it at full size.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .scale(1f)
                    .align(Alignment.Center)
                    .background(// grande e trasparente
                        shape = RoundedCornerShape(200.dp),
                        color = Red1.copy(alpha = 0.25f)
                    ),
            )
            // scale changes only drawing, so this layer still measures 120dp but appears about
            // 84dp wide (120 × 0.7), and darker at alpha 0.4.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .scale(0.7f)
                    .align(Alignment.Center)
                    .background(// piccolo e meno trasparente
                        shape = RoundedCornerShape(200.dp),
                        color = Red1.copy(alpha = 0.4f)
                    ),
            )
            // background comes before padding, so the red circle spans 6 + 26 + 6 = 38dp; the null
            // contentDescription marks the icon as decorative.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.icon_pets_svg),
                contentDescription = null,
                modifier = Modifier
                    .background(Red1, RoundedCornerShape(200.dp))
                    .padding(6.dp)
                    .size(26.dp)
                    .align(Alignment.Center)
                    .shadow(20.dp, CircleShape)
                ,
                tint = White1
            )
        }
    }
}
