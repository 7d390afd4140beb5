package extra

/**
 * Extra data a BC dialog may carry besides its title and content (BCDialogConfig gives none).
 */
class Extra
