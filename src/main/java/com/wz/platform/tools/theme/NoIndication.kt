/*
 * Supplies a Compose Indication object that declares no members of its own.
 */
package com.wz.platform.tools.theme

import androidx.compose.foundation.Indication

object NoIndication : Indication
