package com.velviria.bountycommunity.user.activity

import androidx.appcompat.app.AppCompatActivity

class UserCenterActivity : AppCompatActivity()
