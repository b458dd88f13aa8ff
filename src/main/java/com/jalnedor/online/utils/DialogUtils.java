/*
 * Builds and shows the app's modal dialogs. A progress spinner is held in a static field. A family
 * of message and confirm dialogs all pass into showCustomDialog, where a style code decides which
 * title and buttons stay visible. There is also a help dialog, a privacy agreement dialog, and a
 * debug-only prompt for changing the API base address. Every custom dialog is built the same way:
 * create an AlertDialog, show it, replace its window content with an inflated layout, make the
 * background transparent, then look up and configure the title, message and button views. Button
 * handlers dismiss the dialog before notifying the caller's listener.
 */
package com.jalnedor.online.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.library.BaseApplication;
import com.gy.library.util.ActivityStack;
import com.gy.library.util.SharedPrefsUtil;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.ui.mine.refreshment.input.InputReasonDialog;

import java.util.concurrent.TimeUnit;

public class DialogUtils {

    /**
     * Style code for a dialog with no title and both the confirm and cancel buttons; codes 0, 1, 2
     * and 4 are passed as bare numbers by the callers in this class.
     */
    public static final int STYLE_BOTH_BUTTONS = 3;

    /**
     * Holds only the most recently created progress dialog; it is public and static, so any caller
     * can reach it, and it stays set after the dialog is dismissed.
     */
    public static ProgressDialog loadingDialog;

    /**
     * Does nothing if showLoading was never called; calling it twice simply dismisses the same
     * dialog again.
     */
    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    public static void showLoading(Context context) {
        // Each call creates a new dialog and overwrites the static reference, so a dialog shown by
        // an earlier call can no longer be reached from dismissLoading.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在加载中...");
        loadingDialog.setProgressStyle(-2);
        loadingDialog.show();
    }

