/*
 * Kotlin ReadOnlyProperty delegate type with non-null owner and value types.
 */
package property

import kotlin.properties.ReadOnlyProperty

internal interface ReadOnlyValue<T : Any, V : Any> : ReadOnlyProperty<T, V>
