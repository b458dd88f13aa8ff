/*
 * Binds the settlement screen's layout to an UnregisterViewModel and copies a sign string,
 * received as an intent extra, into that view model. Other code opens the screen through the
 * companion start function, which packs the string under TEMP_SIGN; parseIntent reads it back, and
 * initViews pushes it into the view model.
 */
package com.jalnedor.online.ui.mine.unregister

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R
import com.jalnedor.online.databinding.ActivitySettlementBalanceBinding

class SettlementBalanceActivity : BaseActivity() {

    /**
     * lateinit is safe here only if parseIntent runs before initView. Otherwise initView
     * throws when it reads the field.
     */
    private lateinit var sign: String
    private lateinit var viewModel: UnregisterViewModel
    private lateinit var dataBinding: ActivitySettlementBalanceBinding

    override fun initViews() {
        super.initViews()
        // ViewModelProvider(this) scopes the view model to this activity, so the instance outlives
        // configuration changes but is not shared with the other unregister screens.
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[UnregisterViewModel::class.java]
        // The non-null assertion turns a null binding from root_container into an immediate crash.
        dataBinding = DataBindingUtil.bind(rootView.findViewById(R.id.root_container))!!
        dataBinding.viewModel = viewModel
        viewModel.sign = sign
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // A missing extra becomes an empty string.
        sign = intent.getStringExtra(TEMP_SIGN) ?: ""
    }

    override fun setView() {
        super.setView()
        setTitleText("注销申请")
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settlement_balance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Both start and parseIntent use this key, so they must stay in step.
         */
        private const val TEMP_SIGN = "temp_sign"
        @JvmStatic
        fun start(context: Context, sign: String) {
            val intent = Intent(context, SettlementBalanceActivity::class.java)
            // An Application context has no task to start into, so it needs
            // FLAG_ACTIVITY_NEW_TASK; an activity context opens the screen in its own task.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TEMP_SIGN, sign)
            context.startActivity(intent)
        }

    }

}
