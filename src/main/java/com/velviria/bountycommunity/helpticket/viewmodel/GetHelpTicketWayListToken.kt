package com.velviria.bountycommunity.helpticket.viewmodel

import com.velviria.bountycommunity.bean.ConfigModel
import com.velviria.bountycommunity.bean.GetHelpTicketWayModel
import com.velviria.bountycommunity.bean.HttpModel
import com.google.gson.reflect.TypeToken

/**
 * 求助券获取方式接口返回数据的类型
 */
class GetHelpTicketWayListToken : TypeToken<HttpModel<ConfigModel<List<GetHelpTicketWayModel>>>>()
