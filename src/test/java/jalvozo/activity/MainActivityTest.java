package jalvozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;


import com.melledex.jalvozo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void host() {
        Host.give();
    }

    static MainActivity launch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void mainScreenShowsOneCellPerClipAndTheBannerOnlyOnline() {
        MainActivity main = launch();

        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(main.tf, ((TextView) main.findViewById(R.id.main_title)).getTypeface());
        Button home = main.findViewById(R.id.homeButton);
        assertFalse(home.isClickable());
        assertEquals(R.drawable.home_pressed, shadowOf(home.getBackground()).getCreatedFromResId());
        GridView grid = main.findViewById(R.id.main_view);
        String[] names = main.getResources().getStringArray(R.array.ringtone_sys_name_list);
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.ringtone_text_btn)).getText().toString());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout333).getVisibility());

        Host.online(false);
        MainActivity offline = launch();
        assertEquals(View.GONE, offline.findViewById(R.id.linearLayout333).getVisibility());
    }
}
