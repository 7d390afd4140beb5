/*
 * Receives visibility updates from PaidStatusManager, both on change and on registration.
 */
package app.status

interface VisibilityListener {
    fun onVisible()
    fun onHidden()
}
