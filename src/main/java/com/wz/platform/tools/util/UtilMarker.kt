/*
 * Declares an empty marker type, used only as tickProgress's nullable return type.
 */
package com.wz.platform.tools.util

interface UtilMarker
