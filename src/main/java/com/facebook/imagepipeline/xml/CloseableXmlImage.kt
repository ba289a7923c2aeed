/*
 * Wraps a Drawable as a closeable pipeline image sized by the drawable's intrinsic dimensions.
 * Closing drops the drawable, so width, height and size then read 0 and buildCopy returns null.
 */
package com.facebook.imagepipeline.xml

import android.graphics.drawable.Drawable

import com.facebook.imagepipeline.image.DefaultCloseableImage

class CloseableXmlImage(private var drawable: Drawable?) : DefaultCloseableImage() {
    private var closed = false

    override fun getSizeInBytes(): Int {
        // Counts four bytes per pixel: a 10 by 20 drawable reports 800.
        return width * height * 4
    }

    override fun close() {
        drawable = null
        closed = true
    }

    override fun isClosed(): Boolean {
        return closed
    }

    override fun getWidth(): Int {
        var width = 0
        // A drawable with no intrinsic size reports -1, which the filter turns into 0.
        drawable?.intrinsicWidth?.takeIf { it >= 0 }?.let { i ->
            width = i
        }
        return width
    }

    override fun getHeight(): Int {
        var height = 0
        drawable?.intrinsicHeight?.takeIf { it >= 0 }?.let { i ->
            height = i
        }
        return height
    }

    fun buildCopy(): Drawable? {
        return drawable?.constantState?.newDrawable()
    }
}
