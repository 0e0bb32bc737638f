/*
 * Starts a one-step quantity decrease for line as a coroutine in scope, without making the caller
 * wait for it.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DecreaseQtyLauncher(
    private val scope: CoroutineScope,
    private val line: CartLine,
    private val tick: MutableIntState,
    private val note: MutableState<String>,
) {
    operator fun invoke() {
        // Returns at once, and each call starts its own job, so repeated taps each lower the
        // quantity.
        scope.launch { DecreaseQtyAndTick(line, tick, note)() }
    }
}
