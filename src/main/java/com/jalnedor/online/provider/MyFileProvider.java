package com.jalnedor.online.provider;

import androidx.core.content.FileProvider;

/**
 * FileProvider继承实现
 */

public class MyFileProvider extends FileProvider {
}
