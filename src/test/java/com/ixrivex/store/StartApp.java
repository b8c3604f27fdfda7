/*
 * Uses the same installs as the grid test, waits for the last row's icon and draws the decor view
 * into a 1280x720 bitmap.
 */
package com.ixrivex.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixrivex.store.datas.MarketItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the host's part. Serves the stub market, launches MainActivity with its
 * permissions granted (two apps installed), prints the grid's rows and saves the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public StubMarket market = new StubMarket();

    @Test
    public void start() throws Exception {
        StubMarket.install("com.example.video", 12);
        StubMarket.install("com.example.music", 4);
        MainActivity activity = MainActivityTest.start();
        // Waiting for the third row's icon makes the saved image include the loaded icons.
        StubMarket.until(() -> MainActivityTest.holder(activity, 2).icon.getDrawable() != null);
        for (MarketItem item : MainActivityTest.rows(activity)) {
            System.out.println("row: " + item.name + ", status " + item.status);
        }
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out exactly at 1280x720 makes the drawing match the bitmap size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // PNG is lossless, so the quality 100 has no effect; the target directory must exist or
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
