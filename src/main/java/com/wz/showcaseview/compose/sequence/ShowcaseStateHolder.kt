/*
 * Holds a SequenceShowcaseState privately and declares no other members.
 */
package com.wz.showcaseview.compose.sequence

class ShowcaseStateHolder(private val state: SequenceShowcaseState)
