package com.wz.flutterboost.ui.activity

import com.wz.wz_bridge.WzFlutterActivity

/**
 * The platform's Flutter pages (elraro worship pages and the pages the Dart side opens), on the
 * shared bridge engine.
 */
class WzPlatformFlutterActivity : WzFlutterActivity()
