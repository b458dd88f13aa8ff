/*
 * Shows one notice message: its title, creation time and an HTML body that can contain images.
 * start() puts the MessageBean into the launch Intent as a serializable extra, and parseIntent
 * reads it back into mMessageBean. setView fills the title and time right away. It sets the HTML
 * body only from a one-shot global-layout listener, using an HtmlImageGetter bound to the content
 * TextView.
 */
package com.jalnedor.online.ui.message.notice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.ViewTreeObserver
import android.widget.TextView
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R
import com.jalnedor.online.bean.message.MessageBean
import com.jalnedor.online.view.html.HtmlImageGetter

class NoticeMsgDetailActivity : BaseActivity() {

    private val mTvMsgTitle by lazy { rootView.findViewById<TextView>(R.id.tv_msg_title) }
    private val mTvMsgTime by lazy { rootView.findViewById<TextView>(R.id.tv_msg_time) }
    private val mTvMsgContent by lazy { rootView.findViewById<TextView>(R.id.tv_msg_content) }
    private lateinit var mMessageBean: MessageBean
    private lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener

    companion object {

        @JvmStatic
        fun start(context: Context, msg: MessageBean) {
            val intent = Intent(context, NoticeMsgDetailActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_MSG_BEAN, msg)
            context.startActivity(intent)
        }

        private const val EXTRA_MSG_BEAN = "params_msg_bean"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notice_msg_detail
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // 获取activity 传递过来的参数
        mMessageBean = intent?.getSerializableExtra(EXTRA_MSG_BEAN) as MessageBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setView() {
        super.setView()
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
        // Guards against setView running while mMessageBean is still unset, which would throw an
        // UninitializedPropertyAccessException.
        if (this::mMessageBean.isInitialized) {
            mMessageBean.run {
                mTvMsgTitle.text = title
                mTvMsgTime.text = createTime
                // The content is rendered once the view has been laid out, so images can size to it
                listener = ViewTreeObserver.OnGlobalLayoutListener {
                    mTvMsgContent.text = Html.fromHtml(content, HtmlImageGetter(mTvMsgContent), null)
                    // Removing the listener inside its own callback makes the body render once.
                    // Otherwise every later layout pass, including the one caused by setting this
                    // text, would parse the HTML again.
                    mTvMsgContent.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                }
                mTvMsgContent.viewTreeObserver.addOnGlobalLayoutListener(listener)
            }
        }
    }
}
