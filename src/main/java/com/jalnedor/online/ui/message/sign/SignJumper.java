/*
 * Message jumper that first looks up the purchased course for the message parameter. On a success
 * code with data, it opens course sign-up for that course. On any other code, or on failure, it
 * shows the server or failure message as a toast.
 */
package com.jalnedor.online.ui.message.sign;

import android.content.Context;
import android.text.TextUtils;

import com.gy.library.callback.ResponseCallback;
import com.gy.library.http.BaseResponse;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.api.ResultCode;
import com.jalnedor.online.api2.CourseStatus;
import com.jalnedor.online.api2.MessageApi;
import com.jalnedor.online.bean.course.PurchasedCourseBean;
import com.jalnedor.online.ui.course.CourseSignupActivity;
import com.jalnedor.online.ui.message.MessageJumper;

public class SignJumper implements MessageJumper {

    /**
     * Created on the first jump and reused by later jumps on the same instance.
     */
    private MessageApi messageApi;

    @Override
    public void jump(Context context, String param) {
        if (messageApi == null) {
            messageApi = new MessageApi();
        }

        messageApi.getPurchasedCourse(param, new ResponseCallback<BaseResponse<PurchasedCourseBean>>() {
            @Override
            public void onResponse(BaseResponse<PurchasedCourseBean> response) {
                if (TextUtils.equals(response.code, ResultCode.CODE_SUCCESS)) {
                    PurchasedCourseBean data = response.data;
                    // A success code without data does nothing and shows no toast.
                    if (data != null) {
                        // Passes an empty string as the second argument and maps the raw status
                        // through CourseStatus before launching.
                        CourseSignupActivity.launch(context, data.courseId, "", CourseStatus.getStatusByStatus(data.status));
                    }
                } else {
                    ToastUtil.showShortToastApp(response.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showShortToastApp(msg);
            }
        });
    }
}
