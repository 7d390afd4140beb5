/*
 * Holds a three-level tree of province, city and county entries, filled by loadRegions through a
 * callback, and answers lookups against the current tree by walking nested child lists. County
 * queries match on id, while city and district queries match on code. Coordinate and time
 * formatting build on getCoordinates, where a (0, 0) pair signals a county with no usable
 * position.
 */
package app.region2

import app.archive.SolarTimeUtil
import platform.address.AddressRegionRepository as RegionDataSource
import com.wz.platform.archive.bean.AddressRegionBean
import com.wz.platform.base.ext.formatCalendar
import com.wz.platform.base.ext.formatMillis
import java.util.Locale

class AddressRegionRepository private constructor() {

    private val regions: MutableList<AddressRegionBean> = ArrayList()
    private val childrenCache: MutableMap<String, List<AddressRegionBean>?> = HashMap()

    val defaultRegionId: String
        get() = "376"

    // Joins province, city and county names of the county with the given id, or "" if not found
    fun getFullRegionName(countyId: String): String {
        for (region in regions) {
            for (city in region.child) {
                for (area in city.child) {
                    if (area.id == countyId) {
                        return region.name + " " + city.name + " " + area.name
                    }
                }
            }
        }
        return ""
    }

    /**
     * Returns (longitude, latitude) of the first county whose id matches; a value that fails to
     * parse becomes 0, so "116.4" with "n/a" yields (116.4, 0), and an unknown id yields (0, 0).
     */
    fun getCoordinates(countyId: String): Pair<Float, Float> {
        for (region in regions) {
            for (city in region.child) {
                for (area in city.child) {
                    if (area.id == countyId) {
                        return Pair(area.longitude.toFloatOrNull() ?: 0f, area.latitude.toFloatOrNull() ?: 0f)
                    }
                }
            }
        }
        return Pair(0f, 0f)
    }

    fun getCoordinateText(countyId: String): String{
        // "-1" stands for the default region
        val id = if (countyId == "-1") this.defaultRegionId else countyId
        val coordinates = this.getCoordinates(id)
        val longitudeStr = coordinates.first
        val latitudeStr = coordinates.second
        val lng = longitudeStr.toFloat()
        val lat = latitudeStr.toFloat()
        // Both zero counts as no position, and only the default region gets a fixed fallback text.
        if (lng == 0f && lat == 0f) {
            return if (id == defaultRegionId) "北纬 39.33 东经 116.42" else ""
        }
        val lngAbs = Math.abs(lng)
        val lngDir = if (lng >= 0f) "东经" else "西经"
        val latAbs = Math.abs(lat)
        val latDir = if (lat >= 0f) "北纬" else "南纬"
        // Locale.CHINA keeps a dot as decimal separator, and signs become direction words, so
        // latitude 40.7 and longitude -73.5 give "北纬40.70 西经73.50".
        val lngText = String.format(Locale.CHINA, "%.2f", lngAbs)
        val latText = String.format(Locale.CHINA, "%.2f", latAbs)
        return "$latDir$latText $lngDir$lngText"
    }

    // Formats the time as local solar time by the region's longitude, or unchanged if the region has no coordinates
    fun formatLocalTime(millis: Long, regionId: String): String {
        val coordinates = this.getCoordinates(if ("-1" == regionId) defaultRegionId else regionId)
        val longitudeStr = coordinates.first
        val latitudeStr = coordinates.second
        // Seconds are cut before the conversion, so only the minute of the input reaches
        // parseSolarTime.
        return if (longitudeStr.toFloat() == 0f && latitudeStr.toFloat() == 0f)
            formatMillis(millis, "yyyy-MM-dd HH:mm:ss")
        else SolarTimeUtil.parseSolarTime(
            longitudeStr.toDouble(), formatMillis(millis, "yyyy-MM-dd HH:mm")
        )!!.formatCalendar("yyyy-MM-dd HH:mm:ss")
    }

    fun getRegions(): List<AddressRegionBean> {
        return this.regions
    }

    fun loadRegions() {
        RegionDataSource.fetchRegions(this::updateRegions)
    }

    /**
     * A null result leaves the previous tree in place; otherwise the list is refilled in place, so
     * the reference from getRegions sees the new data.
     */
    private fun updateRegions(regions: List<AddressRegionBean>?) {
        if (regions != null) {
            this.regions.clear()
            this.regions.addAll(regions)
        }
    }

    fun findCities(provinceCode: String): List<AddressRegionBean> {
        for (region in regions) {
            if (provinceCode == region.code) return region.child
        }
        return emptyList()
    }

    fun findDistricts(provinceCode: String, cityCode: String): List<AddressRegionBean> {
        for (region in regions) {
            if (provinceCode == region.code) {
                for (city in region.child) {
                    if (cityCode == city.code) {
                        return city.child
                    }
                }
            }
        }
        return emptyList()
    }

    companion object {
        /**
         * by lazy synchronizes by default, so concurrent first calls still create one instance.
         */
        private val single: AddressRegionRepository by lazy {
            AddressRegionRepository()
        }
        fun getInstance() = single
    }
}
