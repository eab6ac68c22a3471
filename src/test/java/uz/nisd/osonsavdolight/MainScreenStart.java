/*
 * Boots the launcher activity under Robolectric with native graphics and prints the app name,
 * joined to the toolbar title when it has one, and the text of nine main-screen buttons. It then
 * sizes the window's decor view to a fixed 480 by 800, draws it into a bitmap of the same size and
 * writes that bitmap as a PNG under target. It asserts nothing, but a view id that is missing or
 * is not a Button stops the run with an exception.
 */
package uz.nisd.osonsavdolight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. Launches the manifest's launcher activity, prints what the
 * main screen shows and writes target/main-screen.png. Run with: mvn test -Dtest=MainScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar title is added after a slash only when it is non-null, so a toolbar without
        // a title prints the app name alone.
        System.out.println("Title: " + activity.getString(R.string.app_name) + (toolbar.getTitle() != null ? " / " + toolbar.getTitle() : ""));
        for (int id : new int[]{R.id.tovar_olish, R.id.tovar_sotish, R.id.amallar, R.id.qarz_va_haq, R.id.tbQoldiq,
                R.id.btnOmborKiritish, R.id.btnTovarKiritish, R.id.ulchBirligi, R.id.btnHamkorKiritish}) {
            System.out.println("[ " + ((Button) activity.findViewById(id)).getText() + " ]");
        }
        View root = activity.getWindow().getDecorView();
        // The view is measured EXACTLY at the bitmap's size and then laid out at that size, so the
        // drawing covers the whole 480 by 800 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
