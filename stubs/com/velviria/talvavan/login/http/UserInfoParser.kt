// Stand-in for the in-house login SDK's user-info parser (no registry serves the SDK): the
// "data" JSON of the user-info answer read into TalvavanUserInFo with Gson.
package com.velviria.talvavan.login.http

import com.google.gson.Gson

object UserInfoParser {
    fun parse(json: String): TalvavanUserInFo = Gson().fromJson(json, TalvavanUserInFo::class.java)
}
