package upload.vod.sdk.core.client.listener.session;

/**
 * Stand-in for the VOD upload SDK's UploadSession, which the unused upload.listener package names as a
 * type only.
 */
public class UploadSession {
}
