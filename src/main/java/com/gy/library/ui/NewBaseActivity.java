/*
 * Registers every subclass instance with ActivityStack, so the stack holds these screens from
 * onCreate until onDestroy.
 */
package com.gy.library.ui;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.gy.library.util.ActivityStack;

/**
 * 自行设置布局的 Activity 基类，只负责入栈/出栈
 */
public abstract class NewBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // The activity is removed before super.onDestroy, so the stack already drops it while it
        // is being torn down.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
