package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

class BountyQuestionActivity : AppCompatActivity()
