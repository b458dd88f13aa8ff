/*
 * Shows contract pictures in a three-column grid, and lets the user upload them when a record id
 * is supplied. Without a record id the screen is view-only. parseIntent fills images, recordId and
 * uploadType from the extras. initViews turns those into adapter items and creates mAdapter.
 * initData and initListeners both use mAdapter, so initViews must run before them. Picked media
 * goes through MediaResultListener, and its returned paths are added to the shared list.
 * uploadContract joins the picture paths with commas and sends them with recordId and uploadType,
 * then closes the screen on success.
 */
package com.jalnedor.online.ui.mine.change_course

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.UploadContractAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.bean.mine.UploadContractItem
import com.jalnedor.online.ui.common.PhotoViewActivity
import com.jalnedor.online.utils.PictureHelper
import java.lang.ref.WeakReference

class UploadContractActivity : BaseActivity() {

    private val mBtnUploadContract by lazy { findViewById<TextView>(R.id.btn_upload_contract) }
    private val mRvContract by lazy { findViewById<RecyclerView>(R.id.rv_contract) }

    // adapter数据
    val list: MutableList<UploadContractItem> = ArrayList()

    private val model: OnlineApi by lazy {
        OnlineApi()
    }

    private lateinit var mAdapter: UploadContractAdapter

    // 图片列表
    private var images: MutableList<String> = ArrayList()

    /**
     * An empty value means view-only mode. It decides the title, the button's visibility, the
     * adapter flag and whether the upload tile is added.
     */
    private var recordId: String? = ""

    // 上传类型
    private var uploadType: Int = 1

    companion object {

        private const val EXTRA_IMAGES = "params_images"
        private const val EXTRA_RECORD_ID = "params_record_id"
        private const val EXTRA_UPLOAD_TYPE = "params_upload_type"

        const val UPLOAD_TYPE_NEW = 1

        const val UPLOAD_TYPE_REUPLOAD = 2

        /**
         * 跳转重新上传合同
         * @param recordId 转班记录id
         * @param uploadType 上传类型
         */
        @JvmStatic
        fun start(context: Context, recordId: String, uploadType: Int) {
            val intent = Intent(context, UploadContractActivity::class.java)
            // Starting an activity from an Application context, which is not an activity, requires
            // FLAG_ACTIVITY_NEW_TASK; the other two starters repeat this check.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_UPLOAD_TYPE, uploadType)
            intent.putExtra(EXTRA_RECORD_ID, recordId)
            context.startActivity(intent)
        }

        /**
         * 跳转上传图片列表
         *
         * @param images 图片列表
         */
        @JvmStatic
        fun startWithRecordAndImages(context: Context, recordId: String, images: ArrayList<String>) {
            val intent = Intent(context, UploadContractActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_RECORD_ID, recordId)
            intent.putStringArrayListExtra(EXTRA_IMAGES, images)
            context.startActivity(intent)
        }

        /**
         * 跳转上传图片列表
         *
         * @param images 图片列表
         */
        @JvmStatic
        fun startWithImages(context: Context, images: ArrayList<String>) {

            val intent = Intent(context, UploadContractActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putStringArrayListExtra(EXTRA_IMAGES, images)
            intent.putExtra(EXTRA_UPLOAD_TYPE, UPLOAD_TYPE_NEW)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_upload_contract
    }

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        intent?.let {
            // Preloaded paths are only appended here; initViews turns them into picture items.
            it.getStringArrayListExtra(EXTRA_IMAGES)?.let { extras -> images.addAll(extras) }

            // A missing extra becomes an empty string, so every later isEmpty check treats absent
            // and empty alike.
            recordId = it.getStringExtra(EXTRA_RECORD_ID) ?: ""
            uploadType = it.getIntExtra(EXTRA_UPLOAD_TYPE, UPLOAD_TYPE_NEW)
        }
    }

    override fun initViews() {
        super.initViews()
        // The list is filled before the adapter is built, so the adapter starts with the pictures
        // plus any upload tile.
        rebuildItems(images)

        // The adapter's flag follows the same recordId test that initListeners uses for the title
        // and the button.
        mAdapter = if (TextUtils.isEmpty(recordId)) {
            // 查看合同
            UploadContractAdapter(list, false)
        } else {
            // 上传合同
            UploadContractAdapter(list, true)
        }
    }

    override fun initData() {
        super.initData()
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                // Only pictures carry the delete icon. rebuildItems with no new paths puts the upload
                // tile back once fewer than nine pictures are left.
                list.removeAt(position)
                rebuildItems(emptyList())
                mAdapter.notifyDataSetChanged()
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            list.getOrNull(position)?.let {
                // 2: 上传按钮  1: 图片
                if (it.itemType == 2) {
                    openPicker()
                } else if (it.itemType == 1) {
                    // 大图查看
                    PhotoViewActivity.start(context, it.path)
                }
            }
        }
        mBtnUploadContract.setOnClickListener {
            // The shared list is passed in; uploadContract works on a copy, so the grid is left
            // untouched.
            uploadContract(list)
        }
    }