    // 设置环境链接dialog
    public static void showEnvUrlDialog(Context context) {
        // Outside a debug build the method returns before anything is shown, so the address prompt
        // is never reachable in release.
        if (!BaseApplication.getInstance().isDebug()) {
            return;
        }
        String msg = "当前的环境地址为 ";
        String url = ApiUrls.getApiBaseUrl();
        msg = msg + url + "\n注：修改地址重启App后会生效";
        // Style 0 keeps the title and both buttons. showCustomDialog calls this listener for
        // either button, so the id check below is what stops the cancel button from opening the
        // editor.
        DialogUtils.showCustomDialog(context, "提示", msg, "修改环境地址", "取消", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirm click arrives with the dialog_sure text view, while a cancel click
                // arrives with the dialog_cancel layout, so only confirm passes this test.
                if (v.getId() == R.id.dialog_sure) {
                    // 输入环境地址
                    showUrlEditDialog(context);
                }
            }
        });
    }

    public static void showMessage(Context context, String message) {
        // Style 1 with empty button texts gives no title and a single confirm button that keeps
        // the label defined in the layout.
        showCustomDialog(context, "", message, "", "", 1, null);
    }

    public static void showMessageWithListener(Context context, String message, View.OnClickListener clickListener) {
        showCustomDialog(context, "", message, "", "", 1, clickListener);
    }

    public static void showConfirm(Context context, String message, String sureText) {
        // Style 2 writes sureText onto the single button as given, so an empty string leaves that
        // label blank instead of falling back to the layout text.
        showCustomDialog(context, "", message, sureText, "", 2, null);
    }

    public static void showConfirmWithListener(Context context, String message, String sureText, View.OnClickListener clickListener) {
        showCustomDialog(context, "", message, sureText, "", 2, clickListener);
    }

    public static void showTwoButtons(Context context, String message, String sureText, String cancelText) {
        // With style 3, an empty sureText or cancelText keeps the label defined in the layout, so
        // callers may pass "" for either one.
        showCustomDialog(context, "", message, sureText, cancelText, STYLE_BOTH_BUTTONS, null);
    }

    public static void showTwoButtonsWithListener(Context context, String message, String sureText, String cancelText, View.OnClickListener clickListener) {
        showCustomDialog(context, "", message, sureText, cancelText, STYLE_BOTH_BUTTONS, clickListener);
    }

    /**
     * @param style 0，默认
     *              1, 隐藏标题; 隐藏取消按钮，显示确定按钮
     *              2，没有标题，有确定按钮
     *              3，没有标题，确定，取消
     *              4，有标题，隐藏取消按钮，有确定按钮
     */
    public static void showCustomDialog(Context context, String title, String text, String sureText, String cancelText, int style, View.OnClickListener clickListener) {
        // Style codes other than 0 to 4 change no visibility or labels; only the title and message
        // text are applied to the layout.
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        View myView = View.inflate(context, R.layout.dialog_protocol, null);

        dlg.setCancelable(true);
        // show() must come before setContentView on the window, because AlertDialog installs its
        // own content the first time it is shown and would replace a view set earlier.
        dlg.show();
        dlg.getWindow().setContentView(myView);
        // 点击 dlg 之外不消失
        dlg.setCanceledOnTouchOutside(false);
        // 设置对话框背景透明
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTv = myView.findViewById(R.id.dialog_title);
        TextView messageTv = myView.findViewById(R.id.tv_message_diolag);
        TextView okTv = myView.findViewById(R.id.dialog_sure);
        TextView cancelTextTv = myView.findViewById(R.id.dialog_cancel_tv);
        LinearLayout cancelLayout = myView.findViewById(R.id.dialog_cancel);


        // Styles 0 and 3 only overwrite a label when the given text is non-empty. Styles 2 and 4
        // write sureText unconditionally. Style 1 changes no label at all.
        switch (style) {
            case 0:
                if (!TextUtils.isEmpty(sureText)) {
                    okTv.setText(sureText);
                }
                if (!TextUtils.isEmpty(cancelText)) {
                    cancelTextTv.setText(cancelText);
                }
                break;
            case 1:
                titleTv.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleTv.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                okTv.setText(sureText);
                break;
            case STYLE_BOTH_BUTTONS:
                titleTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sureText)) {
                    okTv.setText(sureText);
                }
                if (!TextUtils.isEmpty(cancelText)) {
                    cancelTextTv.setText(cancelText);
                }
                break;
            // Case 4 has no break and falls into default, which does nothing, so the result is the
            // same as breaking here.
            case 4:
                cancelLayout.setVisibility(View.GONE);
                okTv.setText(sureText);

            default:
                break;
        }

        // The title text is set even when the style hid the view, where it simply stays invisible;
        // in style 0 an empty title leaves a visible but blank title view.
        titleTv.setText(title);
        messageTv.setText(text);
        // Both buttons share clickListener, and callers tell them apart by the clicked view's id:
        // dialog_cancel for this layout, dialog_sure for the confirm text. The dialog is dismissed
        // first, then the listener runs. A back-key dismissal calls no listener at all.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    // 帮助弹框
    public static void showHelpDialog(Context context) {
        // Shows the dialog_help layout with only a confirm button. Since it is not cancelable,
        // that button is the only way to close it.
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        View myView = View.inflate(context, R.layout.dialog_help, null);

        dlg.setCancelable(false);
        dlg.show();
        dlg.getWindow().setContentView(myView);
        // 点击 dlg 之外不消失
        dlg.setCanceledOnTouchOutside(false);

        Window latestWindow = dlg.getWindow();
        // Stretches the window to full width, lets its height follow the content, and centres it;
        // the other dialogs here keep the window's default size.
        latestWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        latestWindow.setGravity(Gravity.CENTER);
        // 设置对话框背景透明
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView okTv = myView.findViewById(R.id.dialog_sure);
        TextView cancelTextTv = myView.findViewById(R.id.dialog_cancel_tv);
        // 隐藏取消按钮
        LinearLayout layout = myView.findViewById(R.id.dialog_cancel);
        layout.setVisibility(View.GONE);

        okTv.setText("确定");

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * Prefills the current base address. On submit it saves the new address or addresses to shared
     * preferences under "common", logs the user out, and exits the process after a three-second
     * countdown.
     */
    private static void showUrlEditDialog(Context context) {
        final InputReasonDialog reasonDialog = new InputReasonDialog(context);
        reasonDialog.setInitialText(ApiUrls.getApiBaseUrl());
        reasonDialog.setTitle("输入网址");
        reasonDialog.setHint("请输入请求网址(api网址和h5网址请用,分隔)");
        reasonDialog.setCallback(new ValueCallback() {
            @Override
            public void invoke(Object o) {
                // A non-String or empty value returns early, leaving the stored addresses, the
                // session and the running app untouched.
                if (o instanceof String) {
                    String url = (String) o;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Input such as "a,b" stores a as ModifyBaseApiUrl and b as ModifyOnlineUrl.
                    // Text without a comma updates only ModifyBaseApiUrl and leaves the stored
                    // online address as it was. Only the first two pieces are read, so anything
                    // after a second comma is ignored.
                    if (url.contains(",")) {
                        String[] urls = url.split(",");
                        SharedPrefsUtil.putString("common", "ModifyBaseApiUrl", urls[0]);
                        SharedPrefsUtil.putString("common", "ModifyOnlineUrl", urls[1]);
                    } else {
                        SharedPrefsUtil.putString("common", "ModifyBaseApiUrl", url);
                    }
                    UserManager.logout();

                    // A one-element array lets the anonymous subscriber decrement the counter,
                    // since a captured local int would have to be effectively final.
                    int[] time = {3};
                    // 提示
                    ToastUtil.showShortToast(context, "App将在3秒后关闭");
                    // 每秒计数一次，3次后关闭App
                    rx.Observable
                            .interval(1L, TimeUnit.SECONDS)
                            .take(3)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<Long>() {
                                // interval emits at 1s, 2s and 3s, and take(3) stops it after the
                                // third tick. The counter goes 3, 2, 1, 0, so only the third tick
                                // finishes the activities and exits. observeOn delivers each tick
                                // on the main thread, where finishing activities is allowed.
                                @Override
                                public void call(Long aLong) {

                                    time[0]--;
                                    if (time[0] == 0) {
                                        // All activities in the stack are finished before
                                        // System.exit(0) ends the process.
                                        ActivityStack.getInstance().finishAll();
                                        System.exit(0);
                                    }
                                }
                            });
                }
            }
        });
        // The dialog is shown only after its callback is attached, so every submission reaches the
        // handler above.
        reasonDialog.show();
    }

    /**
     * Uses the same layout and style codes as showCustomDialog, but touching outside closes it and
     * the cancel button only dismisses. clickListener runs for the confirm button alone, so it
     * does not need to check the view id.
     */
    public static void showDismissableDialog(Context context, String title, String text, String sureText, String cancelText, int style, View.OnClickListener clickListener) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        View myView = View.inflate(context, R.layout.dialog_protocol, null);

        // Back and outside taps both dismiss without notifying any listener.
        dlg.setCancelable(true);
        dlg.show();
        dlg.getWindow().setContentView(myView);
        // 点击 dlg 之外消失
        dlg.setCanceledOnTouchOutside(true);
        // 设置对话框背景透明
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTv = myView.findViewById(R.id.dialog_title);
        TextView messageTv = myView.findViewById(R.id.tv_message_diolag);
        TextView okTv = myView.findViewById(R.id.dialog_sure);
        TextView cancelTextTv = myView.findViewById(R.id.dialog_cancel_tv);
        LinearLayout cancelLayout = myView.findViewById(R.id.dialog_cancel);


        switch (style) {
            case 0:
                if (!TextUtils.isEmpty(sureText)) {
                    okTv.setText(sureText);
                }
                if (!TextUtils.isEmpty(cancelText)) {
                    cancelTextTv.setText(cancelText);
                }
                break;
            case 1:
                titleTv.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleTv.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
                okTv.setText(sureText);
                break;
            case STYLE_BOTH_BUTTONS:
                titleTv.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sureText)) {
                    okTv.setText(sureText);
                }
                if (!TextUtils.isEmpty(cancelText)) {
                    cancelTextTv.setText(cancelText);
                }
                break;
            case 4:
                cancelLayout.setVisibility(View.GONE);
                okTv.setText(sureText);

            default:
                break;
        }

        titleTv.setText(title);
        messageTv.setText(text);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Passes style straight through with an empty cancelText, so styles 0 and 3 keep the layout's
     * cancel label.
     */
    public static void showStyledDialog(Context context, String title, String text, String sureText, int style) {
        showCustomDialog(context, title, text, sureText, "", style, null);
    }

    public static void showStyledMessage(Context context, String title, String text, String sureText) {
        // Style 4 keeps the title visible and shows only the confirm button, labelled with
        // sureText.
        showCustomDialog(context, title, text, sureText, "", 4, null);
    }


    // 展示隐私权弹框
    public static void showPrivacyDialog(Context context, SpanClickListener positiveClickListener,
                                         SpanClickListener negativeClickListener, SpanClickListener clickListener) {
        // Neither back nor an outside tap closes this dialog, so the user has to choose a button.
        // Each button dismisses it and then calls its own listener with 0.
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        View myView = View.inflate(context, R.layout.dialog_protocol, null);

        dlg.setCancelable(false);
        dlg.show();
        dlg.getWindow().setContentView(myView);
        // 点击 dlg 之外不消失
        dlg.setCanceledOnTouchOutside(false);
        // 设置对话框背景透明
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView titleTv = myView.findViewById(R.id.dialog_title);
        TextView messageTv = myView.findViewById(R.id.tv_message_diolag);
        TextView okTv = myView.findViewById(R.id.dialog_sure);
        TextView cancelTextTv = myView.findViewById(R.id.dialog_cancel_tv);
        LinearLayout cancelLayout = myView.findViewById(R.id.dialog_cancel);


        okTv.setText("确定");
        cancelTextTv.setText("取消");
        titleTv.setText("用户协议和隐私政策");
        // The message content is filled in by AgreementSpanUtils.showWelcomeAgreement rather than
        // taken from a string argument.
        AgreementSpanUtils.showWelcomeAgreement(messageTv);

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(0);
                }
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (positiveClickListener != null) {
                    positiveClickListener.onClick(0);
                }
            }
        });
    }
}
