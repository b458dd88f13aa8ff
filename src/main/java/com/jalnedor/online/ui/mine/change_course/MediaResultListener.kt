/*
 * Uploads media chosen in the picture picker through MediaUploader under the given tag, with the
 * activity's loading dialog shown while it runs. When the upload finishes it either toasts the
 * exception's message or passes the returned paths to the callback.
 */
package com.jalnedor.online.ui.mine.change_course

import com.gy.library.ui.BaseActivity
import com.gy.library.util.ToastUtil
import com.jalnedor.online.network.ValueCallback
import com.jalnedor.online.utils.MediaUploader
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.lang.ref.WeakReference

class MediaResultListener(
    weakReference: WeakReference<BaseActivity>,
    private val tag: String?,
    val callback: ValueCallback?
) :
    OnResultCallbackListener<LocalMedia> {

    /**
     * The activity is taken from the weak reference once, at construction, and every later call
     * uses this captured value.
     */
    val activity = weakReference.get()

    override fun onResult(medias: ArrayList<LocalMedia>?) {
        activity?.showLoadingDialog()
        MediaUploader.getInstance().uploadMedia(
            medias, tag
        ) { result ->
            activity?.dismissLoadingDialog()
            // The upload result is either an Exception or, failing that, cast to the list of
            // uploaded paths.
            if (result is Exception) {
                ToastUtil.showLongToast(this.activity, (result as Exception).message)
            } else {
                val paths = result as List<String>
                callback?.invoke(paths)
            }
        }
    }

    override fun onCancel() {
        activity?.dismissLoadingDialog()
    }
}
