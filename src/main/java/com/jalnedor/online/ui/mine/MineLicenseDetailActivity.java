/*
 * Shows one certificate image on a black screen and lets the user save it. start puts the URL in
 * an extra and parseIntent reads it back. initListeners then loads the image and wires the save
 * button, which passes the bitmap shown at that moment to ImageSaver.
 */
package com.jalnedor.online.ui.mine;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gy.library.ui.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.ImageLoader2;
import com.jalnedor.online.utils.ImageSaver;

/**
 * 结业证书图片详情
 */
public class MineLicenseDetailActivity extends BaseActivity {

    private static final String IMAGE_URL_KEY = "image_url";

    private ImageView imageView;
    private View savePicButton;
    private String imageUrl;

    public static void start(Context context, String imageUrl) {
        Intent starter = new Intent(context, MineLicenseDetailActivity.class);
        // Starting an activity from an Application context, outside any activity, requires
        // FLAG_ACTIVITY_NEW_TASK; from an Activity context the flag is left off.
        if (context instanceof Application) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.putExtra(IMAGE_URL_KEY, imageUrl);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_license_detail;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.black)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Null when the activity was started without the extra.
        imageUrl = intent.getStringExtra(IMAGE_URL_KEY);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // White back icon and title over black, to match the black status bar set in
        // initImmersionBar.
        rootView.setBackImg(R.drawable.icon_back_white);
        rootView.setTitleColor(context.getResources().getColor(R.color.white));
        setTitleText("结业证书");
        rootView.setTitleBarBackgroundColor(context.getResources().getColor(R.color.black));
        rootView.setBackgroundColor(context.getResources().getColor(R.color.black));


        imageView = findViewById(R.id.iv_image);
        ImageLoader2.loadUrlPlaceholder(context, imageView, imageUrl);
        savePicButton = findViewById(R.id.btn_save_pic);
        savePicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the view to hold a BitmapDrawable, meaning the loader has finished; the
                // bitmap is read from the view at tap time rather than kept from loading.
                ImageSaver.saveBitmap(MineLicenseDetailActivity.this, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
