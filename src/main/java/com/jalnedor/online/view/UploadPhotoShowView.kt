/*
 * Shows a photo slot with three states: NORMAL shows the placeholder image and the tip, MODIFY
 * shows the loaded image with a delete button, and LOOK shows the image without one. The init
 * block inflates the layout and reads size, placeholder and tip attributes. onFinishInflate then
 * applies the size and enters NORMAL. setImageUrl and setLookImageUrl store the url, load it and
 * switch state. Tapping delete returns to NORMAL and clears the url, so imageUrl is null again.
 */
package com.jalnedor.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gy.library.util.DensityUtils3
import com.jalnedor.online.R
import com.jalnedor.online.utils.ImageLoader2

/**
 * Photo upload slot: shows a placeholder with a tip, the uploaded image and a delete button.
 */
class UploadPhotoShowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val context: Context = context

    /**
     * These lazy lookups depend on init having already inflated the layout into this view.
     * Accessing them earlier would search an empty view group.
     */
    private val mIvPhoto by lazy {
        findViewById<ImageView>(R.id.iv_photo)
    }

    private val mTvTip by lazy {
        findViewById<TextView>(R.id.tv_tip)
    }

    private val mIvDelete by lazy {
        findViewById<ImageView>(R.id.iv_delete)
    }

    enum class State {
        NORMAL, LOOK, MODIFY
    }

    var state = State.NORMAL
        private set
    private var tipText = ""
    private var defaultResId = -1

    /**
     * These are pixel defaults converted from dp. init overwrites them with the attribute values,
     * using the same dp defaults as fallbacks.
     */
    private var photoWidth = DensityUtils3.dp2px(context, 100f)
    private var photoHeight = DensityUtils3.dp2px(context, 152f)
    private var url: String? = null

    /**
     * Inflation happens here, before any lazy view field is touched.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_upload_photo_show_view, this, true)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.UploadPhotoShowView
        )
        // styleable indices: 0 height, 1 placeholder image, 2 width, 3 tip text
        photoWidth = typedArray.getDimension(
            2,
            DensityUtils3.dp2px(context, 100f).toFloat()
        )
            .toInt()
        photoHeight = typedArray.getDimension(
            0,
            DensityUtils3.dp2px(context, 152f).toFloat()
        )
            .toInt()
        // Holds -1 when no placeholder attribute is given. setNormalMode passes this value to
        // setImageResource.
        defaultResId = typedArray.getResourceId(1, -1)
        // A missing tip attribute gives null, which leaves the tip empty.
        tipText = typedArray.getText(3)?.toString() ?: ""
        typedArray.recycle()
    }

    /**
     * Read-only view of the stored url. It is null in NORMAL state, including right after delete.
     */
    val imageUrl: String?
        get() = url

    /**
     * Hides the delete button so a photo shown for viewing cannot be cleared from this view.
     */
    private fun setLookMode() {
        mIvDelete.visibility = GONE
        mTvTip.text = "上传成功"
        state = State.LOOK
    }

    private fun setModifyMode() {
        mIvDelete.visibility = View.VISIBLE
        mTvTip.text = "上传成功"
        state = State.MODIFY
    }

    /**
     * Resetting the url here is what makes delete discard the current image from imageUrl.
     */
    private fun setNormalMode() {
        mIvDelete.visibility = GONE
        url = null
        mIvPhoto.setImageResource(defaultResId)
        mTvTip.text = tipText
        state = State.NORMAL
    }

    /**
     * Android calls this after inflating the view from XML, so the size and the initial NORMAL
     * state are applied on that path.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // If the ImageView has no layout params yet, it falls back to LinearLayout params. Width
        // and height are overwritten immediately either way.
        val layoutParams = mIvPhoto.layoutParams ?: LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.width = photoWidth
        layoutParams.height = photoHeight
        mIvPhoto.layoutParams = layoutParams
        setNormalMode()
        mIvDelete.setOnClickListener {
            setNormalMode()
        }
    }

    /**
     * Enters MODIFY, so the delete button becomes visible for the new image.
     */
    fun setImageUrl(imagePath: String?) {
        url = imagePath
        ImageLoader2.loadUrlPlaceholder(context, mIvPhoto, url)
        setModifyMode()
    }

    fun setLookImageUrl(imagePath: String?) {
        url = imagePath
        ImageLoader2.loadUrlPlaceholder(context, mIvPhoto, url)
        setLookMode()
    }

    /**
     * The photo click goes to the given listener in every state. This view does not check the
     * state before calling it.
     */
    fun setPhotoClickListener(listener: OnClickListener) {
        mIvPhoto.setOnClickListener { v ->
            listener.onClick(
                v
            )
        }
    }
}
