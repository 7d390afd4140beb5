package com.wz.platform.home.bean

import java.io.Serializable

/**
 * 标题栏卡片 ("home_title_bar"): read by Gson from the block's extend; the tree names no field of it.
 */
class StickyTitleListBean : Serializable
