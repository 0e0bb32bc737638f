package com.evnovio.app

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DecreaseQtyAndTick(
    private val line: CartLine,
    private val tick: MutableIntState,
    private val note: MutableState<String>,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            DecreaseQtyAction(line)()
        }.onFailure { note.value = it.message ?: "Quantity was not changed" }
        // Runs after the IO work; a failure shows in note, and tick bumps either way to reload the bag.
        tick.value = tick.value + 1
    }
}
