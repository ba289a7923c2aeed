/*
 * Displays one news story in a list row: its source, relative time, headline and an image loaded
 * through Fresco. bind fills the row and sets a click that shows a spinner while the story opens.
 * Placeholder items show a placeholder label instead of the content and ignore clicks. clear and
 * showLoader reset the row, so a recycled holder never shows the previous story's text or spinner.
 */
package com.solnonex.uplift.view

import android.graphics.drawable.Animatable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.solnonex.uplift.App
import com.solnonex.uplift.R
import com.solnonex.uplift.com.solnonex.uplift.util.KUtil
import com.solnonex.uplift.databinding.NewsItemBinding
import com.solnonex.uplift.news.NewsItem
import com.solnonex.uplift.util.Fonts
import com.solnonex.uplift.util.Util

class NewsItemViewHolder(itemView: View, wideMargins: Boolean = false) : RecyclerView.ViewHolder(itemView) {

    private var binding = NewsItemBinding.bind(itemView)

    init {
        Util.applyTypefaceRecursively(itemView, Fonts.get().GOTHAM_BOOK())
        binding.newsSource.typeface = Fonts.get().GOTHAM_NARROW_BOOK()
        binding.newsHeadline.typeface = Fonts.get().GOTHAM_BOLD()
        binding.placeholder.typeface = Fonts.get().GOTHAM_BOLD()
        // Runs after the typeface calls and sets one color on every TextView, the placeholder
        // label included.
        Util.applyRecursively(itemView) {
            if (it is TextView) {
                it.setTextColor(KUtil.getDefinedColor(it.context, R.color.almost_black_dayornight))
            }
        }
        if (wideMargins) {
            // Only the horizontal padding changes, to 24dp on the left and 20dp on the right; top
            // and bottom keep their layout values.
            binding.newsItemContainer.setPadding(
                    Util.dpToPx(24f),
                    binding.newsItemContainer.paddingTop,
                    Util.dpToPx(20f),
                    binding.newsItemContainer.paddingBottom)
        }
    }

    fun clear() {
        binding.newsSource.text = ""
        binding.newsTimestamp.text = ""
        binding.newsHeadline.text = ""
        showLoader(false)
    }

    fun bind(item: NewsItem, showSource: Boolean) {
        clear()
        itemView.setOnClickListener {
            // Placeholder rows have nothing to open, so a click does nothing.
            if (item.isPlaceholder) {
                return@setOnClickListener
            }
            showLoader(true)
            // The callback hides the spinner half a second later rather than at once.
            item.openNewsItem(it.context) {
                itemView.postDelayed({
                    showLoader(false)
                }, 500)
            }
        }
        binding.newsSource.text = item.source
        binding.newsSource.visibility = if (showSource) View.VISIBLE else View.GONE
        // A datetime of zero or less means no known time, so the timestamp stays blank.
        if (item.datetime > 0) {
            binding.newsTimestamp.text =
                    App.getAppResources().getString(
                            R.string.x_ago,
                            Util.unixTimeToNewsTime(item.datetime))
        } else {
            binding.newsTimestamp.text = ""
        }
        binding.newsHeadline.text = item.headline
        loadImageAndHideOnFailure(binding.drawee, item.imageUrl)
        if (item.isPlaceholder) {
            binding.placeholder.visibility = View.VISIBLE
            binding.newsContent.visibility = View.GONE
        } else {
            binding.newsContent.visibility = View.VISIBLE
            binding.placeholder.visibility = View.GONE
        }
    }

    /**
     * Setting a new controller on the view starts the load for url and replaces any earlier load
     * on that view.
     */
    private fun loadImageAndHideOnFailure(drawee: SimpleDraweeView?, url: String?) {
        val controllerListener: ControllerListener<ImageInfo> =
                object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(
                            id: String,
                            imageInfo: ImageInfo?,
                            animatable: Animatable?) {
                        // no-op
                    }

                    override fun onFailure(id: String, throwable: Throwable) {
                        // A failed load hides the image view; the next load shows it again.
                        binding.drawee.visibility = View.GONE
                    }
                }

        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setControllerListener(controllerListener)
                .build()

        drawee?.visibility = View.VISIBLE
        drawee?.controller = controller
    }

    internal fun showLoader(show: Boolean) {
        binding.spinner.visibility = if (show) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the content's space, so the row does not change height
        // while the spinner shows.
        binding.newsContent.visibility = if (show) View.INVISIBLE else View.VISIBLE
    }
}
