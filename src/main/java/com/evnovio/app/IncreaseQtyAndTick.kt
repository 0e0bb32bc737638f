package com.evnovio.app

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IncreaseQtyAndTick(
    private val line: CartLine,
    private val tick: MutableIntState,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            IncreaseQtyAction(line)()
        }
        // The Result is ignored, so tick bumps after IO whether the update succeeded or not.
        tick.value = tick.value + 1
    }
}
