/*
 * Opens the booking records screen by packing the launch arguments into one
 * CourseSignupRecordsFragment.SignupParams and handing it to that fragment. The three launchers
 * fill different fields: the course with stage and learn counts, the course with a member, or the
 * course with a stage and a member. onCreate reads the params before calling super, and
 * initListeners adds the fragment unless one already sits in the container.
 */
package com.jalnedor.online.ui.course;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;

/*
 * 预约记录
 */
public class CourseSignupRecordsActivity extends BaseActivity {

    /**
     * Read from the Serializable extra; null if the activity was started without it.
     */
    private CourseSignupRecordsFragment.SignupParams paramsBean;

    /**
     * Fills only the course and the count fields; memberNo and stageId stay unset.
     */
    public static void launchWithCounts(Context context, String courseId, int stageCount, int learnCount) {
        Intent intent = new Intent(context, CourseSignupRecordsActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CourseSignupRecordsFragment.SignupParams params = new CourseSignupRecordsFragment.SignupParams();
        params.courseId = courseId;
        params.stageCount = stageCount;
        params.learnCount = learnCount;
        intent.putExtra("paramsBean", params);
        context.startActivity(intent);
    }

    /**
     * Fills the course and member only; stageId and the counts keep their defaults.
     */
    public static void launchWithMember(Context context, String courseId, String memberNo) {
        Intent intent = new Intent(context, CourseSignupRecordsActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CourseSignupRecordsFragment.SignupParams params = new CourseSignupRecordsFragment.SignupParams();
        params.courseId = courseId;
        params.memberNo = memberNo;
        intent.putExtra("paramsBean", params);
        context.startActivity(intent);
    }

    public static void launchWithStage(Context context, String courseId, String stageId, String memberNo) {
        Intent intent = new Intent(context, CourseSignupRecordsActivity.class);
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CourseSignupRecordsFragment.SignupParams params = new CourseSignupRecordsFragment.SignupParams();
        params.courseId = courseId;
        params.stageId = stageId;
        params.memberNo = memberNo;
        intent.putExtra("paramsBean", params);
        context.startActivity(intent);
    }

    public void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            paramsBean = (CourseSignupRecordsFragment.SignupParams) intent.getSerializableExtra("paramsBean");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored by the fragment manager is kept, so no second one is added on top of
        // it.
        if (fragmentManager.findFragmentById(R.id.fl_container) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is created unless the fragment manager restored one, with the params given on launch.
        fragmentTransaction.add(R.id.fl_container, CourseSignupRecordsFragment.newInstance(paramsBean));
        fragmentTransaction.commitNowAllowingStateLoss();// 直接添加，不用等到下一个节点
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Params are read before super.onCreate so that they are ready whenever the fragment gets
        // created.
        handleIntent();
        super.onCreate(savedInstanceState);
        rootView.setTitle("预约记录");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_sign_up_records;
    }
}
