/*
 * Supplies the Gson type used to parse cloudCustomData into TIMCloudCustomModel.
 */
package com.velviria.chatroom.tim.code.convert

import com.google.gson.reflect.TypeToken

class CloudCustomModelType : TypeToken<TIMCloudCustomModel>()
