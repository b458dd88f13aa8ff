/*
 * Shows a web page from a URL in a dialog anchored to the bottom of the screen, and lets the user
 * confirm or refuse. The layout is inflated in onCreate. Every lazy view lookup reads contentView,
 * so none may be touched before then. Call setUrl and setOnConfirmListener before show, because
 * onStart loads whatever url holds at that moment. Confirm runs the callback and then dismisses;
 * close and refuse only dismiss.
 */
package com.jalnedor.online.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnedor.online.R
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 更换课程提示
 */
class ChangeCourseTipsDialog(private val context: Context) : Dialog(context, R.style.bottomDialog), View.OnClickListener {

    /**
     * Reading any of these lazy views before onCreate has assigned the lateinit contentView throws
     * UninitializedPropertyAccessException.
     */
    private val tvTitle: TextView by lazy {
        contentView.findViewById(R.id.tv_title)
    }
    private val ivClose: ImageView by lazy {
        contentView.findViewById(R.id.iv_close)
    }
    private val webView: WebView by lazy {
        contentView.findViewById(R.id.web_view)
    }
    private val btnRefuse: TextView by lazy {
        contentView.findViewById(R.id.btn_refuse)
    }
    private val btnConfirm: TextView by lazy {
        contentView.findViewById(R.id.btn_confirm)
    }

    private var onConfirmListener: (() -> Unit)? = null

    private lateinit var contentView: View

    /**
     * Empty until setUrl is called. Changing it while the dialog is showing has no effect until
     * the next onStart.
     */
    private var url: String = ""
    fun setOnConfirmListener(callback: (() -> Unit)?) {
        onConfirmListener = callback
    }

    fun setUrl(url: String) {
        this.url = url
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.btn_refuse -> {
                dismiss()
            }
            R.id.btn_confirm -> {
                // The callback runs before dismiss. With no listener set, confirm behaves like
                // refuse.
                onConfirmListener?.invoke()
                dismiss()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.apply {
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            settings.apply {
                // The page gets JavaScript and database storage. Network loads are explicitly left
                // unblocked so the remote page can fetch its resources.
                javaScriptEnabled = true
                blockNetworkLoads = false
                databaseEnabled = true
            }
        }
    }

    private fun setListeners() {
        ivClose.setOnClickListener(this)
        btnRefuse.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_change_course_tips_dialog, null)
        setContentView(contentView)
        setupWebView()
        setListeners()
        // Back presses and outside taps are ignored, so the dialog only closes through the three
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            // Full screen width with height fitted to the content, combined with bottom gravity
            // and a transparent background, gives a bottom sheet look.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 消除边距
            decorView.setPadding(0, 0, 0, 0)
            // 设置位置
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.BottomDialog_Animation)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // The page is loaded on every start, so showing the dialog again reloads it.
        webView.loadUrl(url)
    }
}
