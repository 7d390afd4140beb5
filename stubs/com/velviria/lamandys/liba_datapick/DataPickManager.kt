// Stand-in for the in-house "DataPick" statistics SDK (com.velviria.lamandys.liba_datapick), which no
// registry serves: the legacy Zi Wei screens report share and click events through it. Events are
// built as the screens build them and dropped on send; nothing is collected or sent.
package com.velviria.lamandys.liba_datapick

class DataPickManager private constructor() {

    /** A named event with its properties. */
    fun event(name: String): Builder = Builder(name)

    /** A click on a page's element. */
    fun clickEvent(): Builder = Builder("Click")

    class Builder internal constructor(val name: String) {
        val properties = LinkedHashMap<String, String?>()

        fun put(key: String, value: String?): Builder = apply { properties[key] = value }
        fun page(page: String?): Builder = put("page", page)
        fun label(label: String?): Builder = put("label", label)
        fun content(content: String?): Builder = put("content", content)
        fun build(): Builder = this

        /** Nothing is sent: the SDK's server can't be reached. */
        fun send() {}
    }

    companion object {
        private val instance = DataPickManager()

        @JvmStatic
        fun getInstance(): DataPickManager = instance
    }
}
