/*
 * Starts the app in Robolectric, its host, with the account server stand-in on a free port of this
 * machine: launches the launcher activity that the manifest names, answers the first-start privacy
 * consent, runs a device search, signs in to the demo account, and writes what the screen shows (its
 * visible texts and a PNG) under target/app/. Run it with the README's start command.
 */
package com.company.configmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.company.accountserver.AccountServer;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The Robolectric runner supplies a simulated Android framework on the JVM, and NATIVE graphics
 * mode makes View.draw paint real pixels into the Bitmap that write saves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick any free port, and port() reports which one it chose.
        AccountServer server = AccountServer.start(0, Paths.get("stubs/accountserver.txt"));
        // This is set before any activity is built, so code that reads this property while the app
        // starts already sees the chosen port.
        System.setProperty("configmobile.domain", "http://127.0.0.1:" + server.port());
        // The launcher comes from the manifest instead of a hard-coded class, so launch is null if
        // the package declares no launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.company.configmobile");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so the layout exists before
        // findViewById is used.
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // Robolectric records an activity that main starts instead of running it, and null here
        // means main started none, so the consent step is skipped.
        Intent consent = shadowOf(main).getNextStartedActivity();
        if (consent != null) {
            // The recorded intent is built by hand, because Robolectric never launches the started
            // activity itself.
            Activity policy = Robolectric.buildActivity(Class.forName(consent.getComponent().getClassName()).asSubclass(Activity.class), consent).setup().get();
            write(policy, "1-privacy");
            policy.findViewById(R.id.agree).performClick();
            policy.findViewById(R.id.confirm).performClick();
            // Hands the policy's result code and intent back to main as onActivityResult for the
            // recorded consent intent.
            shadowOf(main).receiveResult(consent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        }
        main.findViewById(R.id.device_search_button).performClick();
        // Advances the main looper's clock five seconds, which runs posts that are due within that
        // window, such as delayed search updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        write(main, "2-main");
        main.findViewById(R.id.LN_account).performClick();
        // The sign-in dialog opened by the account button is the most recently shown dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextInputLayout) login.findViewById(R.id.tv_account_user)).getEditText().setText("demo");
        ((TextInputLayout) login.findViewById(R.id.tv_account_pass)).getEditText().setText("demo123");
        login.findViewById(R.id.btn_account_login).performClick();
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().findViewById(R.id.tv_account_star) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        write(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3-account");
        server.stop();
    }

    private static void write(Activity activity, String name) throws IOException {
        write(activity.getWindow().getDecorView(), name);
    }

    private static void write(View root, String name) throws IOException {
        Path dir = Paths.get("target", "app");
        Files.createDirectories(dir);
        // EXACTLY specs force a 480x800 px layout, so each capture has the same size as the bitmap
        // whatever the simulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(dir.resolve(name + ".png").toFile())) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        Files.write(dir.resolve(name + ".txt"), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("== " + name + " ==\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children, even children that are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts extend TextView, so their labels and typed text are listed too,
        // while empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order: a TextView "A" followed by a group
            // holding "B" gives "A\nB\n".
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
