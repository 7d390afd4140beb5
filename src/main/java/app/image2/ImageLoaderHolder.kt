/*
 * Holds one shared, mutable ImageLoader slot. It stays null until some code assigns loader, so
 * callers must handle the null case.
 */
package app.image2

class ImageLoaderHolder {
    var loader: ImageLoader? = null

    companion object {
        private val instance = ImageLoaderHolder()

        @JvmStatic
        fun getInstance(): ImageLoaderHolder = instance
    }
}
