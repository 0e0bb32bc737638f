/*
 * Sends a code to the email read at call time and returns a status note instead of throwing.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState

internal class SendCodeAction(private val email: MutableState<String>) {
    suspend operator fun invoke(): String {
        val ok = runCatching { Catalog.sendCode(email.value) }
        return if (ok.isSuccess) "Code sent. Check your inbox." else ok.exceptionOrNull()?.message ?: "Code was not sent"
    }
}
