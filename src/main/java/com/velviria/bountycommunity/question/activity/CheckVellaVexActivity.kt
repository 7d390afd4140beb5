package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Not written yet: an empty screen, so that CommunityIntentHelper can open it; its fragment (CheckVellaVexFragment) and view model are still out of the build.
 */
class CheckVellaVexActivity : AppCompatActivity()
