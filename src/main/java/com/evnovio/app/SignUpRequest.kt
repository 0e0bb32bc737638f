/*
 * Creates the account on the IO dispatcher from the stored email, name and sign-up token, then
 * writes a note and clears busy.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SignUpRequest(
    private val email: MutableState<String>,
    private val name: MutableState<String>,
    private val signup: MutableState<String>,
    private val signedIn: MutableState<Boolean>,
    private val note: MutableState<String>,
    private val busy: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val done = withContext(Dispatchers.IO) { SignUpResult(email, name, signup)() }
        // Success also sets signedIn before returning its note; failure leaves signedIn untouched
        // and uses the exception message or a fallback.
        note.value = done.fold(
            onSuccess = {
                signedIn.value = true
                "Account ready"
            },
            onFailure = {
                it.message ?: "Could not create the account"
            },
        )
        busy.value = false
    }
}
