package com.belnozo.nevramevzuatis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.UpdateServer;

/**
 * The start: Robolectric is the app's host here. It starts MyApplication, the process
 * lifecycle's provider and the launcher activity AnaSayfaYeni with the stand-in server running,
 * prints the toolbar title and the home entries, and writes a picture of the home screen to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Runs this class through JUnitCore, prints each failure's trace, and exits with 0 on success
     * or 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The host's part: as on a device, the manifest's provider starts the process lifecycle
        // before the launcher activity, so the app-open ad is asked for in the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AnaSayfaYeni home = Robolectric.buildActivity(AnaSayfaYeni.class).setup().get();
        // Starts UpdateServer with the appFolder address and the files under target/server.
        UpdateServer.start(home.getString(R.string.appFolder), new File("target/server"));
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        ViewGroup menu = home.findViewById(R.id.lyAnaMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The cast requires every child of lyAnaMenu to be a TextView.
            System.out.println("  - " + ((TextView) menu.getChildAt(i)).getText());
        }
        View root = home.getWindow().getDecorView();
        // The decor view must be laid out by setup(); createBitmap throws IllegalArgumentException
        // for a zero width or height. The NATIVE graphics mode on the class makes draw() produce
        // real pixels.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen picture: target/home.png");
    }
}
