/*
 * Builds fixed consent and hint texts for a TextView in which bracketed document titles or a link
 * become tappable. Each method assembles its text in a StringBuilder, finds each tappable part
 * with indexOf, and covers it with a ClickableSpan over a hard-coded character count. Document
 * spans open WebViewActivity with a "title" extra and a "skip" extra from ApiUrls.getH5Url. Link
 * spans instead copy the link to the clipboard and show a toast. Every method ends by setting the
 * text, the movement method and a transparent highlight on the same view, and no state is kept
 * between calls.
 */
package com.jalnedor.online.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gy.library.BaseApplication;
import com.gy.library.util.DensityUtils3;
import com.gy.library.util.ToastUtil;
import com.jalnedor.online.R;
import com.jalnedor.online.api.ApiUrls;
import com.jalnedor.online.ui.backui.WebViewActivity;

/**
 * 用户协议,隐私政策相关span
 */
public class AgreementSpanUtils {

    /**
     * 欢迎页面 用户协议,隐私政策
     */
    public static void showWelcomeAgreement(TextView textView) {
        // The anonymous spans capture this context, so every click starts the activity from the
        // context that hosts this TextView.
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("欢迎来到云帆在线！我们根据最新的监管要求更新了云帆平台");
        sb.append("《用户协议》");
        sb.append("和");
        sb.append("《隐私政策》");
        sb.append("（点击查看全部）特向您说明如下：\n1.为保障服务所需，我们会申请系统权限收集您的手机设备信息用于信息推送和安全风控，\n2.基于您的明确授权，我们可能会获取您的个人信息权限、权限用于创建您的账号、用户名和密码，您有权拒绝或取消授权。\n3.您可以查询、更正、删除您的个人信息。");
        SpannableString spannableString = new SpannableString(sb.toString());
        // indexOf returns the first match, which is the title appended above. The 6 in the span
        // end is that title's character count, both book-title marks included, so editing the
        // title text means editing the number too.
        int indexProtocol = sb.toString().indexOf("《用户协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                // The page address is resolved from serviceRuleKey, while the privacy span below
                // uses signRuleKey.
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.serviceRuleKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState replaces the default link look, which would use the
                // link color with an underline, with the primary text color and no underline.
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexProtocol, indexProtocol + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span covers the second bracketed title, which is also 6 characters long.
        int indexPrivacy = sb.toString().indexOf("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.signRuleKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexPrivacy, indexPrivacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text must be set before the movement method, and all three calls act on the same
        // view.
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans, so
        // none of the titles would respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored background that the TextView paints over a
        // span while it is pressed.
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * 视频号 查看申请结果 示例图提示
     */
    public static void showSampleImageHint(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("提示：请查看示例图，如何查看申请结果\n");
        sb.append("https://channels.weixin.qq.com/commerce/#/");
        sb.append("\n复制到手机微信，打开页面");
        SpannableString spannableString = new SpannableString(sb.toString());

        // 42 is the length of the link appended above, so the underline and the click span cover
        // exactly the link and share one range.
        int startIndex = sb.toString().indexOf("https://channels.weixin.qq.com/commerce/#/");
        UnderlineSpan span = new UnderlineSpan();
        spannableString.setSpan(span, startIndex, startIndex + 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This ClickableSpan keeps the default updateDrawState, so the link is drawn in the view's
        // link color and underlined, on top of the UnderlineSpan.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The copied string repeats the literal appended to the text, so both must change
                // together. The application context is used here instead of the view's context.
                DensityUtils3.copyToClipboard(BaseApplication.getContext(), "https://channels.weixin.qq.com/commerce/#/");
                ToastUtil.showShortToast(BaseApplication.getContext(), "复制成功");
            }

        }, startIndex, startIndex + 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }


    /**
     * 课程购买提示说明
     */
    public static void showCoursePurchaseAgreement(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("勾选则代表您已阅读并同意");
        sb.append("《课程购买须知》");
        SpannableString spannableString = new SpannableString(sb.toString());

        // 8 is the character count of the bracketed purchase-notice title, both marks included.
        int startIndex = sb.toString().indexOf("《课程购买须知》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "课程购买须知");
                // The target page is resolved from buyProtocolUrlKey.
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.buyProtocolUrlKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * 签到确认书
     */
    public static void showSignInConfirmAgreement(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("我已阅读并同意");
        sb.append("《已上课签到确认书》");
        SpannableString spannableString = new SpannableString(sb.toString());

        // 10 is the character count of the bracketed sign-in confirmation title, both marks
        // included.
        int startIndex = sb.toString().indexOf("《已上课签到确认书》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "已上课签到确认书");
                // The target page is resolved from selfCheckInServiceUrlKey.
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.selfCheckInServiceUrlKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * 隐私政策与E签宝服务协议
     */
    public static void showPrivacyAndESignAgreement(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("我已阅读并同意");
        sb.append("《隐私政策》");
        sb.append("和");
        sb.append("《E签宝服务协议》");
        SpannableString spannableString = new SpannableString(sb.toString());

        // In this method the privacy title opens the page from contractProtocolUrlKey, not from
        // signRuleKey as in the other privacy links.
        int indexProtocol = sb.toString().indexOf("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.contractProtocolUrlKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexProtocol, indexProtocol + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 9 is the character count of the second bracketed title, where the Latin letter E counts
        // as one character.
        int indexPrivacy = sb.toString().indexOf("《E签宝服务协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "E签宝服务协议");
                // The target page is resolved from contractServiceUrlKey.
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.contractServiceUrlKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexPrivacy, indexPrivacy + 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * 获取 视频号ID 步骤提示
     */
    public static void showVideoIdHint(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("提示：请查看示例图，如何查找视频号ID\n");
        sb.append("电脑打开  ");
        sb.append("https://channels.weixin.qq.com");
        sb.append("  微信号扫码登录 首页-头像下方-视频号ID");
        SpannableString spannableString = new SpannableString(sb.toString());

        // 30 is the link's length. The two spaces padding it on each side in the text fall outside
        // the spans.
        int startIndex = sb.toString().indexOf("https://channels.weixin.qq.com");
        spannableString.setSpan(new UnderlineSpan(), startIndex, startIndex + 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // As in the sample-image hint, the copied string must match the literal in the
                // text.
                DensityUtils3.copyToClipboard(BaseApplication.getContext(), "https://channels.weixin.qq.com");
                ToastUtil.showShortToast(BaseApplication.getContext(), "复制成功");
            }

        }, startIndex, startIndex + 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }

    /**
     * 隐私政策更新提示
     */
    public static void showPrivacyUpdateNotice(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("为了更好的保障您的权益，我们于2022年4月30日更新了");
        sb.append("《隐私政策》");
        sb.append("，点击同意后即视为您已充分理解并接受本隐私政策，如果您确认无法接受本隐私政策，可点击不同意并退出应用。");
        SpannableString spannableString = new SpannableString(sb.toString());

        // A single span covers the privacy title in the middle of the notice. It opens the same
        // signRuleKey page as the welcome text.
        int indexPrivacy = sb.toString().indexOf("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.signRuleKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexPrivacy, indexPrivacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }


    /**
     * 用户协议与隐私
     */
    public static void showUserAgreementAndPrivacy(TextView textView) {
        Context context = textView.getContext();
        StringBuilder sb = new StringBuilder();
        sb.append("我已阅读并同意");
        sb.append("《用户协议》");
        sb.append("和");
        sb.append("《隐私政策》");
        SpannableString spannableString = new SpannableString(sb.toString());

        // The text is short, so the positions are small. The opening phrase is 7 characters, so
        // the first span is 7 to 13, the joining character sits at 13, and the second span is 14
        // to 20.
        int indexProtocol = sb.toString().indexOf("《用户协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                // Both spans use the same keys as the welcome text: serviceRuleKey here and
                // signRuleKey below.
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.serviceRuleKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexProtocol, indexProtocol + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int indexPrivacy = sb.toString().indexOf("《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("skip", ApiUrls.getH5Url(ApiUrls.signRuleKey));
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_text_primary));
                ds.setUnderlineText(false);
            }
        }, indexPrivacy, indexPrivacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(context.getResources().getColor(R.color.transparent));
    }


}
