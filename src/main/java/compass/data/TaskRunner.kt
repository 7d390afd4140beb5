package compass.data

import android.os.Handler
import android.os.Looper
import com.wz.platform.compass.modules.smart.entity.SmartCompassInfo
import java.util.concurrent.Executors

/** Builds the ring list of the smart reading off the main thread and hands it back on it. */
object TaskRunner {

    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun load(callback: (List<SmartCompassInfo>) -> Unit) {
        executor.execute {
            val rings = CompassRings.all()
            main.post { callback(rings) }
        }
    }
}
