/*
 * Stand-in for the AndroidAutowire library (not served by a registry): fills each field marked
 * with @AndroidView with the view of that id, found under the activity's window or the given root
 * view. The fields of the object's class and of its superclasses up to and including baseClass
 * are filled; a view that the layout lacks leaves its field null.
 */
package com.cardinalsolutions.android.arch.autowire;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public class AndroidAutowire {

    private static final String TAG = "AndroidAutowire";

    public static void autowire(Activity activity, Class<?> baseClass) {
        bind(activity, baseClass, activity.getWindow().getDecorView());
    }

    public static void autowireView(View view, Class<?> baseClass, Context context) {
        bind(view, baseClass, view);
    }

    public static void autowireFragment(Object target, Class<?> baseClass, View contentView, Context context) {
        bind(target, baseClass, contentView);
    }

    private static void bind(Object target, Class<?> baseClass, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AndroidView annotation = field.getAnnotation(AndroidView.class);
                if (annotation == null) {
                    continue;
                }
                View view = root.findViewById(annotation.value());
                if (view == null) {
                    Log.w(TAG, "no view for " + c.getSimpleName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (c == baseClass) {
                break;
            }
        }
    }
}
