/*
 * Verifies the emailed code on the IO dispatcher, then acts on the returned string: blank signs
 * the user in, and non-blank is stored in signup for SignUpRequest to send. Failures write their
 * message or a fallback to note.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VerifyCodeRequest(
    private val email: MutableState<String>,
    private val code: MutableState<String>,
    private val signedIn: MutableState<Boolean>,
    private val signup: MutableState<String>,
    private val note: MutableState<String>,
    private val busy: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val done = withContext(Dispatchers.IO) { VerifyCodeResult(email, code)() }
        done.onSuccess {
            // A blank token means the account already exists; otherwise it starts a sign-up.
            if (it.isBlank()) {
                signedIn.value = true
            } else {
                signup.value = it
            }
            note.value = if (it.isBlank()) "Signed in" else "New here. Add your name."
        }.onFailure { note.value = it.message ?: "That code is not correct" }
        // Reached after either outcome, clearing busy.
        busy.value = false
    }
}
