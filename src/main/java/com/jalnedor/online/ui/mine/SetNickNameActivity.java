/*
 * Edits a nickname passed in under ResponseConstants.KEY_DATA. Tapping finish returns the trimmed
 * text under the same key with result code 101; cancel closes without setting a result. initViews
 * reads the extra, initExtras finds the views, initData binds the clicks, and initListeners writes
 * the nickname into the field before installing the filters.
 */
package com.jalnedor.online.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.library.ui.BaseActivity;
import com.gy.library.util.Logger;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.constant.ResponseConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑昵称
 */

public class SetNickNameActivity extends BaseActivity {

    TextView cancelView;
    TextView finishView;
    EditText nameInput;
    ImageView closeView;

    private String nickname;

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        nickname = intent.getStringExtra(ResponseConstants.KEY_DATA);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_set_nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.hideTitleBar();
    }

    @Override
    public void initExtras() {
        super.initExtras();
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        finishView = (TextView) rootView.findViewById(R.id.tv_finish);
        nameInput = (EditText) rootView.findViewById(R.id.et_name);
        closeView = (ImageView) rootView.findViewById(R.id.img_close);
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_finish:
                nickname = nameInput.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra(ResponseConstants.KEY_DATA, nickname);
                // The caller must check for result code 101 to pick up the new nickname. The
                // trimmed value may be empty.
                setResult(101, intent);
                finish();
                break;
            case R.id.img_close:
                nameInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        cancelView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nameInput.setText(nickname);
        // nicknameFilter runs first, then the field is capped at 10 characters.
        nameInput.setFilters(new InputFilter[]{nicknameFilter, new InputFilter.LengthFilter(10)});
    }

    /**
     * Rejects the whole inserted chunk if it contains even one disallowed character; the bad
     * characters are not stripped out individually. For example, pasting "ab!" inserts nothing,
     * while "ab" passes. Returning null keeps the source unchanged.
     */
    InputFilter nicknameFilter = new InputFilter() {
        // Matches any single character that is not an ASCII letter, digit,
        // underscore or CJK ideograph in U+4E00..U+9FA5.
        Pattern disallowedCharsPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Logger.logError(start + "  " + end);
            Matcher matcher = disallowedCharsPattern.matcher(source);
            if (!matcher.find()) {
                return null;
            }

            // The toast appears only when the rejected chunk ends before index 10 of the source. A
            // longer rejected paste is dropped without a message.
            if (end < 10) {
                makeToast("只能输入汉字,英文，数字");
            }
            return "";
        }
    };
}
