// Stand-in for the Flutter embedding's FlutterEngineCache (Flutter is not served): engines kept by id.
package io.flutter.embedding.engine

class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine>()

    fun contains(engineId: String): Boolean = engines.containsKey(engineId)

    operator fun get(engineId: String): FlutterEngine? = engines[engineId]

    fun put(engineId: String, engine: FlutterEngine?) {
        if (engine == null) engines.remove(engineId) else engines[engineId] = engine
    }

    fun remove(engineId: String) = put(engineId, null)

    companion object {
        private val INSTANCE = FlutterEngineCache()

        @JvmStatic
        fun getInstance(): FlutterEngineCache = INSTANCE
    }
}
