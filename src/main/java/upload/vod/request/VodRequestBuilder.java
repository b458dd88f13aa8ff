/*
 * Builds signed GET request URLs for the video service and the action parameter maps they carry. A
 * caller assembles a request from two maps: one from commonParams (key ID, token, nonce, request
 * ID) and one action map, such as refreshVideoParams, createImageUploadParams or
 * createVideoUploadParams. The caller then passes both maps to buildSignedUrl or
 * buildSignedUrlForDomain. Both builders go through signRequest, which merges the maps, signs the
 * query with HMAC-SHA1 using the secret, and appends the signature. joinTags and trimSeparator
 * turn a tag list into one comma-separated value.
 */
package upload.vod.request;

import android.text.TextUtils;

import upload.vod.sdk.core.client.listener.model.VideoInfo;

import com.aliyun.auth.common.AliyunVodHttpCommon;
import com.aliyun.auth.common.AliyunVodSignature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于创建视频上传请求
 */

public class VodRequestBuilder {

    /**
     * 根据区域创建cvs 视频上传请求
     *
     * @param zone 区域
     * @return URL 字符串
     */
    public static String buildSignedUrlForDomain(String zone, Map<String, String> commonParams,
                                                 Map<String, String> actionParams, String secret) {

        // The host comes from the zone; signing is the same as in buildSignedUrl.
        String url_host = AliyunVodHttpCommon.generateVodDomain(zone);
        return signRequest(url_host, "GET", commonParams, actionParams, secret);

    }

    /**
     * 根据域名创建cvs 视频上传请求
     *
     * @return URL 字符串
     */
    public static String buildSignedUrl(Map<String, String> commonParams,
                                        Map<String, String> actionParams, String accessKeySecret) {

        // The host is fixed here, so any region in the parameter maps does not change where the
        // request is sent.
        String url_host = "https://vod.cn-shanghai.aliyuncs.com/";

        return signRequest(url_host, "GET", commonParams, actionParams, accessKeySecret);

    }

    /**
     * 刷新上传地址
     *
     * @param videoId         视频ID
     */
    public static Map<String, String> refreshVideoParams(String videoId) {

        // 组装请求参数
        Map<String, String> actionParams = new HashMap<String, String>();
        // The map carries only the action and video ID; callers must still add commonParams and
        // sign it.
        actionParams.put("Action", "RefreshUploadVideo");
        actionParams.put("VideoId", videoId);

        return actionParams;
    }

    /**
     * 请求创建远程封面图片
     *
     * @param region 存储位置
     * @param appId 应用ID
     * @return 请求参数
     */

    public static Map<String, String> createImageUploadParams(VideoInfo videoInfo, String region, String appId) {

        // 组装请求参数
        Map<String, String> actionParams = new HashMap<String, String>();
        actionParams.put("Action", "CreateUploadImage");
        actionParams.put("ImageType", "cover");
        // Type and extension are fixed, so every request asks for a png cover whatever the source
        // image is.
        actionParams.put("ImageExt", "png");
        actionParams.put("Title", videoInfo.getTitle());
        // Tags become one comma-separated value, for example ["a","b"] gives "a,b"; a null or
        // empty list gives an empty string.
        actionParams.put("Tags", joinTags(videoInfo.getTags()));

        actionParams.put("CateId", String.valueOf(videoInfo.getCateId()));

        actionParams.put("Description", videoInfo.getDescription());

        actionParams.put("StorageLocation", region);
        actionParams.put("UserData", videoInfo.getUserData());
        actionParams.put("AppId", appId);

        return actionParams;
    }

