package com.evnovio.app

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DecreaseQtyAndTick(
    private val line: CartLine,
    private val tick: MutableIntState,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            DecreaseQtyAction(line)()
        }
        // Runs after the IO work finishes; tick bumps even when the action failed.
        tick.value = tick.value + 1
    }
}