    override fun initListeners() {
        super.initListeners()

        rootView.setBackgroundColor(context.resources.getColor(R.color.white))

        if (!TextUtils.isEmpty(recordId)) {
            // recordId存在，需要上传合同
            setTitleText("上传合同/声明")
            mBtnUploadContract.visibility = View.VISIBLE
        } else {
            // recordId不存在，仅查看合同
            setTitleText("查看合同/声明")
            mBtnUploadContract.visibility = View.GONE
        }

        // With three columns, the nine-item limit in rebuildItems fills at most three rows.
        mRvContract.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        mRvContract.adapter = mAdapter
    }

    /**
     * Drops any upload tile, appends the new paths as type-1 items, then adds a type-2 tile back
     * at the end only while editing and under nine items. Example: 7 pictures plus 1 new path
     * gives 8, so the tile returns (9 items). 7 pictures plus 3 new paths gives 10, so no tile is
     * added.
     */
    private fun rebuildItems(paths: List<String>) {
        // 移除已有的上传按钮
        val iterator = list.iterator()
        // An explicit iterator is needed to remove items while looping; removing inside a for-each
        // would throw ConcurrentModificationException.
        while (iterator.hasNext()) {
            if (iterator.next().itemType == 2) {
                iterator.remove()
            }
        }

        // New paths go after the existing pictures, so earlier pictures keep their positions.
        for (it in paths) {
            val item = UploadContractItem()
            item.type = 1
            item.path = it
            list.add(item)
        }

        if (!TextUtils.isEmpty(recordId) && list.size < 9) {
            // recordId存在，才显示上传图片按钮
            // list大小需要小于9张，否则无法上传
            val item = UploadContractItem()
            item.type = 2
            list.add(item)
        }
    }

    private fun openPicker() {
        val listener = MediaResultListener(
            WeakReference(this),
            "contract"
        ) {
            // The paths are the ones MediaUploader returned after uploading, and these are what
            // uploadContract later sends.
            rebuildItems(it as List<String>)
            mAdapter.notifyDataSetChanged()
        }

        PictureHelper.takePhoto(this, listener)
    }

    private fun uploadContract(list: List<UploadContractItem>) {

        // Working on a copy keeps removal of the tile from changing what the grid shows.
        val imageUrls = ArrayList<UploadContractItem>()
        imageUrls.addAll(list)
        // Only the last item is checked, because rebuildItems always places the tile at the end.
        imageUrls.getOrNull(imageUrls.size - 1)?.let {
            if (it.itemType == 2) {
                imageUrls.remove(it)
            }
        }
        if (imageUrls.isEmpty()) {
            ToastUtil.showShortToast(context, "请上传合同")
            return
        }
        val stringBuilder = StringBuilder()
        // Example: paths a, b, c give "a,b,c"; the comma is skipped after the last index.
        for (index in imageUrls.indices) {
            val it = imageUrls[index]
            stringBuilder.append(it.path)
            if (index != imageUrls.size - 1) {
                stringBuilder.append(",")
            }
        }

        showLoadingDialog()
        model.uploadContractImage(
            recordId,
            uploadType,
            stringBuilder.toString(),
            object : ResponseCallback<BaseResponse<Boolean>> {
                override fun onResponse(response: BaseResponse<Boolean>) {
                    dismissLoadingDialog()
                    // Any non-success code toasts the server's message and leaves the screen open
                    // with the pictures intact.
                    if (response.code != ResultCode.CODE_SUCCESS) {
                        ToastUtil.showShortToast(context, response.msg)
                        return
                    }

                    // A success code with data false still counts as failure, and the screen stays
                    // open so the user can submit again.
                    if (response.data) {
                        ToastUtil.showShortToast(context, "上传成功")
                        finish()
                    } else {
                        ToastUtil.showShortToast(context, "上传失败")
                    }
                }

                // A transport-level failure is shown as-is, with the loading dialog closed first.
                override fun onFailure(message: String?) {
                    dismissLoadingDialog()
                    ToastUtil.showShortToast(context, message)
                }
            })
    }
}
