/*
 * Calls the catalog sign-up with the current email, name and token, wrapping any thrown exception
 * in a Result.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState

internal class SignUpResult(
    private val email: MutableState<String>,
    private val name: MutableState<String>,
    private val signup: MutableState<String>,
) {
    suspend operator fun invoke(): Result<Unit> {
        return runCatching {
            Catalog.signUp(email.value, name.value, signup.value)
        }
    }
}
