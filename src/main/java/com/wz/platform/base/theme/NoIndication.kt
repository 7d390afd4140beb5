/*
 * Stateless Compose Indication singleton that overrides none of the interface's members.
 */
package com.wz.platform.base.theme

import androidx.compose.foundation.Indication

object NoIndication : Indication
