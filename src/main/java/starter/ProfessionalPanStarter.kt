package starter

/** Starts the professional chart of a person once their name, gender and birth time are all given. */
object ProfessionalPanStarter {

    /** Calls [callback] with the person's data and answers Unit; answers null (and starts nothing) when some is missing. */
    fun start(name: String?, gender: String?, birthday: String?, callback: (String, String, String) -> Unit): Unit? {
        if (name == null || gender.isNullOrEmpty() || birthday.isNullOrEmpty()) return null
        callback(name, gender, birthday)
        return Unit
    }
}
