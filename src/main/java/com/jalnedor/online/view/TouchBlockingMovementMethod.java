/*
 * Provides one shared LinkMovementMethod that drops ACTION_MOVE events while the static
 * movementEnabled flag is false, so a drag over the text does nothing while other touch events
 * still go to link handling. The flag is static, so changing it affects every TextView using this
 * method at once.
 */
package com.jalnedor.online.view;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that swallows move events unless movementEnabled is set.
 */
public class TouchBlockingMovementMethod extends LinkMovementMethod {

    private static TouchBlockingMovementMethod instance;
    /**
     * Starts as false, so move events are blocked until some code sets this to true.
     */
    public static boolean movementEnabled;

    private static Object noCopySpan = new NoCopySpan.Concrete();

    /**
     * Lazily creates the shared instance; the check is not synchronized.
     */
    public static MovementMethod getInstance(){
        if(instance==null){
            instance = new TouchBlockingMovementMethod();
        }

        return instance;
    }



    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if(event.getAction()== MotionEvent.ACTION_MOVE&&!movementEnabled){
            // Returning true marks the move as handled, so LinkMovementMethod never sees it; down
            // and up events still reach the superclass.
            return  true;
        }

        return  super.onTouchEvent(widget,buffer,event);
    }
}
