// Run an activity in Robolectric and save a PNG of its screen (default MainActivity, target/screen.png):
// mvn -B -q test-compile exec:exec [-Dscreen=AboutUS] [-Dpng=/abs/path.png]
package com.teltator.japanesekeyboard

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, so the bitmap below holds the rendered
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test fun show() {
        val name = System.getProperty("screen", "MainActivity")
        // A bare name such as AboutUS is looked up in the Activitys package, while a name
        // containing a dot is taken as a full class name.
        val cls = Class.forName(if ('.' in name) name else "com.teltator.japanesekeyboard.Activitys.$name")
        val activity = Robolectric.buildActivity(cls.asSubclass(Activity::class.java)).setup().get()
        // Runs main-thread work that is still queued, such as layout, so the decor view has its
        // final width and height before it is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("png", "target/screen.png"))
        // The quality value of 100 is ignored for PNG, because PNG is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote ${file.absolutePath}")
    }

    companion object {
        /**
         * Runs this class as a JUnit test from a plain main method and prints any failure traces.
         * It exits with 1 on failure so the exec goal fails too.
         */
        @JvmStatic fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
