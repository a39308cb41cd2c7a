package com.frame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users run it, under Robolectric: `mvn -q test -Dtest=Launch`. The launcher
 * activity from the manifest is launched on a landscape device, its 3-second delayed start runs,
 * its views are listed and the screen, every window drawn in place, is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launch {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs whichever activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        android.app.Activity activity =
                Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
        // Three seconds, so the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500); // lets the game thread draw its frame
        // Runs the redraw that the game thread posted.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        // The screen takes the size of the activity's window, and the other windows are drawn into
        // it.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        java.util.List<View> windows = new java.util.ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        windows.remove(decor);
        windows.add(0, decor); // the activity's window first, the banner's above it
        for (View root : windows) {
            list(root, "");
            // Placed by its window's gravity, as the window manager would.
            Rect at = new Rect();
            Gravity.apply(((WindowManager.LayoutParams) root.getLayoutParams()).gravity, root.getWidth(),
                    root.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), at);
            // A new canvas for each window, so translations never add up.
            Canvas canvas = new Canvas(screen);
            canvas.translate(at.left, at.top);
            root.draw(canvas);
        }
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }

    /**
     * Prints depth first, two spaces per level, with "(hidden)" for INVISIBLE or GONE views.
     */
    private static void list(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
