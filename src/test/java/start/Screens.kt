package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.ContinuationInterceptor

/** What the program shows, read the way a user sees it; and the activities it starts, launched in turn. */
object Screens {

    /** The windows on screen (activities, dialogs, popups), oldest first. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val field = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(global) as List<View>).filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }
    }

    /** The visible texts of a view tree: TextViews (with their hints when empty) and Compose semantics. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE || !v.isShown) return
            if (v is ViewRootForTest) {
                collect(v.semanticsOwner.unmergedRootSemanticsNode, out)
            }
            if (v is TextView) {
                val t = v.text?.toString().orEmpty().ifEmpty { v.hint?.toString().orEmpty() }
                if (t.isNotBlank()) out.add(t.trim())
            } else if (!v.contentDescription.isNullOrBlank() && v !is ViewGroup) {
                out.add("[" + v.contentDescription + "]")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun collect(node: SemanticsNode, out: MutableList<String>) {
        val c = node.config
        c.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out.add(it.text.trim()) }
        c.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) out.add(it.text.trim()) }
        if (c.getOrNull(SemanticsProperties.Text) == null) {
            c.getOrNull(SemanticsProperties.ContentDescription)?.forEach { if (it.isNotBlank()) out.add("[$it]") }
        }
        node.children.forEach { collect(it, out) }
    }

    /** All visible texts on screen, top window last. */
    fun screenTexts(): List<String> = windows().flatMap { texts(it) }

    fun print(title: String) {
        idle()
        println("=== $title")
        windows().forEach { w ->
            println("  [" + w.javaClass.simpleName + "] " + texts(w).joinToString(" | "))
        }
    }

    /**
     * Runs the main looper, then lays out the Compose views as a device's next frame would: a view
     * lays out what a recomposition changed (a lazy list's items) when it draws, and Robolectric draws none.
     */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        windows().forEach { layOut(it) }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun layOut(v: View) {
        if (v is ViewRootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) for (i in 0 until v.childCount) layOut(v.getChildAt(i))
    }

    /** The clickable Compose node in a view tree that shows this text. */
    fun clickable(root: View, text: String): SemanticsNode? {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.contains(SemanticsActions.OnClick) && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) n
            else n.children.firstNotNullOfOrNull { find(it) }
        return (root as? ViewRootForTest)?.let { find(it.semanticsOwner.rootSemanticsNode) }
            ?: (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it), text) } }
    }

    /** Taps the clickable Compose node on screen that shows this text. */
    fun tap(text: String) {
        windows().firstNotNullOf { clickable(it, text) }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The view on screen with this id, topmost window first. */
    fun <T : View> find(id: Int): T? = windows().asReversed().firstNotNullOfOrNull { it.findViewById<T>(id) }

    fun click(id: Int) {
        val v = find<View>(id) ?: throw AssertionError("no view with id $id on screen")
        v.performClick()
        idle()
    }

    /** The program's launcher activity, as the manifest names it, started the way a launcher does. */
    fun launch(): Activity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw AssertionError("the manifest names no launcher activity")
        return start(intent)
    }

    /** Starts the activity an intent names, as the system does for an app's startActivity. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** The next activity the program started, launched; null when it started none. */
    fun next(): Activity? {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = shadowOf(app).nextStartedActivity ?: return null
        return start(intent)
    }

    /**
     * Compose's UI dispatcher is one per JVM. Robolectric clears the main looper after each test; when
     * that drops the dispatcher's pending message, it waits for it forever and Compose screens of later
     * tests no longer redraw. A frame run here takes its queued work on again.
     */
    private fun composeFrame() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] ?: return
        val callback = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher)
        (callback as Choreographer.FrameCallback).doFrame(System.nanoTime())
        idle()
    }

    /** Runs the main looper, and a frame of Compose's, until condition holds (network answers report there). */
    fun await(timeoutMs: Long = 15_000, condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            idle()
            composeFrame()
            if (condition()) return true
            Thread.sleep(10)
        }
        return condition()
    }
}
