package base.lib.ui.core.util

/** block(a, b) when neither is null, else null. */
inline fun <A : Any, B : Any, R> letBoth(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null

/** block(a, b, c) when none is null, else null. */
inline fun <A : Any, B : Any, C : Any, R> letAll(a: A?, b: B?, c: C?, block: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) block(a, b, c) else null
