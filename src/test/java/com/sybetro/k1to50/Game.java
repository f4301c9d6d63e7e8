/*
 * Robolectric shadow of k1to50 that replaces each native* method with a recorder. Whatever the
 * activity hands to the game is kept in s_heard as its type code followed by its arguments,
 * separated by spaces. start resets that list and the static manager fields before building the
 * activity, so tests do not see one another's state, and keeps the controller for lifecycle calls.
 * idle runs the main looper's queued work.
 */
package com.sybetro.k1to50;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

// 네이티브 게임 대신: k1to50을 시작하고, native* 로 게임에 전해진 것을 "타입 인자..." 문자열로 기록한다.
@Implements(k1to50.class)
public class Game extends ShadowActivity {

    public static final List<String> s_heard = new ArrayList<String>();
    public static ActivityController<k1to50> s_controller;

    public static k1to50 start() {
        s_heard.clear();
        // The ad and Kakao singletons are cleared so each started activity makes fresh ones.
        ReflectionHelpers.setStaticField(k1to50.class, "s_pAdManager", null);
        ReflectionHelpers.setStaticField(KakaoManager.class, "s_pKakao", null);
        k1to50.s_strGCMID = "";
        // setup runs the activity through create and resume, so it is on top when start returns.
        s_controller = Robolectric.buildActivity(k1to50.class).setup();
        return s_controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void hear(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            // The space is skipped only while the builder is empty, so an empty string argument
            // still leaves its separator, as in "24 ", and null prints as null.
            sb.append(sb.length() == 0 ? "" : " ").append(arg);
        }
        s_heard.add(sb.toString());
    }

    @Implementation
    protected static void nativeArg0(int typefunc) {
        hear(typefunc);
    }

    @Implementation
    protected static void nativeArgInt1(int typefunc, int arg) {
        hear(typefunc, arg);
    }

    @Implementation
    protected static void nativeArgChar1(int typefunc, String arg) {
        hear(typefunc, arg);
    }

    @Implementation
    protected static void nativeArgChar3(int typefunc, String arg1, String arg2, String arg3) {
        hear(typefunc, arg1, arg2, arg3);
    }

    @Implementation
    protected static void nativeArgInt2Int64Char2(int typefunc, int arg, int arg2, long arg3, String arg4, String arg5) {
        hear(typefunc, arg, arg2, arg3, arg4, arg5);
    }
}
