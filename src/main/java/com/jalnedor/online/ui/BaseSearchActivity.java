/*
 * Base for a search screen with a text box, a history of past keywords and a result Fragment
 * supplied by the subclass. Keywords are saved through HistoryStore under the subclass's
 * getHistoryKey in the SEARCH_HISTORY_FILE store. They are kept oldest first, with at most
 * MAX_HISTORY_SIZE entries, and drawn newest first as tappable chips. A search, from the
 * keyboard's search key or from a chip, saves the keyword, redraws the chips, hides the keyboard,
 * shows the result fragment and calls onSearch. Clearing the text shows the history again and
 * hides the results.
 */
package com.jalnedor.online.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.JZVideoPlayer;

import com.gy.library.util.ToastUtil;
import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.HistoryStore;
import com.jalnedor.online.utils.KeyboardUtils;
import com.jalnedor.online.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用搜索基类，子类只需Override相应函数
 */
public abstract class BaseSearchActivity extends BaseActivity {
    public static final String SEARCH_HISTORY_FILE = "search_history_file";
    /**
     * Cap on saved keywords; when the list is full, saving a new keyword drops the oldest one
     * first.
     */
    public static final int MAX_HISTORY_SIZE = 10;
    private EditText searchEdit;
    private TextView cancelView;
    private ImageView clearView, recycleView;
    private FlowLayout historyFlow;
    private LinearLayout historyLayout;
    private HistoryStore historyStore;
    /**
     * The oldest keyword is at index 0 and the newest at the end; refreshHistory walks the list
     * backwards.
     */
    private List<String> historyList;

    /**
     * Must return the same Fragment instance on every call, since showSearchResult checks isAdded
     * on it and hideSearchResult hides whatever this returns.
     */
    protected abstract Fragment getResultFragment();

    protected abstract String getHistoryKey();

    protected abstract String getSearchHint();

    /**
     * Called only with a non-empty keyword, after the result fragment has been shown.
     */
    protected abstract void onSearch(final String keyword);

    // 执行搜索逻辑
    private void performSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showLongToast(BaseSearchActivity.this, getResources().getString(R.string.search_content_is_empty));
        } else {
            historyLayout.setVisibility(View.GONE);
            showSearchResult();
            onSearch(keyword);
        }
    }

    // 隐藏搜索结果显示,如果结果显示正在展示则隐藏
    private void hideSearchResult() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(getResultFragment());
        // The commit is applied at once by the next line, so the fragment is hidden before further
        // input is handled; state loss is allowed so this also works from a text change after
        // state was saved.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    // 保存搜索历史到缓存
    private void saveHistory() {
        String historyStr = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(historyStr)) {
            ToastUtil.showLongToast(BaseSearchActivity.this, getResources().getString(R.string.search_content_is_empty));
        } else {
            // 获取数据源里是否有数据，如果有的话则拷贝一份数据到historyList中
            List<String> history = historyStore.getHistory(getHistoryKey());

            if (history.size() != 0) {
                // 从sp中读取的数据不为空时就执行add操作
                historyList.clear();
                historyList.addAll(history);
            }
            if (!historyList.contains(historyStr)) {
                // Example: with 10 keywords [a..j], saving k removes a and appends k, giving
                // [b..j, k].
                if (historyList.size() >= MAX_HISTORY_SIZE) {
                    historyList.remove(0);
                    historyList.add(historyList.size(), historyStr);
                } else {
                    historyList.add(historyStr);
                }
            } else {
                // 当发现List中存在与输入的searchValue同名的条目,就将该条目置于列表的末尾.
                int searchIndex = -1;
                // A repeated keyword is moved, not duplicated: saving c in [a, b, c, d] gives [a,
                // b, d, c], so c shows first among the chips.
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyStr.equals(historyList.get(i))) {
                        searchIndex = i;
                    }
                }
                historyList.remove(searchIndex);
                historyList.add(historyList.size(), historyStr);
            }
            historyStore.putHistory(getHistoryKey(), historyList);
        }
    }

    // 添加结果fragment到当前view
    public void showSearchResult() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first call adds the fragment hidden (replace, then hide), and later calls find it
        // added and show it. commitNow applies this at once, so isAdded is already true on the
        // next call.
        if (getResultFragment().isAdded()) {
            fragmentTransaction.show(getResultFragment());
        } else {
            fragmentTransaction.replace(R.id.fl_search_result, getResultFragment()).hide(getResultFragment());
        }
        fragmentTransaction.commitNow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_search;
    }

    // 刷新历史条目view,使得view呈现出最新的历史数据
    public void refreshHistory() {
        LayoutInflater inflater = LayoutInflater.from(this);
        historyFlow.removeAllViews();
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            // Walking from the end puts the newest keyword first in the flow layout.
            for (int i = historyList.size() - 1; i >= 0; i--) {
                TextView textView = (TextView) inflater.inflate(R.layout.search_history_tv, historyFlow, false);
                final String keyword = historyList.get(i);
                textView.setText(keyword);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchEdit.setText(keyword);
                        searchEdit.setSelection(keyword.length());
                        // Saving the tapped keyword moves it to the end of the list, so the redraw
                        // that follows shows it first.
                        saveHistory();
                        refreshHistory();
                        KeyboardUtils.hideKeyboard(BaseSearchActivity.this, searchEdit);
                        performSearch(keyword);
                    }
                });
                historyFlow.addView(textView);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void initViews() {
        historyList = new ArrayList<String>();
        historyStore = new HistoryStore(this, SEARCH_HISTORY_FILE);
        // The key comes from the subclass, so each subclass keeps its own history inside the same
        // store file.
        historyList = historyStore.getHistory(getHistoryKey());
    }

    @Override
    public void initExtras() {
        // refreshHistory and the listeners use these views, so this lookup must have run before
        // setView and initListeners.
        searchEdit = (EditText) findViewById(R.id.et_home_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        recycleView = (ImageView) findViewById(R.id.iv_search_recycle);
        historyFlow = (FlowLayout) findViewById(R.id.fl_search_history);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空输入框
                searchEdit.setText("");
                KeyboardUtils.showKeyboard(BaseSearchActivity.this, searchEdit);
            }
        });

        // 清除搜索历史onClick监听
        recycleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the saved copy and the in-memory list together, so the next save does not
                // bring the old keywords back.
                historyStore.clearHistory(getHistoryKey());
                historyList.clear();
                historyFlow.removeAllViews();
                historyLayout.setVisibility(View.GONE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, and returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    saveHistory();
                    refreshHistory();
                    KeyboardUtils.hideKeyboard(BaseSearchActivity.this, searchEdit);
                    performSearch(searchEdit.getText().toString().trim());

                    return true;
                }

                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String result = s.toString().trim();
                // The clear button shows only while the trimmed text is non-empty, so text made
                // only of spaces keeps it hidden.
                clearView.setVisibility(result.length() > 0 ? View.VISIBLE : View.GONE);

                // 当输入框中内容为空时显示搜索历史
                if (TextUtils.isEmpty(result)) {
                    historyLayout.setVisibility(View.VISIBLE);
                    hideSearchResult();
                }
            }
        });
    }

    @Override
    public void setView() {
        super.setView();
        KeyboardUtils.showKeyboard(this, searchEdit);
        searchEdit.setHint(getSearchHint());

        // showSearchResult runs before the first search so the result fragment is already in
        // place, hidden, when performSearch later shows it.
        showSearchResult();
        refreshHistory();
    }

    @Override
    public void onBackPressed() {
        // When the video player takes the back press, the screen stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
    }
}
