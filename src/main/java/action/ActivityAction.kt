package action

/** An activity that has a pending action to carry out (see helper.ActivityHelper). */
interface ActivityAction {
    fun performAction()
}
