package com.lorvelix.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvelix.campus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogSmokeTmpTest {
    @Test
    public void all() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(com.lorvelix.ui.fragment.TabTestBase.Host.class).setup().get();
        for (Method m : DialogUtils.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(m.getModifiers()) || !Modifier.isStatic(m.getModifiers())) continue;
            if (!Dialog.class.isAssignableFrom(m.getReturnType())) continue;
            Class<?>[] ps = m.getParameterTypes();
            Object[] args = new Object[ps.length];
            for (int i = 0; i < ps.length; i++) {
                Class<?> p = ps[i];
                if (Context.class.isAssignableFrom(p) || p.isInstance(a)) args[i] = a;
                else if (p == int.class) args[i] = R.string.ok;
                else if (p == long.class) args[i] = 1L;
                else if (p == float.class) args[i] = 1f;
                else if (p == boolean.class) args[i] = false;
                else if (p == String.class) args[i] = "x";
                else if (p == String[].class) args[i] = new String[]{"a", "b"};
                else if (p == List.class || p == ArrayList.class) args[i] = new ArrayList<>(Arrays.asList("a", "b"));
                else args[i] = null;
            }
            try {
                Dialog d = (Dialog) m.invoke(null, args);
                if (d != null) { d.show(); d.dismiss(); }
                System.out.println("SMOKE OK " + m.getName() + Arrays.toString(ps));
            } catch (Throwable t) {
                Throwable c = t.getCause() != null ? t.getCause() : t;
                StackTraceElement at = null;
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.lorvelix")) { at = e; break; }
                System.out.println("SMOKE FAIL " + m.getName() + Arrays.toString(ps) + " " + c + " @ " + at);
            }
        }
    }
}
