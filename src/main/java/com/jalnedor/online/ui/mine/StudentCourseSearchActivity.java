package com.jalnedor.online.ui.mine;

import androidx.fragment.app.Fragment;

import com.jalnedor.online.callback.SearchListener;
import com.jalnedor.online.ui.BaseSearchActivity;

/**
 * 在读课程列表搜索
 */
public class StudentCourseSearchActivity extends BaseSearchActivity {

    /**
     * Made in initData and returned by getResultFragment, so initData has to run before the base
     * class asks for the content.
     */
    private Fragment fragment;

    @Override
    public void initData() {
        super.initData();
        fragment = new CourseStudentFragment();
    }

    @Override
    protected String getSearchHint() {
        return "输入姓名、手机号";
    }

    @Override
    protected String getHistoryKey() {
        return "member_course_history";
    }

    @Override
    protected Fragment getResultFragment() {
        return fragment;
    }

    @Override
    protected void onSearch(String key) {
        // Searches reach the list only when the fragment implements SearchListener; otherwise the
        // key is ignored.
        if (fragment instanceof SearchListener) {
            ((SearchListener) fragment).search(key);
        }
    }
}
