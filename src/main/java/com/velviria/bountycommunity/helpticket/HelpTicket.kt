package com.velviria.bountycommunity.helpticket

/**
 * 求助券：用求助券提的问题，服务器在问题的 label 里标上 [LABEL]
 */
object HelpTicket {

    const val LABEL = "help_ticket"

    /** 这个问题是否是用求助券提的 */
    fun isHelpTicket(label: String?): Boolean = label == LABEL
}
