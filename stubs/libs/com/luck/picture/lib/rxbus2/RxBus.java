// Stand-in for PictureSelector 2.2.x's rxbus2 RxBus (not served by any registry): only the members the app calls.
package com.luck.picture.lib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A small event bus: post calls every registered @Subscribe method whose parameter takes the event. */
public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void register(Object subscriber) {
        if (!isRegistered(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                Class<?>[] params = method.getParameterTypes();
                if (subscribe == null || params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                if (subscribe.threadMode() == ThreadMode.MAIN && !onMain) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRegistered(subscriber)) {
                                invoke(method, subscriber, event);
                            }
                        }
                    });
                } else {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
