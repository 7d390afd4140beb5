/*
 * Stand-in for the in-house login SDK's screen host (the activity its login pages run in). The SDK's
 * screens are not part of this build (see stubs/loginmanager), so this activity is never opened; the
 * one-tap login's "switch account" step closes it by class when it is open.
 */
package com.velviria.talvavan.login.ui

import android.app.Activity

class LoginDisplayActivity : Activity()
