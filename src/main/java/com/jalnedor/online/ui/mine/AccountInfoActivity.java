/*
 * Profile editing screen that loads the current user's avatar, nickname, phone, ID number and
 * gender from UserManager. The user can pick or shoot a cropped avatar and edit the nickname in
 * another screen, then submit both through VerifyPresenterImpl. The presenter answers through the
 * AccountView methods: showSuccess refreshes the stored user info and shows a toast, and
 * showMessage logs the error and shows it as a toast. headUrl and nickName start as the stored
 * values and hold the edits until save.
 */
package com.jalnedor.online.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gy.library.ui.BaseActivity;
import com.gy.library.util.Logger;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.jalnedor.online.account.AccountContract;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.presenter.verify.VerifyPresenterImpl;
import com.jalnedor.online.ui.mine.change_course.MediaResultListener;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.PictureHelper;
import com.jalnedor.online.utils.UserManager;
import com.jalnedor.online.utils.constant.ResponseConstants;
import com.jalnedor.online.view.dialog.TakePhotoDialog;
import com.jalnedor.online.view.image.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 个人资料
 */
public class AccountInfoActivity extends BaseActivity implements AccountContract.AccountView {

    private TextView nickNameText;
    private LinearLayout nickNameLayout;
    private TextView phoneText;
    private TextView sexText;
    private TextView cardText;
    LinearLayout headIconLayout;
    CircleImageView headImage;
    private TakePhotoDialog photoDialog;
    /**
     * Created in onCreate with this activity as its view; saveUserInfo relies on it.
     */
    private VerifyPresenterImpl presenter;

    private String headUrl;
    private String nickName;
    private String mobile;

    // 最近一次提交保存的头像
    private String pendingHeadUrl;

    /**
     * Builds the dialog and its listener once and then reuses them; show is skipped if the dialog
     * is already visible.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new TakePhotoDialog(context);
            photoDialog.setOnPickerActionListener(new TakePhotoDialog.OnPickerActionListener() {
                @Override
                public void onPickerAction(TakePhotoDialog.PickerAction action) {
                    // A weak reference lets MediaResultListener reach the activity without holding
                    // it strongly.
                    WeakReference<BaseActivity> weakReference = new WeakReference<>(AccountInfoActivity.this);
                    MediaResultListener listener = new MediaResultListener(weakReference, null, new ValueCallback() {
                        @Override
                        public void invoke(Object data) {
                            // Takes the first element of the result list as the new avatar URL,
                            // keeps it in headUrl for the next save and shows it at once; nothing
                            // is submitted until save is tapped.
                            String headUrl = (String) ((List) data).get(0);
                            AccountInfoActivity.this.headUrl = headUrl;
                            ImageLoader2.loadUrlPlaceholder(context, headImage, headUrl);
                        }
                    });

                    // Album and camera both go through a crop step; any other action does nothing.
                    if (action == TakePhotoDialog.PickerAction.OPEN_ALBUM) {
                        PictureHelper.pickCroppedImage(activity, listener);
                    }else if (action == TakePhotoDialog.PickerAction.OPEN_CAMERA) {
                        PictureHelper.takePhotoWithCrop(activity, listener);
                    }
                }
            });
        }

        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    private void saveUserInfo() {
        showLoadingDialog();
        // Sends the current headUrl and nickName; showSuccess or showMessage dismisses the loading
        // dialog when the presenter answers.
        presenter.updateProfile(headUrl, nickName);
        // Records the avatar just submitted; initListeners loads the image from this field.
        pendingHeadUrl = headUrl;
    }

    @Override
    public void showSuccess(Boolean data) {
        dismissLoadingDialog();

        // Asks MineRepository to refresh the stored user info once the update has succeeded.
        new MineRepository().refreshUserInfo();
        ToastUtil.showLongToast(this, "用户信息更新成功");
    }


    @Override
    public void initExtras() {
        super.initExtras();

        UserInfoBean userInfoBean = UserManager.currentUser;
        this.headUrl = userInfoBean.headUrl;
        this.nickName = userInfoBean.nickName;
        this.mobile = userInfoBean.mobile;

        // Until a save, the pending avatar equals the stored one, so initListeners shows the
        // current avatar.
        pendingHeadUrl = this.headUrl;

        headIconLayout = findViewById(R.id.ll_head_icon);
        headImage = findViewById(R.id.img_header);
        nickNameLayout = findViewById(R.id.ll_nick_name);
        nickNameText = findViewById(R.id.tv_nick_name);
        phoneText = findViewById(R.id.tv_phone);
        sexText = findViewById(R.id.tv_sex);
        cardText = findViewById(R.id.tv_card);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        int i = v.getId();
        if (i == R.id.ll_head_icon) {
            showPhotoDialog();
        } else if (i == R.id.ll_nick_name) {
            Intent intent = new Intent(this, SetNickNameActivity.class);
            intent.putExtra(ResponseConstants.KEY_DATA, nickNameText.getText());
            // Starts the nickname editor with request code 101 and passes the current text in the
            // KEY_DATA extra.
            startActivityForResult(intent, 101);
        } else if (i == R.id.tv_save) {
            saveUserInfo();
        }
    }

    @Override
    public void initData() {
        super.initData();

        headIconLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void showMessage(String message) {
        // Error path of updateProfile: it logs the message, shows it as a toast and closes the
        // loading dialog.
        Logger.logError("updateUserInfoFail:" + message);
        makeToast(message);
        dismissLoadingDialog();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ImageLoader2.loadUrlRounded(this, headImage, pendingHeadUrl);
        nickNameText.setText(nickName);
        phoneText.setText(mobile);
        cardText.setText(UserManager.currentUser.idCardNo);
        sexText.setText(UserManager.getGenderText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the result when the result code equals 101 and reads the new nickname from
        // KEY_DATA; the nickname is shown and kept in nickName, but it is submitted only when save
        // is tapped.
        if(resultCode == 101) {
            this.nickName = data.getStringExtra(ResponseConstants.KEY_DATA);
            nickNameText.setText(nickName);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("个人资料");
        rootView.hideTitleLine();
        presenter = new VerifyPresenterImpl(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_info;
    }

}
