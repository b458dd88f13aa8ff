/*
 * Shows a vertical list of course change entries filtered by a type read from the fragment
 * arguments, and acts as its own ContentLoader so the base list fragment pulls data through load.
 * Becoming visible or resuming calls loadData, which leads to load fetching from OnlineApi and
 * handing a map with dataList and maxId to the DataCallback. Item buttons in
 * ChangeCourseListAdapter are routed through a listener set in initListeners to dialogs or to the
 * contract, upload and detail screens, each keyed by fields of the tapped ChangeCourseInfo.
 */
package com.jalnedor.online.ui.mine.change_course

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.jalnedor.online.adapter.mine.ChangeCourseListAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.ContentLoader
import com.jalnedor.online.api2.DataCallback
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.mine.ChangeCourseInfo
import com.jalnedor.online.ui.BaseListFragment
import com.jalnedor.online.ui.mine.contract.ContractLaunchActivity
import com.jalnedor.online.utils.DialogUtils

class ChangeCourseListFragment : BaseListFragment<ChangeCourseInfo>(), ContentLoader {

    /**
     * Created on first use, so no API object is built until the first load.
     */
    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    /**
     * Stays MODE_ONE when the fragment has no arguments; it is sent unchanged as the filter to
     * fetchChangeCourseInfosById.
     */
    private var type = MODE_ONE

    override fun initViews() {
        super.initViews()
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, so a bundle built without
            // newInstance sets type to 0 rather than keeping MODE_ONE.
            type = it.getInt(ARG_TYPE_KEY)
        }
    }

    override fun onUserVisibleChanged(isVisible: Boolean) {
        super.onUserVisibleChanged(isVisible)
        if (isVisible && userVisible) {
            loadData(true, false)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The cast matches the adapter type that createAdapter returns.
        val listAdapter = adapter as ChangeCourseListAdapter
        listAdapter.setListener(object : ChangeCourseListAdapter.OnChangeCourseActionListener {

            override fun onViewRejectReason(info: ChangeCourseInfo?) {
                info?.let {
                    DialogUtils.showConfirm(context, it.rejectReason, "确定")
                }
            }

            override fun onSignAgreement(info: ChangeCourseInfo?) {
                info?.let {
                    ContractLaunchActivity.start(context, it.memberContractId)
                }
            }

            override fun onViewContract(info: ChangeCourseInfo?) {
                info?.let {
                    val images = mutableListOf<String>()
                    // With no image URLs nothing opens; with "a.jpg,b.jpg" the split gives two
                    // entries, passed on as an ArrayList.
                    if (!TextUtils.isEmpty(it.imgUrls)) {
                        images.addAll(it.imgUrls.split(","))
                        UploadContractActivity.startWithImages(context, ArrayList(images))
                    }
                }
            }

            override fun onChangeCourse(info: ChangeCourseInfo?) {
                info?.let {
                    ChangeCourseDetailActivity.start(context, it.changeType, it.id)
                }
            }

            override fun onUploadContract(info: ChangeCourseInfo?) {
                info?.let {
                    val imageList: MutableList<String> = mutableListOf<String>()
                    // Unlike onViewContract, the upload screen opens even when imgUrls is empty,
                    // and then gets an empty list.
                    if (!TextUtils.isEmpty(it.imgUrls)) {
                        imageList.addAll(it.imgUrls.split(","))
                    }
                    UploadContractActivity.startWithRecordAndImages(
                        context,
                        it.recordId,
                        ArrayList(imageList)
                    )
                }
            }

            override fun onRepair(info: ChangeCourseInfo?) {
                info?.let {
                    UploadContractActivity.start(
                        context,
                        it.recordId,
                        2
                    )
                }
            }
        })
    }

    /**
     * page and key are not used: each call requests the full list for the current type.
     */
    override fun load(page: Int, key: String?, callback: DataCallback?) {
        model.fetchChangeCourseInfosById(
            type,
            object : ResponseCallback<BaseResponse<List<ChangeCourseInfo>>> {
                override fun onResponse(response: BaseResponse<List<ChangeCourseInfo>>?) {
                    response?.let {
                        // "10000" is the success code of the response
                        if (ResultCode.CODE_SUCCESS == it.code) {
                            val hashMap: MutableMap<String, Any> = LinkedHashMap()
                            // A success response with null data still calls onData, but with an
                            // empty map.
                            it.data?.let { data ->
                                hashMap["dataList"] = data
                                // maxId is the fixed string "-1" here and is not taken from the
                                // response.
                                hashMap["maxId"] = "-1"
                            }
                            callback?.onData(hashMap)
                        } else {
                            // Show the error and close the screen once it is confirmed
                            DialogUtils.showConfirmWithListener(context, it.msg, "确定") { v ->
                                activity.finish()
                            }
                        }
                    }
                }

                // Request failures are wrapped in an Exception carrying the message, which may be
                // null.
                override fun onFailure(message: String?) {
                    callback?.onError(Exception(message))
                }
            })
    }

    override fun getDataProvider(): ContentLoader {
        return this
    }

    override fun createAdapter(list: MutableList<ChangeCourseInfo>?): BaseQuickAdapter<*, *> {
        return ChangeCourseListAdapter(dataList)
    }

    override fun onResume() {
        super.onResume()
        if (isResumed) {
            loadData(true, false)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    companion object {

        const val MODE_ONE = 1
        const val MODE_TWO = 2

        private const val ARG_TYPE_KEY = "params_type"

        @JvmStatic
        fun newInstance(type: Int): ChangeCourseListFragment {
            val fragment = ChangeCourseListFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE_KEY, type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
