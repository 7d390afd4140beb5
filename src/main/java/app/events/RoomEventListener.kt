/*
 * Contract for room handlers: each is given a HashMap from Class to RoomEventListener, then
 * receives Activity calls, a View to bind, string events and RoomInfoModel updates.
 */
package app.events

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melterio.sdk.socket.model.RoomInfoModel
import java.util.HashMap

interface RoomEventListener {
    fun registerHandlers(handlers: HashMap<Class<*>, RoomEventListener>)
    fun onActivityAttached(activity: Activity)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun bindView(view: View)
    fun onEventReceived(event: String)
    fun onRoomInfoUpdated(roomInfo: RoomInfoModel)
}
