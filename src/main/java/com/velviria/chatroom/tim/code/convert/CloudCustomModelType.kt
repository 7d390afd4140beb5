package com.velviria.chatroom.tim.code.convert

import com.google.gson.reflect.TypeToken as a_2

/**
 * Type used to parse message.cloudCustomData into TIMCloudCustomModel.
 */
class CloudCustomModelType : a_2<TIMCloudCustomModel>()
