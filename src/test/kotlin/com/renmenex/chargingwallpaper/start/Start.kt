package com.renmenex.chargingwallpaper.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.renmenex.chargingwallpaper.R
import com.renmenex.chargingwallpaper.network.ContentServerProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * The README's start command: plays the host's part, and the user's consent. It starts the content
 * server, launches the manifest's launcher activity under Robolectric, runs the main looper, agrees
 * to the first run's privacy policy, launches each activity the app starts, then prints the texts of
 * the screen on top and writes a screenshot to target/start.png.
 */
fun main() {
    // Started before JUnit runs, so the app under Robolectric finds the content server already
    // listening.
    println("Content server: ${ContentServerProcess.start()}")
    // JUnitCore gives the test its Robolectric runner, and with it an Android environment with the
    // manifest and resources.
    val result = JUnitCore.runClasses(LaunchApp::class.java)
    result.failures.forEach { println(it.trace) }
    // Exit code 0 only when the launch test passed, so a calling script can tell a failed start.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // The manifest's launcher activity; the !! fails at once if the manifest declares none.
        var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity? = null
        // Follows each activity the app starts in turn, and stops at the first one that starts
        // nothing within the wait.
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup() drives the activity through create, start, resume and visible, so its views
            // are laid out.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            var next = awaitNext(activity)
            // A first run asks for consent: print the dialog and agree, as the user does.
            val consent = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag("PrivacyPolicy") as? DialogFragment
            // Consent is looked for only once nothing started by itself, so an app that moves on
            // without asking skips it.
            if (next == null && consent?.dialog?.isShowing == true) {
                println("Consent dialog (agreed):")
                texts(consent.requireView()).forEach { println("  $it") }
                // Agreeing is wired to the policyTitle view, so a click on it stands for the
                // user's consent.
                consent.requireView().findViewById<View>(R.id.policyTitle)!!.performClick()
                next = awaitNext(activity)
            }
            // On break, activity holds the last activity launched, which is the screen printed
            // below.
            intent = next ?: break
        }
        val root = activity!!.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("  $it") }
        // Bitmap.createBitmap throws on a zero width or height, so a view not yet laid out still
        // gets a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // A dialog on top has a window of its own: print it and draw it centred over the screen.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            println("Dialog:")
            texts(dialog).forEach { println("  $it") }
            // Centres the dialog, e.g. a 1080×1920 screen and an 800×600 dialog give an offset of
            // (140, 660).
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    /** Runs the main looper (with its clock) while the network answers, until [activity] starts another. */
    private fun awaitNext(activity: Activity): Intent? {
        // At most 5 s of wall-clock time; the looper's own clock moves separately, by 100 ms each
        // round.
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock 100 ms and runs what falls due, so delayed posts fire too.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            shadowOf(activity).nextStartedActivity?.let { return it }
            // Real time for network threads to deliver their answers to the looper.
            Thread.sleep(50)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view is skipped with all its children.
        !view.isShown -> emptyList()
        // Blank texts are left out.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
