package com.sydevan.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.base.core.shared.common.classes.AppPreferences;

/**
 * Starts the app as a launcher would on a new install: the backend stand-in on 127.0.0.1, then the
 * launcher activity, following the activities it opens. Prints the visible texts of the screen
 * reached (on a first run the location permission screen, which it skips as a user would, then
 * home) and the number of toasts shown, and writes a screenshot to target/screenshots/start.png.
 * Run with `mvn -q -Dtest=StartApp test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WithBackend {

    @Test
    public void start() throws Exception {
        // A new install has no session.
        AppPreferences.getInstance().setAccessToken("");
        AppPreferences.getInstance().setRefreshToken("");
        Activity activity = launchApp();
        System.out.println("Launched " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        View skip = activity.findViewById(com.ksa.hardeesburger.fastfood.R.id.btn_skip);
        if (skip != null && skip.isShown()) {
            System.out.println("Skip location:");
            skip.performClick();
            for (int i = 0; i < 4; i++) {
                settle();
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        System.out.println("Toasts shown: " + ShadowToast.shownToastCount());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getPath());
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                id = view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            } catch (RuntimeException unnamed) {
                id = "";
            }
            System.out.println("  [" + view.getClass().getSimpleName() + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
