/*
 * Enumerates panel options by integer code; PICTURE, code 0, is the only entry.
 */
package com.melterio.sdk.code

enum class MorePanelType(val code: Int) {
    PICTURE(0)
}
