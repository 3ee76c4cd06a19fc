package com.rennetia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the app as a phone would, in Robolectric, against the backend
 * stand-in; prints the texts on screen and writes target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void run() throws Exception {
        MainActivity main = start();
        long until = System.currentTimeMillis() + 3000;
        // Gives the app 3 s of wall-clock time before the screen is read.
        await(() -> System.currentTimeMillis() > until);
        View root = main.getWindow().getDecorView();
        System.out.println(texts(root));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels need the NATIVE graphics mode set on the class; otherwise the drawn PNG
        // holds no content.
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
