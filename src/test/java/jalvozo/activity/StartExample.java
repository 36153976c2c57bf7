/*
 * Builds MainActivity from the package's launch intent, runs the main looper's queued work, then
 * draws the whole window into a bitmap saved as PNG and reads each grid cell's label; Host.give()
 * is called before any activity exists.
 */
package jalvozo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melledex.jalvozo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, with Robolectric standing in for the device, writes a
 * picture of the main screen to target/main-screen.png and prints the clip names the grid shows.
 * Run only by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.give();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melledex.jalvozo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling runs work posted during setup, so the grid is filled before it is drawn and read.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        // The size comes from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = main.findViewById(R.id.main_view);
        // Only child views the grid has actually created are counted, not every adapter item.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("clip: " + ((TextView) grid.getChildAt(i).findViewById(R.id.ringtone_text_btn)).getText());
        }
    }
}
