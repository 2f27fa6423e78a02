package com.company.configmobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: waiting on work that other threads hand to the main looper, and reading screens. */
public final class Ui {

    /** Runs the main looper until the condition holds (background work such as Volley or AsyncTask posts to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Lets timers on the main looper run for this long. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the latest alert dialog with its positive button. */
    public static void yes() {
        ((android.app.AlertDialog) dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        EditText edit = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    /** Types the text key by key, as a keyboard does, so the field's input type filters it. */
    public static void keys(View root, int id, String text) {
        EditText edit = root.findViewById(id);
        edit.setText("");
        for (KeyEvent event : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) edit.dispatchKeyEvent(event);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hands the device's page to the callback of the WebView's last evaluateJavascript, as the WebView would. */
    public static void answer(WebView web, String page) {
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(page);
    }

    /** A device answer of the given length. */
    public static String page(int length) {
        return "x".repeat(length);
    }
}
