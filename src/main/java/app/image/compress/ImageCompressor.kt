/*
 * Compresses an image by passing it through the strategies added with addQuality, in order,
 * re-running each one until it reports the file satisfied, and reports start, success or error
 * through the CompressTask notify methods.
 */
package app.image.compress

import android.content.Context
import engine.ImageFiles
import engine.QualityStrategy
import java.io.File
import strategy.CompressStrategy
import task.CompressTask

/**
 * 要压缩的方式：
 * 因为可能需要多个压缩方式叠加
 */
class ImageCompressor(

  private var context: Context,

  private var imageFile: File

) : CompressTask<File>() {

  private val steps = mutableListOf<CompressStrategy>()

  override fun compress(): File? {

    return try {

      notifyStart()

      // 初始图片
      var file = ImageFiles.initialFile(context, imageFile)

      steps.forEach { step ->

        while (!step.isSatisfied(file)) {

          file = step.process(file)

        }

      }

      notifySuccess(file)

      file

    } catch (e: Exception) {

      // Any Exception from initialFile or a step ends the run, and null is returned instead of a
      // file.
      notifyError(e)

      null

    }

  }

  fun addQuality(quality: Int = 100): ImageCompressor {

    steps.add(QualityStrategy(quality))

    return this

  }

  companion object Factory {

    fun create(context: Context, imageFile: File): ImageCompressor {

      return ImageCompressor(context, imageFile)

    }

  }

}
