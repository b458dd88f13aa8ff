/*
 * Keeps the signed-in user in static fields. token and currentUser are loaded from the "account"
 * preferences when the class first initialises and are written back by saveUserInfo. logout clears
 * them in memory and in storage, and updateUserInfo copies edited fields into currentUser and
 * saves it; both then notify registered listeners. It also passes the push registration id to
 * UserRepository.bindDevice.
 */
package com.jalnedor.online.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.gy.library.BaseApplication;
import com.gy.library.util.SharedPrefsUtil;
import com.jalnedor.online.api2.MineRepository;
import com.jalnedor.online.api2.UserRepository;
import com.jalnedor.online.bean.mine.UpdateUserInfoBean;
import com.jalnedor.online.bean.mine.UserInfoBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashSet;
import java.util.Set;

public class UserManager {

    private static UserRepository pushRegistrar;
    private static MineRepository userRepository;

    /**
     * Reads the push registration id and passes it to the repository's bindDevice; nothing is sent
     * while the id is empty.
     */
    public static void registerPushId() {
        if (null == pushRegistrar) {
            pushRegistrar = new UserRepository();
        }
        String pushId = JPushInterface.getRegistrationID(BaseApplication.getContext());
        if (!TextUtils.isEmpty(pushId)) {
            pushRegistrar.bindDevice(pushId);
        }
    }

    public static interface UserChangeListener {
        public void onUserChanged();
    }

    public static String token;

    public static UserInfoBean currentUser;

    /**
     * Listeners are kept in a HashSet, so adding the same one twice keeps a single entry and add
     * returns false.
     */
    private static Set<UserChangeListener> userChangeListeners = new HashSet<>();

    static {
        // Runs once, when the class is first used. A missing token reads as an empty string rather
        // than null, so isLoggedIn stays false until a token is saved.
        token = SharedPrefsUtil.getString("account", "user_token", "");
        String userStr = SharedPrefsUtil.getString("account", "user_str", "");
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            currentUser = gson.fromJson(userStr, UserInfoBean.class);
        }
    }

    public static String getGenderText() {
        if (currentUser != null) {
            // Gender 0 maps to the female label and 1 to the male label. Any other value, or no
            // user at all, gives the unknown label.
            if (currentUser.gender == 0) {
                return "女";
            } else if (currentUser.gender == 1) {
                return "男";
            }
        }
        return "未知";
    }

    /**
     * 是否已经登陆成功
     */
    public static boolean isLoggedIn() {
        // Needs both a non-empty token and a user object. After logout both are null.
        return !TextUtils.isEmpty(token) && currentUser != null;
    }

    public static void logout() {
        try {
            SharedPrefsUtil.remove("account", "user_token");
            SharedPrefsUtil.remove("account", "user_str");
            // Listeners are notified only after both fields are null, so they see the logged-out
            // state. An exception from storage removal skips the remaining steps.
            token = null;
            currentUser = null;
            notifyUserChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyUserChanged() {
        // Calls every listener on the caller's thread, in HashSet order.
        for (UserChangeListener o : userChangeListeners) {
            o.onUserChanged();
        }
    }

    public static boolean addUserChangeListener(UserChangeListener userChangeListener) {
        return userChangeListeners.add(userChangeListener);
    }

    public static boolean removeUserChangeListener(UserChangeListener userChangeListener) {
        return userChangeListeners.remove(userChangeListener);
    }

    /**
     * 更新个人数据信息
     */
    public static void refreshUserData() {
        if (null == userRepository) {
            userRepository = new MineRepository();
        }
        // Only delegates to MineRepository.refreshUserInfo; nothing here changes currentUser.
        userRepository.refreshUserInfo();
    }

    /**
     * 更新个人信息
     */
    public static void updateUserInfo(UpdateUserInfoBean updateUserInfoBean) {
        // With no current user the update is ignored. Otherwise every listed field, including id,
        // is overwritten from the bean, even where the bean holds null or zero.
        if (currentUser != null) {
            currentUser.mobile = updateUserInfoBean.mobile;
            currentUser.nickName = updateUserInfoBean.nickName;
            currentUser.headUrl = updateUserInfoBean.headUrl;
            currentUser.gender = updateUserInfoBean.gender;
            currentUser.idCardNo = updateUserInfoBean.idCardNo;
            currentUser.realName = updateUserInfoBean.realName;
            currentUser.agent = updateUserInfoBean.agent;
            currentUser.learnYn = updateUserInfoBean.learnYn;
            currentUser.canApplyYn = updateUserInfoBean.canApplyYn;
            currentUser.id = updateUserInfoBean.id;
            currentUser.courseBookMarkCount = updateUserInfoBean.courseBookMarkCount;
            currentUser.howManyCourse = updateUserInfoBean.howManyCourse;
            currentUser.joinDays = updateUserInfoBean.joinDays;
            currentUser.webChatAccount = updateUserInfoBean.webChatAccount;
            currentUser.sharerYn = updateUserInfoBean.sharerYn;
            currentUser.showAlertYn = updateUserInfoBean.showAlertYn;
            currentUser.sharerStatus = updateUserInfoBean.sharerStatus;
            currentUser.appletPath = updateUserInfoBean.appletPath;
            currentUser.appid = updateUserInfoBean.appid;
            currentUser.showPromoterAlertYn = updateUserInfoBean.showPromoterAlertYn;
            currentUser.promoterStatus = updateUserInfoBean.promoterStatus;
            currentUser.promoterYn = updateUserInfoBean.promoterYn;
            currentUser.finderId = updateUserInfoBean.finderId;
            currentUser.vipYn = updateUserInfoBean.vipYn;
            currentUser.vipStartTime = updateUserInfoBean.vipStartTime;
            currentUser.vipEndTime = updateUserInfoBean.vipEndTime;
            Log.e("userinfo update", "updateUserInfo: " + currentUser.agent);
            // Passing a null token saves only the user string and keeps the stored token.
            saveUserInfo(currentUser, null);
            notifyUserChanged();
        }
    }

    /**
     * 保存用户信息
     * UserInfoBean用新的
     */
    public static void saveUserInfo(UserInfoBean userInfoBean, String t) {
        // currentUser is replaced even when userInfoBean is null. Only a non-null user is stored
        // and has its mobile number given to CrashReport as the user id. A null user leaves the
        // stored string as it was, so it would be reloaded on the next start.
        currentUser = userInfoBean;
        if (!TextUtils.isEmpty(t)) {
            UserManager.token = t;
            // An empty or null t leaves both the in-memory and the stored token unchanged.
            SharedPrefsUtil.putString("account", "user_token", t);
        }
        if (null != userInfoBean) {
            currentUser = userInfoBean;
            CrashReport.setUserId(userInfoBean.mobile);
            Gson gson = new Gson();
            SharedPrefsUtil.putString("account", "user_str", gson.toJson(userInfoBean));
        }
    }

}
