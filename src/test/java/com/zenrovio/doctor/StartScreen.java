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

/**
 * The README's start: launches the launcher as the manifest declares it, with the app's own Application, lets its
 * startup run, follows the screens it opens, then prints the screen it reaches and writes a PNG of it.
 * Run by `mvn -q test -Dtest=StartScreen` (it is no test of the suite).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(4000);
        for (Activity next = follow(screen); next != null; next = follow(screen)) {
            screen = next;
            advance(4000);
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Texts: " + texts(screen));
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }
}
