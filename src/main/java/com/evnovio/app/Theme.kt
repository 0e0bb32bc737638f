/*
 * Defines the brand palette and a light Material 3 color scheme that EvnovioTheme wraps around
 * composed content.
 */
package com.evnovio.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val Ink = Color(0xFF1C1024)
val Plum = Color(0xFF6E1597)      // primary
val PlumDeep = Color(0xFF5A1179)
val Mist = Color(0xFFF6F1F8)
val Paper = Color(0xFFFFFBF8)
val Line = Color(0xFFE7DCEC)

/**
 * Roles not listed here keep the defaults of lightColorScheme.
 */
private val Colors = lightColorScheme(
    primary = Plum,
    onPrimary = Color.White,
    secondary = PlumDeep,
    background = Paper,
    onBackground = Ink,
    surface = Color.White,
    onSurface = Ink,
)

@Composable
fun EvnovioTheme(content: @Composable () -> Unit) {
    // Only colors are overridden, so typography and shapes stay at the MaterialTheme defaults.
    MaterialTheme(colorScheme = Colors, content = content)
}
