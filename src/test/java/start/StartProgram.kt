package start

import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The README's start command: the program under Robolectric, from the manifest's Application and
 * launcher, on its first run (privacy dialog -> agree -> home), printing what each screen shows.
 * Not one of the tests (its name matches no test pattern); run it with -Dtest=start.StartProgram.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h760dp")
class StartProgram {

    @Test
    fun run() {
        println("backend on port " + BackendServer.start())
        host.AppStartup.run()
        val splash = Screens.launch()
        Screens.print("launcher: " + splash.javaClass.name)
        val agree = splash.resources.getIdentifier("PrivacyDialog_tvAgree", "id", splash.packageName)
        val box = splash.resources.getIdentifier("PrivacyDialog_cbAgree", "id", splash.packageName)
        Screens.click(box)
        Screens.click(agree)
        Screens.print("after agreeing")
        val app = splash.application
        Screens.await { shadowOf(app).peekNextStartedActivity() != null }
        val home = Screens.next() ?: error("the launcher opened no next screen")
        Screens.await(5_000) { false }
        Screens.print("home: " + home.javaClass.name)
        val tabs = home.resources.getIdentifier("vBCNavigation", "id", home.packageName)
        val bar = home.findViewById<android.widget.RadioGroup>(tabs)
        for (i in 1 until (bar?.childCount ?: 0)) {
            val tab = bar!!.getChildAt(i)
            if (tab.visibility != android.view.View.VISIBLE) continue
            tab.performClick()
            Screens.await(3_000) { false }
            Screens.print("tab " + (i + 1))
        }
    }
}
