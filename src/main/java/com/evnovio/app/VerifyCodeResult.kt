/*
 * Checks the current email and code with the catalog, wrapping its string or any exception in a
 * Result.
 */
package com.evnovio.app

import androidx.compose.runtime.MutableState

internal class VerifyCodeResult(
    private val email: MutableState<String>,
    private val code: MutableState<String>,
) {
    suspend operator fun invoke(): Result<String> {
        return runCatching { Catalog.verifyCode(email.value, code.value) }
    }
}
