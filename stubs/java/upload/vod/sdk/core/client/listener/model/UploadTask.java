package upload.vod.sdk.core.client.listener.model;

/**
 * Stand-in for the VOD upload SDK's UploadTask, which the unused upload.listener package names as a
 * type only.
 */
public class UploadTask {
}
