// Stand-in for UMVerify's login page look (part of the one-tap login stand-in, see UMVerifyHelper):
// the builder keeps each setting by name; no login page is drawn.
package com.umeng.umverify.view

import android.graphics.drawable.Drawable

class UMAuthUIConfig private constructor(val settings: Map<String, Any?>) {

    class Builder {
        private val settings = LinkedHashMap<String, Any?>()
        private fun put(key: String, value: Any?) = apply { settings[key] = value }

        fun setScreenOrientation(v: Int) = put("screenOrientation", v)
        fun setWebNavColor(v: Int) = put("webNavColor", v)
        fun setWebNavTextColor(v: Int) = put("webNavTextColor", v)
        fun setLightColor(v: Boolean) = put("lightColor", v)
        fun setNavText(v: String?) = put("navText", v)
        fun setNavColor(v: Int) = put("navColor", v)
        fun setNavReturnImgDrawable(v: Drawable?) = put("navReturnImg", v)
        fun setWebNavTextSizeDp(v: Int) = put("webNavTextSize", v)
        fun setLogoImgDrawable(v: Drawable?) = put("logoImg", v)
        fun setLogBtnText(v: String?) = put("logBtnText", v)
        fun setLogBtnTextColor(v: Int) = put("logBtnTextColor", v)
        fun setLogBtnTextSizeDp(v: Int) = put("logBtnTextSize", v)
        fun setLogBtnBackgroundDrawable(v: Drawable?) = put("logBtnBackground", v)
        fun setSwitchAccText(v: String?) = put("switchAccText", v)
        fun setSwitchAccTextColor(v: Int) = put("switchAccTextColor", v)
        fun setSwitchAccTextSizeDp(v: Int) = put("switchAccTextSize", v)
        fun setVendorPrivacyPrefix(v: String?) = put("vendorPrivacyPrefix", v)
        fun setVendorPrivacySuffix(v: String?) = put("vendorPrivacySuffix", v)
        fun setAppPrivacyOne(name: String?, url: String?) = put("appPrivacyOne", name to url)
        fun setAppPrivacyTwo(name: String?, url: String?) = put("appPrivacyTwo", name to url)
        fun setPrivacyOperatorIndex(v: Int) = put("privacyOperatorIndex", v)
        fun setAppPrivacyColor(base: Int, link: Int) = put("appPrivacyColor", base to link)
        fun setPrivacyOneColor(v: Int) = put("privacyOneColor", v)
        fun setPrivacyTwoColor(v: Int) = put("privacyTwoColor", v)
        fun setPrivacyThreeColor(v: Int) = put("privacyThreeColor", v)
        fun setPrivacyTextSizeDp(v: Int) = put("privacyTextSize", v)
        fun setPrivacyTextSize(v: Int) = put("privacyTextSize", v)
        fun setPrivacyEnd(v: String?) = put("privacyEnd", v)
        fun setProtocolGravity(v: Int) = put("protocolGravity", v)
        fun setUncheckedImgDrawable(v: Drawable?) = put("uncheckedImg", v)
        fun setCheckedImgDrawable(v: Drawable?) = put("checkedImg", v)

        fun create() = UMAuthUIConfig(LinkedHashMap(settings))
    }
}
