/*
 * Shows the screen where the user types a verification code for unregistering, keeping the typed
 * text in UnregisterViewModel.verifyCode. A text watcher copies the field into the view model
 * after every edit. A clear icon calls the view model's clearVerifyCode. After each change the
 * binding variable is assigned again to refresh the layout. The screen takes no intent extras.
 */
package com.jalnedor.online.ui.mine.unregister

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.gy.library.ui.BaseActivity
import com.jalnedor.online.R
import com.jalnedor.online.databinding.ActivityUnregisterCodeBinding

class UnregisterCodeActivity : BaseActivity() {

    private lateinit var viewModel: UnregisterViewModel
    private lateinit var dataBinding: ActivityUnregisterCodeBinding


    override fun initViews() {
        super.initViews()
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        viewModel = ViewModelProvider(this, factory)[UnregisterViewModel::class.java]
        dataBinding = DataBindingUtil.bind(rootView.findViewById(R.id.root_container))!!
        dataBinding.viewModel = viewModel
    }

    override fun setView() {
        // This reads dataBinding, so initViews must bind it before setView runs.
        super.setView()
        setTitleText("注销申请")
        rootView.setBackgroundColor(context.resources.getColor(R.color.white))
        dataBinding.codeEdit.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only the after-change callback is used; it runs once per edit with the full current
            // text, and a null Editable stores null.
            override fun afterTextChanged(s: Editable?) {
                viewModel.verifyCode.value = s?.toString()
                // No lifecycle owner is set on the binding, so the view model is assigned again to
                // make the layout re-read verifyCode.
                dataBinding.viewModel = viewModel
            }

        })

        // Clearing goes through the view model; the code shown here does not touch the EditText
        // itself.
        dataBinding.clearImage.setOnClickListener {
            viewModel.clearVerifyCode()
            dataBinding.viewModel = viewModel
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unregister_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, UnregisterCodeActivity::class.java)
            // An Application context has no task to start into, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

}
