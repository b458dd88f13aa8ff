/*
 * Shows a bottom-anchored dialog where the user draws a signature, saves it as a PNG file and
 * hands that file's absolute path to a confirm listener. onCreate inflates the layout, binds the
 * views, creates the empty target file and wires the three buttons; onStart then sizes and
 * positions the window. Confirm tries to save the drawing: on success it dismisses and reports the
 * path, otherwise it shows a toast and stays open. Clear wipes the drawing and close dismisses
 * without reporting anything.
 */
package com.jalnedor.online.ui.mine.sign_form

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.gy.library.util.Md5Util
import com.gy.library.util.ToastUtil
import com.gy.library.widget.SignatureView
import com.jalnedor.online.R
import java.io.File

class SignatureDialog(private val context: Context) : Dialog(context, R.style.bottomDialog) , View.OnClickListener{
    private lateinit var mSignatureView: SignatureView
    private lateinit var  mBtnConfirm:TextView
    private lateinit var mBtnClear:TextView
    private lateinit var mIvClose:ImageView
    /**
     * Receives the absolute path of the saved PNG; it is called only after a successful save.
     */
    private var onConfirmListener: ((String) -> Unit)? = null

    /**
     * Set once per dialog instance, during onCreate, by createImageFile; reading it earlier throws
     * because it is lateinit.
     */
    private lateinit var mFilePath:String

    /**
     * Builds <app external Pictures dir>/signature/<hash>.png, creating the directory tree and an
     * empty file that saveSignature later fills.
     */
    private fun createImageFile(){
        val storageDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + File.separator + "signature")
        if (!storageDir.exists()){
            storageDir.mkdirs()
        }
        // The name is the MD5 hex of the current time in milliseconds, so dialogs created in
        // different milliseconds write to different files.
        val imageFile =  File(storageDir, Md5Util.md5Hex(System.currentTimeMillis().toString()) + ".png")
        if (!imageFile.exists()){
            imageFile.delete()
        }
        // createNewFile returns false without failing when the file already exists, but throws
        // IOException if it cannot be created.
        imageFile.createNewFile()
        mFilePath = imageFile.absolutePath
    }

    private fun bindViews(contentView: View){
        mSignatureView = contentView.findViewById(R.id.signature_view)
        mBtnConfirm = contentView.findViewById(R.id.btn_confirm)
        mBtnClear = contentView.findViewById(R.id.btn_clear)
        mIvClose = contentView.findViewById(R.id.iv_close)
        // Creating the file here gives mFilePath a value before any click can reach saveSignature.
        createImageFile()
    }

    /**
     * Returns whatever SignatureView.saveToFile reports, and false while the views are still
     * unbound.
     */
    private fun saveSignature():Boolean{
        if (::mSignatureView.isInitialized) {
            return mSignatureView.saveToFile(mFilePath)
        }
        return false
    }

    private fun setListeners(){
        mIvClose.setOnClickListener(this)
        mBtnConfirm.setOnClickListener(this)
        mBtnClear.setOnClickListener(this)
    }

    fun clearSignature() {
        if (::mSignatureView.isInitialized) {
            mSignatureView.clear()
        }
    }

    fun setOnConfirmListener(listener: ((String) -> Unit)?) {
        this.onConfirmListener = listener
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_close){
            dismiss()
        }else if (v.id == R.id.btn_clear){
            clearSignature()
        }else if (v.id == R.id.btn_confirm){
            if (saveSignature()){
                // Dismissing first means the listener runs with the dialog already closed.
                dismiss()
                onConfirmListener?.invoke(mFilePath)
            }else{
                ToastUtil.showShortToast(context,"请签字")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With both cancel paths off, the back key and outside taps do nothing, so only the close
        // button or a successful confirm closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_signature_dialog, null)
        bindViews(contentView)
        setListeners()
        setContentView(contentView)
    }

    /**
     * Window settings are applied here, once the content exists: full width and content height at
     * the bottom, on a transparent background with no decor padding so the layout spans edge to
     * edge.
     */
    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.BottomDialog_Animation)
            decorView.setPadding(0, 0, 0, 0)
        }
    }

}