    /**
     * @param videoInfo
     * @param region 存储位置
     * @return 请求参数
     */
    public static Map<String, String> createVideoUploadParams(VideoInfo videoInfo,
                                                              boolean coverUpdated, String templateGroupId, String region, String cvsId, String appId) {

        // 组装请求参数
        Map<String, String> actionParams = new HashMap<String, String>();
        actionParams.put("Action", "CreateUploadVideo");
        actionParams.put("Title", videoInfo.getTitle());
        actionParams.put("FileName", videoInfo.getFileName());
        actionParams.put("FileSize", videoInfo.getFileSize());
        actionParams.put("Description", videoInfo.getDescription());
        actionParams.put("CoverURL", videoInfo.getCoverUrl());
        actionParams.put("CateId", String.valueOf(videoInfo.getCateId()));
        actionParams.put("Tags", joinTags(videoInfo.getTags()));
        actionParams.put("StorageLocation", region);
        actionParams.put("UserData", videoInfo.getUserData());
        // Transcode mode is set only without a template group: for example, an empty
        // templateGroupId with coverUpdated true sends FastTranscode, while a non-empty one sends
        // only TemplateGroupId.
        if (TextUtils.isEmpty(templateGroupId)) {
            if (coverUpdated) {
                actionParams.put("TranscodeMode", "FastTranscode");
            } else {
                actionParams.put("TranscodeMode", "NoTranscode");
            }
        } else {
            actionParams.put("TemplateGroupId", templateGroupId);
        }

        // Both values are put without a check, so null inputs become null map entries.
        actionParams.put("WorkflowId", cvsId);
        actionParams.put("AppId", appId);

        return actionParams;
    }

    /**
     * 公共参数
     *
     * @param traceId 作为RequestId传入
     * @return Map<String, String>
     */

    public static Map<String, String> commonParams(String accessKeyId, String securityToken,
                                                   String traceId) {

        // 组装系统参数
        Map<String, String> parasMap = new HashMap<String, String>();
        parasMap.put("Format", "json");
        parasMap.put("Version", "2017-03-21");
        parasMap.put("AccessKeyId", accessKeyId);
        parasMap.put("SignatureMethod", "HMAC-SHA1");
        parasMap.put("SignatureVersion", "1.0");
        // A fresh random nonce is generated on every call, so maps from separate calls differ even
        // for the same key and trace ID.
        parasMap.put("SignatureNonce", AliyunVodHttpCommon.generateRandom());
        parasMap.put("RequestId", traceId);

        // SecurityToken is added only when non-empty, so requests made with long-term keys carry
        // no such entry.
        if (securityToken != null && securityToken.length() > 0) {
            parasMap.put("SecurityToken", securityToken);
        }
        return parasMap;

    }

    /**
     * Each tag is prefixed with a comma, then the leading comma is trimmed: ["a","b"] becomes
     * ",a,b" and then "a,b".
     */
    private static String joinTags(List<String> tags) {
        String tag = "";

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                tag += ("," + tags.get(i).toString());
            }
            return trimSeparator(tag, ',');
        } else {
            return tag;
        }
    }

    /**
     * The string to sign is the method, the encoded "/", and the encoded query, joined by "&"; the
     * HMAC-SHA1 key is the secret.
     */
    private static String signRequest(String url, String method, Map<String, String> commonParams,
                                      Map<String, String> actionParams, String accessKeySecret) {

        // 组装系统参数
        Map<String, String> parasMap = AliyunVodSignature.getAllParams(commonParams, actionParams);

        // 获取规范化的请求字符串
        String queryString = AliyunVodSignature.getCQS(parasMap);

        // 获取待签名字符串
        String stringToSign = method + "&" + AliyunVodSignature.percentEncode("/") + "&"
                + AliyunVodSignature.percentEncode(queryString);

        // 获取签名
        String signature = AliyunVodSignature.hmacSHA1Signature(accessKeySecret, stringToSign);
        System.out.print("Signature = " + signature);

        // The signature is appended after the signed query, so it is not itself part of the signed
        // string; both its name and value are percent-encoded.
        String signedUrl = url + "?" + queryString + "&"
                + AliyunVodSignature.percentEncode("Signature") + "="
                + AliyunVodSignature.percentEncode(signature);

        return signedUrl;
    }

    /**
     * Each pass strips at most one separator from each end: ",,a," becomes ",a" after the first
     * pass and "a" after the second.
     */
    public static String trimSeparator(String origin, char seprator) {

        // 反复去掉首尾的分隔符，直到首尾都不是分隔符
        do {
            int leftIndex = origin.indexOf(seprator);
            int lastIndex = origin.lastIndexOf(seprator);

            origin = origin.substring(leftIndex == 0 ? 1 : 0,
                    (lastIndex + 1 == origin.length() ? lastIndex : origin.length()));
            leftIndex = origin.indexOf(seprator);
            lastIndex = origin.lastIndexOf(seprator);
            // The loop exits only when neither the first nor the last character is the separator.
            if (leftIndex != 0 && lastIndex + 1 != origin.length()) {
                break;
            }
        } while (true);

        return origin;
    }
}
