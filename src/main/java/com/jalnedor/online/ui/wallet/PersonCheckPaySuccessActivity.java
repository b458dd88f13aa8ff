/*
 * After the person check is paid for, this screen offers two ways on. One goes to the submit form,
 * which replaces this screen. The other asks CourseDialogHelper to check activation and leaves
 * this screen open.
 */
package com.jalnedor.online.ui.wallet;

import android.view.View;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.ui.course.dialog.CourseDialogHelper;
import com.jalnedor.online.ui.course.personcheck.form.PersonCheckSubmitActivity;

/**
 * 形象诊断支付成功界面：去填写诊断资料，或添加客服
 */
public class PersonCheckPaySuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_check_pay_success;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("支付成功");
        findViewById(R.id.tv_goto_submit).setOnClickListener(this);
        findViewById(R.id.tv_show_qr_code).setOnClickListener(this);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int id = v.getId();
        if (id == R.id.tv_goto_submit) {
            PersonCheckSubmitActivity.launch(context);
            // Finishing means that going back from the form skips this success screen.
            finish();
        } else if (id == R.id.tv_show_qr_code) {
            // 客服二维码
            CourseDialogHelper.getInstance().checkActivation(context);
        }
    }
}
