package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener: told when compression starts, and given the
 * compressed file or the error.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
