/*
 * Stand-in for the game's native engine (the .so that is not part of this source): the static
 * methods that the Java side calls, with no library behind them. Each call is kept, with what it
 * was handed, so that a run or a test can show what the engine was told.
 */
package com.Callalin.DunfightENGF1;

import android.os.Vibrator;

import java.io.FileDescriptor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NativeClass {
    private NativeClass() {
    }

    /** Every call in order, as "Name(arg, arg)". */
    public static final List<String> calls = new ArrayList<String>();

    public static Vibrator vibrator;
    public static SoundManager soundManager;
    public static BNVMediaPlayer mediaPlayer;
    public static ItarosActivity activity;
    public static long vfsLength = -1;

    private static synchronized void call(String name, Object... args) {
        String text = Arrays.toString(args);
        calls.add(name + "(" + text.substring(1, text.length() - 1) + ")");
    }

    /** The last call of the given method, or null. */
    public static synchronized String last(String name) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(name + "(")) {
                return calls.get(i);
            }
        }
        return null;
    }

    public static void OnVFSInitialize(FileDescriptor fd, long offset, long length) {
        vfsLength = length;
        call("OnVFSInitialize", offset, length);
    }

    public static void Init(Vibrator v) {
        vibrator = v;
        call("Init", v != null);
    }

    public static void InitSound(SoundManager s, BNVMediaPlayer m) {
        soundManager = s;
        mediaPlayer = m;
        call("InitSound", s != null, m != null);
    }

    public static void InitActivity(ItarosActivity a) {
        activity = a;
        call("InitActivity", a != null);
    }

    public static void OnNativeCheckPath(String filesDir, String apkPath) {
        call("OnNativeCheckPath", filesDir, apkPath);
    }

    public static void OnNativePause() {
        call("OnNativePause");
    }

    public static void Pause() {
        call("Pause");
    }

    public static void OnNativeResume() {
        call("OnNativeResume");
    }

    public static void Resume() {
        call("Resume");
    }

    public static void OnNativeDestroy() {
        call("OnNativeDestroy");
    }

    public static void OnNativeTouchPress(int count, int id, int x, int y) {
        call("OnNativeTouchPress", count, id, x, y);
    }

    public static void OnNativeTouchMove(int count, int id, int x, int y) {
        call("OnNativeTouchMove", count, id, x, y);
    }

    public static void OnNativeTouchRelease(int count, int id, int x, int y) {
        call("OnNativeTouchRelease", count, id, x, y);
    }

    public static void OnNativeBackKeyPress() {
        call("OnNativeBackKeyPress");
    }

    public static void OnNativeBackKeyRelease() {
        call("OnNativeBackKeyRelease");
    }

    public static void OnNativeMenuKeyPress() {
        call("OnNativeMenuKeyPress");
    }

    public static void OnNativeMenuKeyRelease() {
        call("OnNativeMenuKeyRelease");
    }

    public static void OnNativeBuyResult(int code, String message) {
        call("OnNativeBuyResult", code, message);
    }

    public static void OnNativeBuyResultWithReceipt(int code, int length, byte[] receipt) {
        call("OnNativeBuyResultWithReceipt", code, length);
    }

    public static void OnNativePunchUCResult(int code) {
        call("OnNativePunchUCResult", code);
    }

    public static void OnNativeSelectPay(int option) {
        call("OnNativeSelectPay", option);
    }

    public static void OnNativeKeyPadDone(byte[] text) {
        call("OnNativeKeyPadDone", new String(text, StandardCharsets.UTF_8));
    }

    public static void OnNativeSensorEventAccelerometer(float x, float y, float z) {
        call("OnNativeSensorEventAccelerometer", x, y, z);
    }

    public static void OnNativeSensorEventOrientation(float x, float y, float z) {
        call("OnNativeSensorEventOrientation", x, y, z);
    }
}
