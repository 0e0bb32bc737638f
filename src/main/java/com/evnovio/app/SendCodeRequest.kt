/*
 * Runs the send-code action on the IO dispatcher, stores its message in note, then clears busy.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SendCodeRequest(
    private val email: MutableState<String>,
    private val note: MutableState<String>,
    private val busy: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        note.value = withContext(Dispatchers.IO) { SendCodeAction(email)() }
        // Cleared last, after the note is written.
        busy.value = false
    }
}
