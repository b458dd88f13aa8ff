/*
 * Constants describing this SDK build; DEBUG_ENABLED is parsed from the literal "true", so it is
 * always true in this build.
 */
package upload.sdkinfo;

public final class SdkInfo {
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
    public static final int PROTOCOL_VERSION = 1;
    public static final String RELEASE_CHANNEL = "";
    public static final String SDK_NAME = "com.alibaba.sdk.android.cvs_upload_android_sdk";
    public static final String SDK_VERSION = "1.6.2";
}
