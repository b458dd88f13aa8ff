/*
 * Drives a form screen that loads a member's check options from the server, lets the user fill in
 * personal details through picker dialogs, and submits them. initData builds the shared item list
 * (a header item plus baseInfoItem) and creates the adapter; setView attaches the adapter and
 * calls getInfo, whose result fillView uses to append one selectable section per non-empty option
 * list. Clicks on info rows come back through the adapter's listener methods, and each one opens a
 * dialog, writes the choice into baseInfoItem and refreshes that row. The submit button runs
 * safeCheck, then a confirmation dialog, then formatSubmitInfo and the submit request, which on
 * success opens the result screen and closes this one.
 */
package com.jalnedor.online.ui.course.personcheck.form

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.course.PersonCheckSubmitAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.CityBean
import com.jalnedor.online.bean.ProvinceBean
import com.jalnedor.online.bean.course.personcheck.PersonCheckInfoBean
import com.jalnedor.online.bean.course.personcheck.submit.BaseInfoItem
import com.jalnedor.online.bean.course.personcheck.submit.BasePersonCheckSubmitItem
import com.jalnedor.online.bean.course.personcheck.submit.BodyItem
import com.jalnedor.online.bean.course.personcheck.submit.EyeColorItem
import com.jalnedor.online.bean.course.personcheck.submit.FaceShapeItem
import com.jalnedor.online.bean.course.personcheck.submit.PersonCheckSubmitInfo
import com.jalnedor.online.bean.course.personcheck.submit.SkinColorItem
import com.jalnedor.online.api2.OssUploader
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.course.dialog.LocationPickerDialog
import com.jalnedor.online.ui.course.dialog.RulerDialog
import com.jalnedor.online.utils.DialogUtils
import com.jalnedor.online.view.BottomPickerDialog

class PersonCheckSubmitActivity : BaseActivity(), PersonCheckSubmitAdapter.OnInfoClickListener {

    private val mBtnSubmit by lazy { findViewById<TextView>(R.id.btn_submit) }
    private val mRvSubmit by lazy { findViewById<RecyclerView>(R.id.rv_submit) }

    /**
     * Created in initData, so setView and every click handler depend on initData having run first.
     */
    private lateinit var adapter: PersonCheckSubmitAdapter
    private lateinit var baseInfoItem: BaseInfoItem
    /**
     * These four section items are assigned only in fillView, and only when the matching option
     * list from the server is non-empty.
     */
    private lateinit var faceItem: FaceShapeItem
    private lateinit var faceColorItem: SkinColorItem
    private lateinit var eyeColorItem: EyeColorItem
    private lateinit var bodyItem: BodyItem
    /**
     * The same list instance is handed to the adapter, so every add here must be followed by a
     * matching notify call on the adapter.
     */
    private val list = ArrayList<BasePersonCheckSubmitItem>()

    private val commonModel by lazy { OssUploader() }
    private val model by lazy { OnlineApi() }

    /**
     * Copies the member identity into the existing base row, then appends option sections in a
     * fixed order: face shape, skin colour, eye shape, body form. Sections whose lists are null or
     * empty are skipped.
     */
    private fun fillView(checkInfoBean: PersonCheckInfoBean?) {
        checkInfoBean ?: return
        baseInfoItem.memberNo = checkInfoBean.memberNo
        baseInfoItem.realName = checkInfoBean.realName
        adapter.notifyItemChanged(list.indexOf(baseInfoItem))
        // Before any sections are appended the list holds the header and baseInfoItem, so
        // insertStart is 2. If all four sections are added, the range notified is (2, 4).
        val insertStart = list.size
        if (checkInfoBean.faceShapeItems?.isNotEmpty() == true) {
            faceItem = FaceShapeItem()
            faceItem.faceShapeItems = checkInfoBean.faceShapeItems
            list.add(faceItem)
        }
        if (checkInfoBean.skinColorItems?.isNotEmpty() == true) {
            faceColorItem = SkinColorItem()
            faceColorItem.skinColorItems = checkInfoBean.skinColorItems
            list.add(faceColorItem)
        }
        if (checkInfoBean.eyeShapeItems?.isNotEmpty() == true) {
            eyeColorItem = EyeColorItem()
            eyeColorItem.eyeShapeItems = checkInfoBean.eyeShapeItems
            list.add(eyeColorItem)
        }
        if (checkInfoBean.bodyFormItems?.isNotEmpty() == true) {
            bodyItem = BodyItem()
            bodyItem.bodyFormItems = checkInfoBean.bodyFormItems
            list.add(bodyItem)
        }
        // Notifies only when something was appended, so an empty response causes no insert
        // animation.
        if (list.size > insertStart) {
            adapter.notifyItemRangeInserted(insertStart, list.size - insertStart)
        }

    }

