package oms.mmc.fortunetelling.independent.ziwei.view.boom.piece

/** The dots of the menu button, one per entry. */
enum class PiecePlaceEnum(private val pieces: Int) {
    DOT_9_3(9);

    fun pieceNumber(): Int = pieces
}
