/*
 * Shows a page-loaded list of exams, filtered by a boolean taken from the fragment arguments.
 * newInstance stores the flag, initData reads it back into mExamYn, and load passes it with the
 * paging values to MineRepository.getExamineInfos. The reply is repackaged as a map for the
 * DataCallback that the list base class supplies. A tap on an item's start button opens that
 * item's examUrl in a web view.
 */
package com.jalnedor.online.ui.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.R
import com.jalnedor.online.adapter.MineExamListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.BaseListBean
import com.jalnedor.online.bean.MineExamineInfo
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.MineRepository
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.utils.WebViewLauncher

/**
 * 我的考试
 */
class MineExamineListFragment: BaseListFragment<MineExamineInfo>(), ContentLoader {

    companion object {
        private const val EXAM_YN_KEY = "params_exam_yn"

        @JvmStatic
        fun newInstance(examYn: Boolean) : MineExamineListFragment {
            val bundle = Bundle()
            bundle.putBoolean(EXAM_YN_KEY, examYn)
            val fragment = MineExamineListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createAdapter(datas: MutableList<MineExamineInfo>): BaseQuickAdapter<*, *> {
        return MineExamListAdapter(datas)
    }

    private var mExamYn = false

    override fun initData() {
        super.initData()
        // A fragment made without newInstance has no arguments and defaults to false.
        mExamYn = if (arguments == null) {
            false
        } else {
            requireArguments().getBoolean(EXAM_YN_KEY)
        }
    }

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_start_test -> {
                    // getOrNull returns null for a position outside dataList, so the click then
                    // does nothing.
                    val examineInfo = dataList.getOrNull(position)
                    examineInfo?.let {
                        WebViewLauncher.open(this.context, it.examUrl, "")
                    }
                }
            }
        }
    }

    private val mModel: MineRepository by lazy { MineRepository() }

    /**
     * On a success code the map carries maxId "-1" and, only when the response holds a non-null
     * list, dataList. A non-success code or a transport failure goes to onError with the server or
     * failure message instead.
     */
    override fun load(length: Int, maxId: String?, callback: DataCallback?) {
        mModel.getExamineInfos(maxId, length, mExamYn, object : ResponseCallback<BaseResponse<BaseListBean<MineExamineInfo>>> {
            override fun onResponse(response: BaseResponse<BaseListBean<MineExamineInfo>>) {
                val map = LinkedHashMap<String, Any>()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    map["maxId"] = "-1"
                    response.data?.data?.let {
                        map["dataList"] = it
                    }
                    callback?.onData(map)
                } else {
                    callback?.onError(Exception(response.msg))
                }
            }

            override fun onFailure(message: String?) {
                callback?.onError(Exception(message))
            }
        })
    }

    /**
     * Returning this makes the base list call load for its pages.
     */
    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
}
