/*
 * Subclass of the androidx FileProvider that adds no behaviour of its own.
 */
package com.jalnedor.online.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
