/*
 * Holds the pieces of a chat room socket address, each set separately through its setter, and
 * joins them into one URL string in buildUrl.
 */
package app.chat

class ChatRoomUrl {
    private var baseUrl: String? = null
    private var platform: String? = null
    private var version: String? = null
    private var uid: String? = null
    private var roomId: String? = null
    private var channel: String? = null


    fun setChannel(channel: String?) {
        this.channel = channel
    }

    fun setUid(uid: String?) {
        this.uid = uid
    }

    fun setBaseUrl(baseUrl: String?) {
        this.baseUrl = baseUrl
    }

    fun setPlatform(platform: String?) {
        this.platform = platform
    }

    fun setRoomId(roomId: String?) {
        this.roomId = roomId
    }

    fun setVersion(version: String?) {
        this.version = version
    }

    fun getUid(): String? {
        return this.uid
    }

    fun getRoomId(): String? {
        return this.roomId
    }
    fun buildUrl(): String {
        // Each field is inserted by string template, so a field that is still null shows up as the
        // text null; an unset roomId gives room_id=null.
        return "$baseUrl/free_chat_room/?from_uid=$uid&room_id=$roomId&platform=$platform&version=$version&channel=$channel"
    }
}
