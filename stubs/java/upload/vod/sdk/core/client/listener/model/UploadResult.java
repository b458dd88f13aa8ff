package upload.vod.sdk.core.client.listener.model;

/**
 * Stand-in for the VOD upload SDK's UploadResult, which the unused upload.listener package names as a
 * type only.
 */
public class UploadResult {
}
