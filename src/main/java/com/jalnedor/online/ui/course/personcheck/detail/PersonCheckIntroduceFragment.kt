/*
 * Shows a course's HTML introduction and a stack of teacher cards on a white fragment with its
 * title bar hidden. Everything is filled in by setData, which needs the content view to exist
 * already. Each call renders the income HTML through an image getter and rebuilds the teacher
 * list.
 */
package com.jalnedor.online.ui.course.personcheck.detail

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gy.library.ui.BaseFragment
import com.gy.library.util.DensityUtils3
import com.jalnedor.online.R
import com.jalnedor.online.bean.course.CourseListBean
import com.jalnedor.online.utils.ImageLoader2
import com.jalnedor.online.view.html.HtmlImageGetter

class PersonCheckIntroduceFragment : BaseFragment() {

    private var courseInfo: CourseListBean.CourseItemBean? = null
    /**
     * Both views are looked up from rootView on first access, so they can only be read after the
     * layout has been inflated.
     */
    private val mLlTeacherContainer by lazy { rootView.findViewById<LinearLayout>(R.id.ll_teacher_container) }
    private val mTvDetailInfo by lazy { rootView.findViewById<TextView>(R.id.tv_detail_info) }

    companion object {
        @JvmStatic
        fun newInstance(): PersonCheckIntroduceFragment {
            // The bundle stays empty, so data reaches this fragment only through setData.
            val fragment = PersonCheckIntroduceFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setView() {
        super.setView()
        hideTitleBar()
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_person_check_introduce, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    fun setData(detail: CourseListBean.CourseItemBean) {
        this.courseInfo = detail
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.income)) {
                // The text is replaced only when income is non-empty. An empty income leaves the
                // view's previous text in place.
                mTvDetailInfo.text = Html.fromHtml(courseInfo!!.income, HtmlImageGetter(mTvDetailInfo), null)
            }
            // Clearing first means repeated calls replace the teacher cards instead of adding
            // more.
            mLlTeacherContainer.removeAllViews()
            // A null teachers list leaves the container empty.
            detail.teachers?.forEach {
                // Inflating with a null parent drops the item root's layout params, so explicit
                // params are set below.
                val view = LayoutInflater.from(context).inflate(R.layout.layout_person_check_teacher_introduce_item,null)
                val iv = view.findViewById<ImageView>(R.id.iv_teacher_head)
                val tv_name = view.findViewById<TextView>(R.id.tv_teacher_name)
                val tv_desc = view.findViewById<TextView>(R.id.tv_teacher_desc)
                com.jalnedor.online.utils.ImageLoader2.loadUrlNoTransition(context,iv, it.headUrl)
                tv_name.text = it.realName
                tv_desc.text = it.introduce

                // Each card is full width and as tall as its content, with a 16dp gap below. At
                // density 2, that gap is 32px.
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.bottomMargin = DensityUtils3.dp2px(context, 16f)
                mLlTeacherContainer.addView(view,lp)
            }
        }
    }

}