    /**
     * Strips the unit suffixes that the pickers append to the values. For example, age "30岁"
     * becomes "30" and height "160cm" becomes "160".
     */
    private fun formatSubmitInfo(): PersonCheckSubmitInfo {
        val info = PersonCheckSubmitInfo()
        info.memberNo = baseInfoItem.memberNo
        info.realName = baseInfoItem.realName
        info.age = baseInfoItem.age.replace("岁", "")
        info.height = baseInfoItem.height.replace("cm", "")
        // The weight number is doubled after its suffix is removed. For example, "50kg" becomes
        // 50.0 × 2 and is sent as "100.0".
        info.weight = (baseInfoItem.weight.replace("kg", "").toFloat() * 2).toString()
        info.profession = baseInfoItem.profession
        info.provinceId = baseInfoItem.provinceId
        info.cityId = baseInfoItem.cityId
        // Each selection index comes from the adapter and is mapped back to an option id. If an
        // index is out of range, getOrNull leaves that field unset instead of throwing.
        faceItem.faceShapeItems.getOrNull(adapter.faceShapeSelection)?.let {
            info.faceShape = it.id
        }
        faceColorItem.skinColorItems.getOrNull(adapter.skinColorSelection)?.let {
            info.skinColor = it.id
        }
        eyeColorItem.eyeShapeItems.getOrNull(adapter.eyeColorSelection)?.let {
            info.eyeColor = it.id
        }
        bodyItem.bodyFormItems.getOrNull(adapter.bodySelection)?.let {
            info.bodyForm = it.id
        }
        return info
    }

    private fun getInfo() {
        showLoadingDialog()
        // The loading dialog is dismissed on both the success and failure paths. A non-success
        // code shows the server's message instead of filling the form.
        model.fetchPersonCheckInfo(object : ResponseCallback<BaseResponse<PersonCheckInfoBean>> {
            override fun onResponse(response: BaseResponse<PersonCheckInfoBean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    fillView(response.data)
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(message: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, message)
            }

        })
    }

