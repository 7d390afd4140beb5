/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.wz.platform.compass.modules.jiajvfengshui.ui.activity;

public final class EmptyMarker {}
