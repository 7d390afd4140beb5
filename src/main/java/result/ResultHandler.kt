package result

/**
 * Receives what a BC dialog hands back when it closes; a dialog config may hold one.
 */
interface ResultHandler
