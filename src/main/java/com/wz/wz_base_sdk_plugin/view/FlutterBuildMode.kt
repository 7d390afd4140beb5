/*
 * Selects which engine flag set CalraTroView passes when starting Dart.
 */
package com.wz.wz_base_sdk_plugin.view

enum class FlutterBuildMode {
    DEBUG,

    STABLE,

    RELEASE,
}
