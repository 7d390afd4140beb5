/*
 * Closed set of singleton gravity options; pairWith joins the receiver and a second gravity into a
 * two-element list, receiver first.
 */
package app.layout

sealed class Gravity {
    object Start : Gravity()
    object End : Gravity()
    object Center : Gravity()
    object Top : Gravity()
    object Bottom : Gravity()
    object Left : Gravity()
    object Right : Gravity()
    object Fill : Gravity()
    object Wrap : Gravity()
    object Auto : Gravity()

    infix fun pairWith(locationGravity: Gravity): List<Gravity> {
        return listOf(this, locationGravity)
    }
}
