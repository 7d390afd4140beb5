// Stand-in for the in-house login SDK's third-party account bean (a sign-in SDK, not rebuilt): what a
// sign-in problem report may carry about the account it was about; no third-party sign-in runs here.
package com.velviria.talvavan.login.http

import java.io.Serializable

class ThirdUserInFo : Serializable
