package com.braletor.unityCall;

import android.app.Activity;
import android.content.Intent;

import com.braletor.main.AppStartRunner;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game's scripts: starts the app to the game's activity as AppStartRunner does (with
 * its options; -Dagree=yes to pass the agreement), then calls the UnityCallImpl methods that
 * -Dcalls names, in order, as "name|arg|arg;name|arg" (each argument read as the parameter's type:
 * int, long, double, boolean or String; of overloads of that arity, the first whose arguments read
 * with the fewest strings). After each call it runs the app for 2 s and prints what the call
 * returns, the toast and the activity that it starts and the screen; UnityPlayer prints what the
 * app sends back to the game (UnitySendMessage); a permission request is answered as -Dgrant says.
 * At the end the app runs 5 s more. The step "login|qq" (or wx) signs in through the chooser as
 * -Dlogin does.
 * mvn -q -o test -Dtest=UnityRunner -Dsurefire.failIfNoSpecifiedTests=false -Dagree=yes -Dcalls="fetchRewardAd|lvl_1;showRewardAd|lvl_1"
 */
public class UnityRunner extends AppStartRunner {

    @Override
    protected void game(Activity activity) throws Exception {
        UnityCallImpl unityCall = UnityCallImpl.getInstance(activity);
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            String[] parts = call.trim().split("\\|", -1);
            if ("login".equals(parts[0])) {
                login(activity, parts[1]);
                continue;
            }
            List<Object> args = new ArrayList<>();
            Method method = method(parts, args);
            System.out.println("  call " + call.trim());
            Object result = method.invoke(unityCall, args.toArray());
            if (method.getReturnType() != void.class) {
                System.out.println("  returns " + result);
            }
            idle(Duration.ofSeconds(2));
            if (ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast() != toast) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("  toast \"" + toast + "\"");
            }
            answerPermissions(activity);
            Intent started;
            while ((started = nextStarted(activity)) != null) {
                System.out.println("  starts " + started);
            }
            print(activity, showingDialog());
        }
        idle(Duration.ofSeconds(5));
    }

    /** The UnityCallImpl method that the call names; its arguments, read, go in args. */
    private static Method method(String[] parts, List<Object> args) {
        Method best = null;
        int fewest = Integer.MAX_VALUE;
        for (Method method : UnityCallImpl.class.getMethods()) {
            if (!method.getName().equals(parts[0]) || method.getParameterCount() != parts.length - 1) {
                continue;
            }
            List<Object> read = new ArrayList<>();
            int strings = 0;
            for (Class<?> type : method.getParameterTypes()) {
                Object value = read(type, parts[read.size() + 1]);
                if (value == null) {
                    break;
                }
                strings += type == String.class ? 1 : 0;
                read.add(value);
            }
            if (read.size() == parts.length - 1 && strings < fewest) {
                best = method;
                fewest = strings;
                args.clear();
                args.addAll(read);
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("no UnityCallImpl method " + parts[0] + " with "
                    + (parts.length - 1) + " arguments of those types");
        }
        return best;
    }

    private static Object read(Class<?> type, String text) {
        try {
            if (type == int.class) {
                return Integer.valueOf(text);
            } else if (type == long.class) {
                return Long.valueOf(text);
            } else if (type == double.class) {
                return Double.valueOf(text);
            } else if (type == boolean.class) {
                return "true".equals(text) || "false".equals(text) ? Boolean.valueOf(text) : null;
            }
            return type == String.class ? text : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
