// Stand-in for the update info of Huawei's app-update service (see com.huawei.hms.jos.JosApps).
package com.huawei.updatesdk.service.appmgr.bean

import java.io.Serializable

class ApkUpgradeInfo : Serializable
