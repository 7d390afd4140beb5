package com.velviria.bountycommunity.question.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Not written yet: an empty screen, so that the ask page (BountyPublishActivity) can open it; the tree holds no part of the pay step (its view model, the bounty price list, the publish request).
 */
class BountyPublishPayActivity : AppCompatActivity()
