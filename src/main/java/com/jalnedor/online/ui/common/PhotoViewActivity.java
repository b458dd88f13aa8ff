/*
 * A full-screen image viewer with no title bar: start puts the address in the intent, parseIntent
 * reads it back, and setView loads it into iv_photo on a black background.
 */
package com.jalnedor.online.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.gy.library.ui.BaseActivity;
import com.jalnedor.online.R;
import com.jalnedor.online.utils.ImageLoader2;

/**
 * 查看大图，点击图片关闭
 */
public class PhotoViewActivity extends BaseActivity {
    private static final String EXTRA_URL = "url";

    private String url;

    /**
     * @param url 图片地址或本地路径
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // Starting an activity from a context that is not an activity, such as a service or the
        // application, requires a new task; when started from an activity, the viewer joins the
        // current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        url = intent.getStringExtra(EXTRA_URL);
    }

    @Override
    public void setView() {
        super.setView();
        hideTitleBar();
        // Black behind the image, so letterboxed space around a picture of any shape looks
        // uniform.
        rootView.setBackgroundColor(Color.BLACK);
        ImageView photoView = findViewById(R.id.iv_photo);
        ImageLoader2.loadUrlDefault(context, photoView, url);
        // Tapping the image closes the viewer at once, with no confirmation.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
