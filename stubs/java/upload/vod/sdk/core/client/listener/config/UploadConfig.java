package upload.vod.sdk.core.client.listener.config;

/**
 * Stand-in for the VOD upload SDK's UploadConfig, which the unused upload.listener package names as a
 * type only.
 */
public class UploadConfig {
}
