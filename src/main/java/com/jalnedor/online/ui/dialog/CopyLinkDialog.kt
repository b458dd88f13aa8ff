/*
 * Shows a full-screen dialog with a title, a link text and a single confirm button that closes it.
 * Callers set both texts through the chained setters and then call show(). onCreate inflates the
 * layout and binds the texts, and onStart binds them again so later changes appear on the next
 * show(). Neither Back nor an outside touch cancels it.
 */
package com.jalnedor.online.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalnedor.online.R

/**
 * 复制地址提示
 */
class CopyLinkDialog(private val context: Context) : Dialog(context, R.style.bottomDialog) {
    /**
     * Views resolve lazily from contentView and are only usable after onCreate.
     */
    private val tvTitle: TextView by lazy {
        contentView.findViewById(R.id.tv_title)
    }
    private val tvUrl: TextView by lazy {
        contentView.findViewById(R.id.tv_url)
    }
    private val btnConfirm: TextView by lazy {
        contentView.findViewById(R.id.btn_confirm)
    }

    /**
     * Assigned in onCreate; reading any of the lazy views before that throws, because this
     * lateinit property is still unset.
     */
    private lateinit var contentView: View

    /**
     * Title and url are bound in onCreate and again on every onStart. Setter calls made before
     * show() take effect.
     */
    private var title: String = ""
    private var url: String = ""

    private fun setListeners() {
        btnConfirm.setOnClickListener {
            dismiss()
        }
    }

    private fun bindData() {
        tvTitle.text = title
        tvUrl.text = url
    }

    /**
     * Returns this for chaining, e.g. setTipText(t).setLinkText(u).show().
     */
    fun setTipText(title: String): CopyLinkDialog {
        this.title = title
        return this
    }

    /**
     * Like setTipText, returns this; the text reaches the view at the next onCreate or onStart.
     */
    fun setLinkText(url: String): CopyLinkDialog {
        this.url = url
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent, so the root's own layout params are dropped and the window
        // sizing set in onStart governs the size.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_copy_url_tips_dialog, null)
        setContentView(contentView)
        setListeners()
        bindData()
        // Because the dialog is not cancelable, the Back key does not close it either.
        setCancelable(false)
        // Only the confirm button dismisses this dialog.
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // A full-screen window with no decor padding and a transparent background leaves the
            // whole screen area to the inflated layout.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 消除边距
            decorView.setPadding(0, 0, 0, 0)
            // 设置位置
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Binding again here shows values changed between one show() and the next.
        bindData()
    }
}
