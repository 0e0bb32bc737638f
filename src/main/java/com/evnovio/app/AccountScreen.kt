/*
 * Runs the account page: when signedIn holds true it shows the stored name and e-mail with an
 * orders link and a logout button, otherwise an e-mail code sign-in form. Each action button hands
 * the remembered state holders themselves, not their values, to a request object and starts it
 * through run in the screen's coroutine scope. busy disables all three action buttons meanwhile. A
 * non-blank signup value adds the name field and the Create account button.
 */
package com.evnovio.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun AccountScreen(openOrders: () -> Unit) {
    val email = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val signup = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    // Read from Session.token only when this screen first enters composition, so a login made
    // elsewhere shows here the next time the screen is built, as after activity recreation.
    val signedIn = remember { mutableStateOf(Session.token.isNotBlank()) }
    val scope = rememberCoroutineScope()
    // Each request clears busy when it is done.
    fun run(request: suspend () -> Unit) {
        // Set here, before the launch, so the buttons are disabled from the next recomposition.
        busy.value = true
        scope.launch { request() }
    }
    Column(Modifier.fillMaxSize().background(Paper).padding(16.dp)) {
        Text("Account", color = Ink, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        if (signedIn.value) {
            Text(Session.name, color = Ink, fontWeight = FontWeight.SemiBold)
            Text(Session.email, color = Ink)
            TextButton(onClick = openOrders) { Text("My orders") }
            // Clears signup and note too, so a later sign-in neither reopens the name field nor
            // shows an old message.
            Button(onClick = {
                Session.logout()
                signedIn.value = false
                signup.value = ""
                note.value = ""
            }) { Text("Log out") }
        } else {
            Field("E-mail", email)
            Button(onClick = { run { SendCodeRequest(email, note, busy)() } }, enabled = !busy.value) { Text("Send code") }
            Field("Code", code)
            Button(onClick = { run { VerifyCodeRequest(email, code, signedIn, signup, note, busy)() } }, enabled = !busy.value) { Text("Verify") }
            if (signup.value.isNotBlank()) {
                Field("Your name", name)
                Button(onClick = { run { SignUpRequest(email, name, signup, signedIn, note, busy)() } }, enabled = !busy.value) { Text("Create account") }
            }
        }
        if (note.value.isNotEmpty()) Text(note.value, Modifier.padding(top = 8.dp), color = Plum)
    }
}
