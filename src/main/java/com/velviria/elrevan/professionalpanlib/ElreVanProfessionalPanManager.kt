package com.velviria.elrevan.professionalpanlib

/** The professional chart module's settings shared with the host: whether it shows the coin (yuanbao) entries. */
class ElreVanProfessionalPanManager private constructor() {

    companion object {
        val instance: ElreVanProfessionalPanManager by lazy { ElreVanProfessionalPanManager() }
    }

    var isShowYuanbao = true
        private set

    fun setShowYuanbao(show: Boolean) {
        isShowYuanbao = show
    }
}
