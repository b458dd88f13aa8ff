/*
 * Shows the user's saved outfits, grouped into titled sections by season and by garment type.
 * setView either shows a "not online yet" guide or starts the fetch, depending on
 * AppConfig.isFunctionOnline. On success, fillView either shows the empty state or adds one group
 * per non-empty category to the list that mAdapter renders. The loaded bean is kept so that the
 * buy button can choose where to send the user.
 */
package com.jalnedor.online.ui.course.personcheck.form

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gy.library.callback.ResponseCallback
import com.gy.library.http.BaseResponse
import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.R
import com.jalnedor.online.adapter.mine.MineCollocationAdapter
import com.jalnedor.online.api.ResultCode
import com.jalnedor.online.bean.course.personcheck.MineCollocationBean
import com.jalnedor.online.bean.course.personcheck.MyClothingBean
import com.jalnedor.online.api2.OnlineApi
import com.jalnedor.online.ui.course.personcheck.detail.PersonCheckDetailActivity
import com.jalnedor.online.utils.AppConfig
import com.jalnedor.online.view.GuideCommonView

/**
 * @description 我的穿搭
 */
class MineCollocationActivity : BaseActivity() {

    /**
     * Holds the last successful response. onBuyClick does nothing while this is null, such as
     * before the fetch returns or after it fails.
     */
    private var myClothingBean: MyClothingBean? = null

    private val mUnOnlineGuide by lazy { findViewById<GuideCommonView>(R.id.un_online_guide) }//未上线引导
    private val mTvGotoBuy by lazy { findViewById<TextView>(R.id.tv_goto_buy) }//去购买
    private val mEmptyView by lazy { findViewById<LinearLayout>(R.id.empty_view) }//为空的布局
    private val mTvEmptyText by lazy { findViewById<TextView>(R.id.tv_empty_text) }//空的提示文字
    private val mRvMineCollocation by lazy { findViewById<RecyclerView>(R.id.rv_mine_collocation) }//我的穿搭列表

    /**
     * The same list instance is handed to mAdapter, so fillView adds groups here and then notifies
     * the adapter instead of passing it a new list.
     */
    private val list: MutableList<MineCollocationBean> = mutableListOf()//穿搭列表集合
    private val mAdapter by lazy { MineCollocationAdapter(list) }

    private val model by lazy {
        OnlineApi()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MineCollocationActivity::class.java)
            // An Application context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
            // added only in that case; an Activity context starts the screen in its own task.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private fun fillView(data: MyClothingBean?) {
        // A null payload returns before anything is stored or any view changes, so the screen
        // keeps whatever it was already showing.
        if (data == null) return
        myClothingBean = data
        // 无穿搭
        if (data.cloths == null || (data.cloths.SPRING.isNullOrEmpty()&&data.cloths.SUMMER.isNullOrEmpty()&&data.cloths.WINTER.isNullOrEmpty()&&data.cloths.A.isNullOrEmpty()&&data.cloths.B.isNullOrEmpty()&&data.cloths.C.isNullOrEmpty())) {
            // The empty state applies when cloths is null or all six category lists are null or
            // empty.
            mEmptyView.visibility = View.VISIBLE
            mTvEmptyText.text = "您还没有穿搭，生成诊断报告后可查看我的穿搭"
            mTvGotoBuy.visibility = View.GONE
            mRvMineCollocation.visibility = View.GONE
            // The buy button shows unless buyYn and diagnoseYn are both true; the condition is
            // equivalent to !buyYn || !diagnoseYn.
            if ((data.buyYn && !data.diagnoseYn) || (!data.buyYn)) {
                mTvGotoBuy.visibility = View.VISIBLE
            }
        } else {
            // 有穿搭
            mEmptyView.visibility = View.GONE
            mRvMineCollocation.visibility = View.VISIBLE
            // Groups are added in a fixed order: spring/autumn, summer, winter, A, B, C. Empty
            // categories are skipped, so if only SUMMER and B have items, the list gets two
            // groups, titled 夏季 then 裤装.
            if(!data.cloths.SPRING.isNullOrEmpty()){
                val spring=MineCollocationBean()
                spring.setTitle("春秋")
                spring.setList(data.cloths.SPRING)
                list.add(spring)
            }
            if(!data.cloths.SUMMER.isNullOrEmpty()){
                val summer=MineCollocationBean()
                summer.setTitle("夏季")
                summer.setList(data.cloths.SUMMER)
                list.add(summer)
            }
            if(!data.cloths.WINTER.isNullOrEmpty()){
                val winter=MineCollocationBean()
                winter.setTitle("冬季")
                winter.setList(data.cloths.WINTER)
                list.add(winter)
            }
            if(!data.cloths.A.isNullOrEmpty()){
                val tops=MineCollocationBean()
                tops.setTitle("上装")
                tops.setList(data.cloths.A)
                list.add(tops)
            }
            if(!data.cloths.B.isNullOrEmpty()){
                val trousers=MineCollocationBean()
                trousers.setTitle("裤装")
                trousers.setList(data.cloths.B)
                list.add(trousers)
            }
            if(!data.cloths.C.isNullOrEmpty()){
                val skirts=MineCollocationBean()
                skirts.setTitle("裙装")
                skirts.setList(data.cloths.C)
                list.add(skirts)
            }
            // A single full refresh is sent after all groups are added.
            mAdapter.notifyDataSetChanged()

        }
    }
    /***
     * 获取我的穿搭数据
     */
    private fun loadData() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds,
        // returns an error code, or fails outright.
        showLoadingDialog()
        model.fetchMyClothing(object : ResponseCallback<BaseResponse<MyClothingBean?>> {
            override fun onResponse(response: BaseResponse<MyClothingBean?>) {
                dismissLoadingDialog()
                if (response.code == ResultCode.CODE_SUCCESS) {
                    fillView(response.data ?: null)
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

    override fun initViews() {
        super.initViews()
        mUnOnlineGuide.showPromptInfo(
            GuideCommonView.PromptInfo(
                R.mipmap.icon_function_un_online,
                R.string.empty_new_function_un_online
            )
        )
    }

    override fun initListeners() {
        super.initListeners()
        mTvGotoBuy.setOnClickListener { onBuyClick(it) }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_collocation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 购买
     */
    private fun onBuyClick(view: View){
        // Where the user goes depends on buyYn: false opens PersonCheckDetailActivity and true
        // opens PersonCheckSubmitActivity. In both cases this screen finishes, so Back does not
        // return to it.
        myClothingBean?.let { bean ->
            if (!bean.buyYn) {
                //去购买
                PersonCheckDetailActivity.start(context)
                finish()
            } else {
                //去提交
                PersonCheckSubmitActivity.launch(context)
                finish()
            }
        }

    }

    override fun setView() {
        super.setView()
        setTitleText("我的穿搭")
        // When the function is not online, no request is made and only the guide view stays
        // visible.
        if (AppConfig.isFunctionOnline) {
            mUnOnlineGuide.visibility = View.GONE
            // 获取查询数据
            loadData()
        } else {
            mUnOnlineGuide.visibility = View.VISIBLE
            mEmptyView.visibility = View.GONE
            mRvMineCollocation.visibility = View.GONE
        }
        // The layout manager and adapter are attached in both branches, so the list is wired up
        // even when it is hidden.
        mRvMineCollocation.layoutManager=LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mRvMineCollocation.adapter = mAdapter
    }
}
