/*
 * Launches MainActivity under Robolectric with the store stub running, waits until "Sports" shows,
 * then prints the semantics tree and saves the window as a PNG.
 */
package com.evnovio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.evnovio.stub.StoreStub
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric against the store stub, prints what the home screen shows and
 * draws it to target/screen.png: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    /**
     * Order 0 makes this the outer rule, so the stub is running before MainActivity launches.
     */
    @get:Rule(order = 0) val stub = StoreStub()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Fails with a timeout if no such node appears within 10 seconds.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Sports").fetchSemanticsNodes().isNotEmpty() }
        println(rule.onRoot().printToString(maxDepth = 100))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality of 100 is ignored.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
