package svgacallback

import svga.SvgaLoader

/**
 * The play callback of an animation that only decorates a card: its start, end or failure asks
 * nothing of the card.
 */
class SvgaLoadCallback : SvgaLoader.PlayCallback {
    override fun onStart() {}
    override fun onComplete() {}
    override fun onFailed() {}
}
