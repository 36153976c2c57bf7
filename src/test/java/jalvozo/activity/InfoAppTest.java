/*
 * Checks the info screen. It should open full-screen with no title and with the title font loaded
 * from assets, and it should show the banner row only while online. Both its back button and the
 * system back should start MainActivity with the back animations and finish the info screen.
 */
package jalvozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melledex.jalvozo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoAppTest {

    @Before
    public void host() {
        // Resets ad fills, storage and network before each test, because they are static and would
        // otherwise carry over.
        Host.give();
    }

    /**
     * Shared check for both ways back: the next started activity, both pending transition
     * animations, and finishing.
     */
    static void assertBackToMain(InfoApp info) {
        ShadowActivity shadow = shadowOf(info);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.angle_enter_back, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.angle_exit_back, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(info.isFinishing());
    }

    @Test
    public void infoScreenShowsTheBannerOnlineAndItsBackOpensMain() {
        InfoApp info = Robolectric.setupActivity(InfoApp.class);
        assertTrue(info.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((info.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("fonts/times new roman.ttf", shadowOf(((TextView) info.findViewById(R.id.main_title)).getTypeface()).getFontDescription().getFamilyName());
        assertEquals(View.VISIBLE, info.findViewById(R.id.linearLayout444).getVisibility());
        info.findViewById(R.id.backinfoButton).performClick();
        assertBackToMain(info);

        // The offline state only shows on a newly created screen, so the activity is set up again.
        Host.online(false);
        info = Robolectric.setupActivity(InfoApp.class);
        assertEquals(View.GONE, info.findViewById(R.id.linearLayout444).getVisibility());
        info.onBackPressed();
        assertBackToMain(info);
    }
}
