package com.jalnedor.online.ui.center;

import androidx.fragment.app.Fragment;

import com.jalnedor.online.network.ObjectCallback;
import com.jalnedor.online.ui.BaseSearchActivity;

/**
 * 课程中心  -- 搜索
 */
public class CourseCenterSearchActivity extends BaseSearchActivity {

    /**
     * Created in initViews with Poster categories hidden. It stays null until then, and onSearch
     * does nothing before that.
     */
    private Fragment resultFragment;

    @Override
    protected Fragment getResultFragment() {
        return resultFragment;
    }

    @Override
    protected void onSearch(String text) {
        // The query is passed on only if the fragment accepts results. CourseCenterContentFragment
        // forwards it to each of its pages, which are built when the result, shown just now, is
        // first laid out; a post runs after that layout, so the first search reaches them too.
        if(resultFragment instanceof ObjectCallback) {
            resultFragment.getView().post(() -> ((ObjectCallback) resultFragment).onResult(text));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        resultFragment = CourseCenterContentFragment.newInstance(true);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected String getSearchHint() {
        return "请输入文章名称、短视频名称";
    }

    @Override
    protected String getHistoryKey() {
        // Key for the saved search history of this screen. Changing it leaves earlier history
        // behind under the old key.
        return "course_center_history";
    }
}
