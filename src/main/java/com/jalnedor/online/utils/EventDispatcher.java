/*
 * Static registry that routes events to listeners by runtime type: dispatchAction and
 * dispatchResult call only the listeners that are instances of the given class, and
 * broadcastAction calls every action listener. Listeners stay registered, and so stay referenced,
 * until they are removed.
 */
package com.jalnedor.online.utils;

import com.jalnedor.online.network.ValueCallback;
import com.jalnedor.online.network.VoidCallback;

import java.util.HashSet;
import java.util.Set;

public class EventDispatcher {

    private static Set<VoidCallback> actionListeners = new HashSet<>();

    private static Set<ValueCallback> resultListeners = new HashSet<>();

    public static void dispatchAction(Class<? extends VoidCallback> clazz) {
        for (VoidCallback listener : actionListeners) {
            // isInstance also matches subclasses and implementors of clazz, so passing
            // VoidCallback itself reaches every action listener, as broadcastAction does.
            if (clazz.isInstance(listener)) {
                listener.onDone();
            }
        }
    }

    public static void dispatchResult(Class<? extends ValueCallback> clazz, Object arg) {
        for (ValueCallback listener : resultListeners) {
            if (clazz.isInstance(listener)) {
                listener.invoke(arg);
            }
        }
    }

    public static void broadcastAction(){
        for (VoidCallback listener:actionListeners){
            listener.onDone();
        }
    }

    /**
     * 添加监听者
     */
    public static boolean addActionListener(VoidCallback listener) {
        // Returns false when an equal listener is already registered, since the set keeps one
        // entry per equal object.
        return actionListeners.add(listener);
    }

    public static boolean addResultListener(ValueCallback listener) {
        return resultListeners.add(listener);
    }


    /**
     * 移除监听者
     */
    public static boolean removeActionListener(VoidCallback listener) {
        return actionListeners.remove(listener);
    }

    public static boolean removeResultListener(ValueCallback listener) {
        return resultListeners.remove(listener);
    }

}