    private fun requestSubmit() {
        val info = formatSubmitInfo()
        showLoadingDialog()
        // Only a success code moves on; the result screen is launched before finish so that it
        // replaces this form.
        model.submitPersonCheck(info, object : ResponseCallback<BaseResponse<Boolean>> {
            override fun onResponse(response: BaseResponse<Boolean>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    PersonCheckResultActivity.launch(context)
                    finish()
                } else {
                    ToastUtil.showShortToast(context, response.msg)
                }
            }

            override fun onFailure(message: String?) {
                dismissLoadingDialog()
                ToastUtil.showShortToast(context, message)
            }

        })
    }

    /**
     * Checks fields in the order the form shows them and stops at the first missing one, so only
     * one prompt is shown per tap. A selection value of -1 means the user has not picked that
     * section yet.
     */
    private fun safeCheck(): Boolean {
        if (TextUtils.isEmpty(baseInfoItem.realName)) {
            ToastUtil.showLongToast(context, "请输入姓名")
            return false
        }
        if (TextUtils.isEmpty(baseInfoItem.age)) {
            ToastUtil.showLongToast(context, "请输入年龄")
            return false
        }
        if (TextUtils.isEmpty(baseInfoItem.height)) {
            ToastUtil.showLongToast(context, "请输入身高")
            return false
        }
        if (TextUtils.isEmpty(baseInfoItem.weight)) {
            ToastUtil.showLongToast(context, "请输入体重")
            return false
        }
        if (TextUtils.isEmpty(baseInfoItem.profession)) {
            ToastUtil.showLongToast(context, "请输入职业")
            return false
        }
        if (TextUtils.isEmpty(baseInfoItem.location)) {
            ToastUtil.showLongToast(context, "请选择城市")
            return false
        }
        if (adapter.faceShapeSelection == -1) {
            ToastUtil.showLongToast(context, "请选择脸型")
            return false
        }
        if (adapter.skinColorSelection == -1) {
            ToastUtil.showLongToast(context, "请选择肤色")
            return false
        }
        if (adapter.eyeColorSelection == -1) {
            ToastUtil.showLongToast(context, "请选择瞳色")
            return false
        }
        if (adapter.bodySelection == -1) {
            ToastUtil.showLongToast(context, "请选择体型")
            return false
        }
        return true
    }

    private fun submitForm() {
        if (!safeCheck()) return
        // Submission happens only through the confirm button of this dialog; any other click just
        // closes it.
        DialogUtils.showCustomDialog(context, "确定生成报告吗？", "诊断报告生成后将无法再修改\n请确认填写信息", "确认", "取消", 0) { onClickedView ->
            if (onClickedView.id == R.id.dialog_sure) {
                requestSubmit()
            }
        }

    }

    //省市列表，首次选择城市时加载
    private val locationDates = ArrayList<ProvinceBean>()
    /**
     * Remember the last picked positions so the picker reopens on them. Both stay -1 until the
     * first valid pick.
     */
    private var provinceIndex = -1
    private var cityIndex = -1
    /**
     * The picked indexes are checked with getOrNull at both levels. A province without children,
     * or a city index out of range, changes nothing. The location text and both ids are written
     * together only when a city resolves.
     */
    private fun showCityPicker() {
        LocationPickerDialog(context)
            .setProvinces(locationDates)
            .setProvinceIndex(provinceIndex)
            .setCityIndex(cityIndex)
            .setCallback { pIndex, cIndex ->
                val pBean = locationDates.getOrNull(pIndex)
                if (pBean != null) {
                    provinceIndex = pIndex
                    val children = pBean.children
                    val cBean: CityBean? = if (children == null) {
                        null
                    } else {
                        children.getOrNull(cIndex)
                    }
                    if (cBean != null) {
                        cityIndex = cIndex
                        baseInfoItem.location = cBean.name
                        baseInfoItem.provinceId = pBean.id
                        baseInfoItem.cityId = cBean.id
                        adapter.notifyItemChanged(list.indexOf(baseInfoItem))
                    }
                }
            }
            .show()
    }

    /**
     * Provinces are fetched once and cached in locationDates. Later taps open the picker directly.
     * A successful response with null data neither fills the cache nor opens the picker.
     */
    override fun onCityClick() {
        if (locationDates.isNotEmpty()) {
            showCityPicker()
        } else {
            showLoadingDialog()
            commonModel.loadProvinces(object : ResponseCallback<BaseResponse<List<ProvinceBean>>> {
                override fun onResponse(response: BaseResponse<List<ProvinceBean>>) {
                    dismissLoadingDialog()
                    if (response.code == ResultCode.CODE_SUCCESS) {
                        response.data?.let {
                            // The cache is cleared before filling so that a repeated load cannot
                            // leave duplicate provinces.
                            locationDates.clear()
                            locationDates.addAll(it)
                            showCityPicker()
                        }
                    } else {
                        ToastUtil.showLongToast(context, response.msg)
                    }
                }

                override fun onFailure(message: String?) {
                    dismissLoadingDialog()
                    ToastUtil.showLongToast(context, message)
                }

            })
        }
    }

    /**
     * The default is written into baseInfoItem before the dialog opens. It therefore stays in
     * place, and counts as filled for safeCheck, even if no value is confirmed.
     */
    override fun onHeightClick() {
        if (TextUtils.isEmpty(baseInfoItem.height)) {
            baseInfoItem.height = "160cm"
        }
        RulerDialog(context)
            .setTitle("选择身高")
            .setUnit("cm")
            .setIntegerPart(140)
            .setIndicateCount(2)
            .setSelectInteger(true)
            .setDecimalPart(200)
            .setInitialValue(baseInfoItem.height)
            .setListener { value ->
                baseInfoItem.height = value
                // The ruler's value is stored exactly as the dialog returns it. formatSubmitInfo
                // later removes the "cm" suffix from it.
                adapter.notifyItemChanged(list.indexOf(baseInfoItem))
            }
            .show()
    }

    /**
     * Same pattern as height: a default value is seeded first, and the confirmed value replaces it
     * and refreshes the base row.
     */
    override fun onWeightClick() {
        if (TextUtils.isEmpty(baseInfoItem.weight)) {
            baseInfoItem.weight = "50kg"
        }
        RulerDialog(context)
            .setTitle("选择体重")
            .setUnit("kg")
            .setIntegerPart(35)
            .setIndicateCount(2)
            .setDecimalPart(100)
            .setInitialValue(baseInfoItem.weight)
            .setListener { value ->
                baseInfoItem.weight = value
                adapter.notifyItemChanged(list.indexOf(baseInfoItem))
            }
            .show()
    }

    private val ageDataList = ArrayList<String>()
    /**
     * The picker opens on "30岁", which is index 12 of the 18–100 list, unless an age was already
     * chosen. In that case it opens on the saved age's position, which indexOf reports as -1 if
     * the saved age is not in the list.
     */
    override fun onBirthdayClick() {
        val dialog = BottomPickerDialog(context)
        var index = ageDataList.indexOf("30岁")
        if (!TextUtils.isEmpty(baseInfoItem.age)) {
            index = ageDataList.indexOf(baseInfoItem.age)
        }
        dialog.setPickerDataWithPosition("选择年龄", ageDataList, index)
        dialog.setOnConfirmListener { pos ->
            ageDataList.getOrNull(pos as Int)?.let {
                baseInfoItem.age = it
                adapter.notifyItemChanged(list.indexOf(baseInfoItem))
            }
        }
        dialog.show()
    }

    override fun initData() {
        super.initData()
        // The plain base item is placed first as the list's header entry, and baseInfoItem comes
        // second. fillView's insert position depends on this order.
        val personalItem = BasePersonCheckSubmitItem()
        baseInfoItem = BaseInfoItem()
        list.add(personalItem)
        list.add(baseInfoItem)
        adapter = PersonCheckSubmitAdapter(list)
        adapter.setInfoClickListener(this)
        // Builds 83 age labels, from "18岁" to "100岁", in the same format that onBirthdayClick
        // looks up and formatSubmitInfo strips.
        for (item in 18..100) {
            ageDataList.add("${item}岁")
        }
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initListeners() {
        super.initListeners()
        mBtnSubmit.setOnClickListener { submitForm() }
    }

    override fun setView() {
        super.setView()
        setTitleText("填写个人形象诊断报告")
        // The adapter must already exist from initData here. getInfo runs only after the adapter
        // is attached, so fillView's notify calls reach a bound RecyclerView.
        mRvSubmit.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvSubmit.adapter = adapter
        getInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_check_submit
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val starter = Intent(context, PersonCheckSubmitActivity::class.java)

            // An Application context has no task of its own to start an activity in, so starting
            // one from it requires FLAG_ACTIVITY_NEW_TASK. Activity contexts start the screen in
            // their current task.
            if (context is Application) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

}
