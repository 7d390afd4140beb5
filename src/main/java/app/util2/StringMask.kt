/*
 * Returns a single asterisk whenever toggle is true, whatever the length, for example "abc"
 * becomes "*"; otherwise the string is returned unchanged.
 */
package app.util2

fun String.mask(toggle: Boolean): String {
    return if (toggle) {
        "*"
    } else {
        this
    }
}
