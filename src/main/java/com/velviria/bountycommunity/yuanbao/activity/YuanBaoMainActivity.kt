package com.velviria.bountycommunity.yuanbao.activity

import androidx.appcompat.app.AppCompatActivity

class YuanBaoMainActivity : AppCompatActivity()
