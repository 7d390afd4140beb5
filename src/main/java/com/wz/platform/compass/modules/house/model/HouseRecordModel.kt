package com.wz.platform.compass.modules.house.model

import com.talvavan.pay.model.RecordModel

/**
 * A house record as the pay SDK takes it: the order server's record (its id names the house
 * analysis that is paid for).
 */
class HouseRecordModel : RecordModel()
