package com.evnovio.app

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DecreaseQtyLauncher(
    private val scope: CoroutineScope,
    private val line: CartLine,
    private val tick: MutableIntState,
) {
    operator fun invoke() {
        // Returns at once; each call starts a new coroutine cancelled with scope.
        scope.launch { DecreaseQtyAndTick(line, tick)() }
    }
}
