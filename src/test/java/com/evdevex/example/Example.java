package com.evdevex.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evdevex.sfbusyindicator.SfBusyIndicator;
import com.evdevex.sfbusyindicator.enums.AnimationTypes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The example: an Activity that shows the library's controls, run under Robolectric, which writes
 * a PNG of each control to target/example/. Run it with
 * mvn -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    static final int WIDTH = 600;
    static final int HEIGHT = 400;

    public static class ExampleActivity extends Activity {

        SfBusyIndicator busyIndicator;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            busyIndicator = new SfBusyIndicator(this);
            busyIndicator.setAnimationType(AnimationTypes.Globe);
            busyIndicator.setTextColor(Color.rgb(0, 120, 215));
            busyIndicator.setViewBoxWidth(120);
            busyIndicator.setViewBoxHeight(120);
            busyIndicator.setTitle("Loading...");
            layout.addView(busyIndicator, new LinearLayout.LayoutParams(WIDTH, HEIGHT));

            setContentView(layout);
        }
    }

    @Test
    public void run() throws IOException {
        // Created only: the example lays the views out and draws them itself, without a window.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).create().get();
        File folder = new File("target/example");
        folder.mkdirs();
        write(activity.busyIndicator, new File(folder, "busy_indicator.png"));
    }

    private static void write(View view, File file) throws IOException {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
