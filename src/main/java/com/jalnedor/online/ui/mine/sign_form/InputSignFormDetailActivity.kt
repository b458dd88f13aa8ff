/*
 * Shows one signed application form image. start puts the image URL into the intent, parseIntent
 * reads it back, and setView passes it to the image loader with a placeholder.
 */
package com.jalnedor.online.ui.mine.sign_form

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R
import com.jalnedor.online.utils.ImageLoader2

/**
 * 报名表：显示已签名提交的报名表图片
 */
class InputSignFormDetailActivity : BaseActivity() {

    private val mIvSignForm by lazy { findViewById<ImageView>(R.id.iv_sign_form) }

    private var mFormUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_input_sign_form_detail

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // A missing extra leaves an empty URL rather than null.
        mFormUrl = intent?.getStringExtra(EXTRA_FORM_URL) ?: ""
    }

    override fun setView() {
        super.setView()
        setTitleText("报名表")
        ImageLoader2.loadUrlPlaceholder(context, mIvSignForm, mFormUrl)
    }

    companion object {
        private const val EXTRA_FORM_URL = "params_form_url"

        @JvmStatic
        fun start(context: Context, formUrl: String) {
            val intent = Intent(context, InputSignFormDetailActivity::class.java)
            // A non-Activity context has no task to start in, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_FORM_URL, formUrl)
            context.startActivity(intent)
        }
    }
}
