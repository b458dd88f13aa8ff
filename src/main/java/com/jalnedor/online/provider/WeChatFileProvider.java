package com.jalnedor.online.provider;

import androidx.core.content.FileProvider;

/**
 * 微信分享FileProvider继承实现
 */

public class WeChatFileProvider extends FileProvider {
}
