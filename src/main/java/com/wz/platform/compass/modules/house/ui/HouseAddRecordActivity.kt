package com.wz.platform.compass.modules.house.ui

import app.route.ArouterNavigator
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavan.pay.model.RecordModel
import com.wz.platform.compass.R
import com.wz.platform.compass.modules.house.model.HouseRecordModel
import java.util.Calendar

/**
 * 宅主: the person manager, opened with the house's position (fangwei, chaoXiang and zuoXiang,
 * the sitting and facing). The owner chosen or added is saved with the house as a house record,
 * whose analysis then opens. The top right lists the saved house records.
 */
@Route(path = "/house/add_record")
class HouseAddRecordActivity : HouseBasePersonManagerActivity() {

    override fun getTopRightText(): String = getString(R.string.house_record_title)

    override fun launchTargetActivity() {
        ArouterNavigator.navigate("/house/record")
    }

    override fun notifyPersonChanged(recordModel: RecordModel) {
        super.notifyPersonChanged(recordModel)
        openAnalysis(recordModel)
    }

    private fun openAnalysis(person: RecordModel) {
        val record = HouseRecordModel().also {
            it.name = person.name
            it.gender = person.gender
            it.birthday = person.birthday
            it.timezone = person.timezone
            it.defaultHour = person.defaultHour
            it.calendarType = person.calendarType
            it.year = Calendar.getInstance().get(Calendar.YEAR)
            it.direction_home = intent.getStringExtra("zuoXiang").orEmpty()
        }
        HouseAnalysisActivity.start(this, record)
    }
}
