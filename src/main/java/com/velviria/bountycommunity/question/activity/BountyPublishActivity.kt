package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

class BountyPublishActivity : AppCompatActivity()
