/*
 * Shows the unregister agreement screen, where a selectable icon toggles the user's consent. The
 * screen stores the sign string from the intent extra and the consent flag in an
 * UnregisterViewModel that the layout binds to. initViews copies sign into the view model before
 * handing the view model to the binding. setView then relies on that binding to wire the agree
 * toggle, so initViews must already have run.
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
import com.jalnedor.online.databinding.ActivitySubmitUnregisterBinding

class SubmitUnregisterActivity : BaseActivity() {

    /**
     * Defaults to "" so setSign never reads an uninitialized value, even if parseIntent is
     * skipped.
     */
    private var sign: String = ""
    private lateinit var viewModel: UnregisterViewModel
    private lateinit var dataBinding: ActivitySubmitUnregisterBinding

    override fun initViews() {
        super.initViews()
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[UnregisterViewModel::class.java]
        dataBinding = DataBindingUtil.bind(rootView.findViewById(R.id.root_container))!!
        // Setting sign before assigning the binding variable means the binding's first evaluation
        // already sees it.
        viewModel.sign = sign
        dataBinding.viewModel = viewModel
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // A missing extra becomes an empty string, the same as the field's default.
        sign = intent.getStringExtra(TEMP_SIGN) ?: ""
    }

    override fun setView() {
        super.setView()
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
        setTitleText("注销申请")
        // The view's own selected state is the source of truth: each tap flips it and copies the
        // result into agree, so the first tap stores true.
        dataBinding.ivAgreeSelect.setOnClickListener {
            if (it != null) {
                it.isSelected = !it.isSelected
                viewModel.agree.value = it.isSelected
                // No lifecycle owner is set on the binding here, so LiveData changes alone do not
                // refresh the views; assigning the variable again makes the binding re-evaluate
                // its expressions.
                dataBinding.viewModel = viewModel
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_submit_unregister
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val TEMP_SIGN = "temp_sign"
        @JvmStatic
        fun start(context: Context, sign: String) {
            val intent = Intent(context, SubmitUnregisterActivity::class.java)
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TEMP_SIGN, sign)
            context.startActivity(intent)
        }

    }

}
