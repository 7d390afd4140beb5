/*
 * Empty internal marker interface over two non-null type parameters.
 */
package property

internal interface TypePair<T : Any, D : Any>
