/*
 * Starts image picking or camera capture for an activity once the needed permissions are granted.
 * Each public entry point wraps the activity in a WeakReference and hands PermissionUtils a
 * private PermissionListener subclass. That listener's accept() builds a PictureSelector request
 * and passes the caller's OnResultCallbackListener to forResult, so selected or captured media go
 * straight back to the caller. Gallery paths ask only for WRITE_EXTERNAL_STORAGE, while camera
 * paths also ask for CAMERA. The crop variants add ImageCropEngine, and only the gallery variants
 * set the Glide image engine and the minimum-size filters.
 */
package com.jalnedor.online.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import com.jalnedor.online.utils.permission.PermissionListener
import com.jalnedor.online.utils.permission.PermissionUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.lang.ref.WeakReference

class PictureHelper {
    companion object {
        @JvmStatic
        fun pickImages(activity: Activity, maxSelectNum: Int, callBack: OnResultCallbackListener<LocalMedia>) {
            // At this point the parameter still holds the activity, so get() returns it here. The
            // listener keeps only the weak reference, so a pending permission callback does not
            // hold the activity strongly.
            val weakReference = WeakReference(activity)
            PermissionUtils.requestPermissions(weakReference.get(),
                GalleryLimitListener(weakReference, maxSelectNum, callBack),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

        @JvmStatic
        fun pickSingleImage(activity: Activity, callBack: OnResultCallbackListener<LocalMedia>) {
            // Reuses the multi-select gallery path with a limit of 1. Unlike pickCroppedImage, it
            // sets no crop engine.
            pickImages(activity, 1, callBack)
        }

        @JvmStatic
        fun pickCroppedImage(activity: Activity, callBack: OnResultCallbackListener<LocalMedia>) {
            val weakReference = WeakReference(activity)
            PermissionUtils.requestPermissions(weakReference.get(), GalleryCropListener(weakReference,callBack),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        @JvmStatic
        fun takePhoto(activity: Activity,callBack: OnResultCallbackListener<LocalMedia>){
            val weakReference = WeakReference(activity)
            PermissionUtils.requestPermissions(weakReference.get(), CameraListener(weakReference,callBack),
                Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        @JvmStatic
        fun takePhotoWithCrop(activity: Activity, callBack: OnResultCallbackListener<LocalMedia>) {
            val weakReference = WeakReference(activity)
            PermissionUtils.requestPermissions(weakReference.get(),CameraCropListener(weakReference,callBack),
                Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        /**
         * Holds the selection limit until accept() runs. The limit then reaches setMaxSelectNum
         * unchanged, so pickImages(activity, 5, cb) allows up to five images.
         */
        private class GalleryLimitListener(private val activityRef:WeakReference<Activity>,private val maxSelectNum:Int,private val callback:OnResultCallbackListener<LocalMedia>):PermissionListener(){
            override fun accept() {
                // Runs the base listener behaviour before opening the picker.
                super.accept()
                // get() returns null if the activity has been collected since the request. The
                // nullable cast then passes that null to PictureSelector.create instead of failing
                // here.
                PictureSelector.create(activityRef.get() as Context?)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(UriToFileEngine.getInstance())
                    .isDisplayCamera(false)
                    .isOriginalSkipCompress(true)
                    .setFilterMinFileSize(200L)
                    .setSelectMinFileSize(200L)
                    .setMaxSelectNum(maxSelectNum)
                    .forResult(callback)
            }
        }

        /**
         * Same gallery setup as GalleryLimitListener, but with a crop engine and the limit fixed
         * at 1.
         */
        private class GalleryCropListener(private val activityRef:WeakReference<Activity>,private val callback:OnResultCallbackListener<LocalMedia>):PermissionListener(){
            override fun accept() {
                super.accept()
                PictureSelector.create(activityRef.get() as Context?)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(UriToFileEngine.getInstance())
                    .setCropEngine(ImageCropEngine.getInstance())
                    .isDisplayCamera(false)
                    .isOriginalSkipCompress(true)
                    .setFilterMinFileSize(200L)
                    .setSelectMinFileSize(200L)
                    .setMaxSelectNum(1)
                    .forResult(callback)
            }
        }

        /**
         * Opens the camera for images without an image engine, size filters or a selection limit.
         * Only the sandbox file engine and the skip-compress flag are set.
         */
        private class CameraListener(private val activityRef:WeakReference<Activity>,private val callback:OnResultCallbackListener<LocalMedia>):PermissionListener(){
            override fun accept() {
                super.accept()
                PictureSelector.create(activityRef.get() as Context?)
                    .openCamera(SelectMimeType.ofImage())
                    .setSandboxFileEngine(UriToFileEngine.getInstance())
                    .isOriginalSkipCompress(true)
                    .forResult(callback)
            }
        }

        /**
         * Like CameraListener, but adds the crop engine so the captured photo goes through
         * cropping before the callback.
         */
        private class CameraCropListener(private val activityRef:WeakReference<Activity>,private val callback:OnResultCallbackListener<LocalMedia>):PermissionListener(){
            override fun accept() {
                super.accept()
                PictureSelector.create(activityRef.get() as Context?)
                    .openCamera(SelectMimeType.ofImage())
                    .setCropEngine(ImageCropEngine.getInstance())
                    .setSandboxFileEngine(UriToFileEngine.getInstance())
                    .isOriginalSkipCompress(true)
                    .forResult(callback)
            }
        }
    }
}
