package com.zenrovio.doctor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrovio.doctor.activity.login.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: launches the launcher as the manifest declares it, with the app's own Application, lets its
 * startup run, follows the screens it opens, then prints the screen it reaches and writes a PNG of it.
 * Run by `mvn -q test -Dtest=StartScreen` (it is no test of the suite).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends AppTestBase {
    @Test
    public void start() throws Exception {
        List<Activity> shown = new ArrayList<>();
        shown.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
        advance(4000);
        for (Activity next = follow(last(shown)); next != null; next = follow(last(shown))) {
            if (!next.getWindow().isFloating()) {
                shown.clear();
            }
            shown.add(next);
            advance(4000);
        }
        // A floating screen (a popup such as the agreement) shows over the one beneath it.
        View base = shown.get(0).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Activity screen : shown) {
            System.out.println("Screen reached: " + screen.getClass().getName());
            System.out.println("Texts: " + texts(screen));
            View root = screen.getWindow().getDecorView();
            canvas.save();
            canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    private static Activity last(List<Activity> shown) {
        return shown.get(shown.size() - 1);
    }
}
