/*
 * Collects route page settings through a fluent Builder and turns them into a string-keyed map for
 * the bridge. build() passes the Builder to the private constructor, which reads each value once
 * through the getters. Changing the Builder afterwards therefore leaves an already built
 * PageParams unchanged. toMap() fills in defaults for a missing name or arguments and leaves out
 * id and parameters when they are null.
 */
package app.bridge

/**
 * 路由页面参数构建器
 */
class PageParams private constructor(builder: Builder) {
    private val pageName: String? = builder.getPageName()
    private val arguments: Map<String, Any?>? = builder.getArguments()
    private val id: Int? = builder.getId()
    private val preventDuplicates: Boolean = builder.getPreventDuplicates()
    private val parameters: Any? = builder.getParameters()

    fun toMap(): Map<String, Any> {
        return buildMap {
            // A null page name becomes an empty string and null arguments become an empty map, so
            // these keys and preventDuplicates are always present.
            put("pageName", pageName ?: "")
            put("arguments", arguments ?: emptyMap<String, Any>())
            put("preventDuplicates", preventDuplicates)
            // The id and parameters keys appear only when set, so Builder().build().toMap() gives
            // just pageName "", arguments {} and preventDuplicates true.
            id?.let { put("id", it) }
            parameters?.let { put("parameters", it) }
        }
    }

    class Builder {
        private var pageName: String? = null
        private var arguments: Map<String, Any?>? = null
        private var id: Int? = null
        /**
         * Unlike the other fields, this defaults to true rather than null, so it has a value even
         * when no setter is called.
         */
        private var preventDuplicates: Boolean = true
        private var parameters: Any? = null

        fun setPageName(pageName: String?): Builder {
            this.pageName = pageName
            return this
        }

        fun setArguments(arguments: Map<String, Any?>?): Builder {
            this.arguments = arguments
            return this
        }

        fun setId(id: Int?): Builder {
            this.id = id
            return this
        }

        fun setPreventDuplicates(preventDuplicates: Boolean): Builder {
            this.preventDuplicates = preventDuplicates
            return this
        }

        fun setParameters(parameters: Any?): Builder {
            this.parameters = parameters
            return this
        }

        fun getPageName(): String? = pageName
        fun getArguments(): Map<String, Any?>? = arguments
        fun getId(): Int? = id
        fun getPreventDuplicates(): Boolean = preventDuplicates
        fun getParameters(): Any? = parameters

        fun build(): PageParams {
            return PageParams(this)
        }
    }
}
