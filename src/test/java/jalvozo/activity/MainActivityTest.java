/*
 * Drives MainActivity under Robolectric against a media provider that is registered fresh for each
 * test. The tests cover the grid, playback, install and uninstall of each sound type, the contact
 * ringtone, saved state, ads, menus and connectivity. Helpers find a cell by its grid index, tap
 * its image or its arrow, and pick a context-menu item by its title. They run the main looper
 * after each step, so posted work and dialogs have happened before the asserts. Installs copy on
 * another thread, so install polls for its toast. State the tests read directly, such as adapter
 * and ringtoneList, is taken from private fields by reflection.
 */
package jalvozo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melledex.jalvozo.R;

import com.supersonic.mediationsdk.sdk.Supersonic;

import jalvozo.data_model.MyRingtone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The audio table that the app's MediaStore calls write to; tests query media.db to see the
     * rows.
     */
    HostProvider media;

    @Before
    public void host() {
        Host.give();
        // The columns are the MediaStore names the helper puts, so every ContentValues key of an
        // insert has a column to go into.
        media = HostProvider.register("media", "audio", "_data, title, _display_name, _size, mime_type, "
                + "is_ringtone, is_notification, is_alarm, is_music");
    }

    /**
     * setupActivity runs the activity through create, start and resume before focus is set.
     */
    static MainActivity launch() {
        return focused(Robolectric.setupActivity(MainActivity.class));
    }

    /** Robolectric's activity reports no focus; a device's reports the grid, focused in touch mode. */
    static MainActivity focused(MainActivity main) {
        idle();
        shadowOf(main).setCurrentFocus(main.findViewById(R.id.main_view));
        return main;
    }

    static void idle() {
        // Runs everything posted to the main looper without advancing the clock, so delayed work
        // such as the end of a clip stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View cell(MainActivity main, int i) {
        // getChildAt indexes laid-out children; the grid test shows every clip has one, so i is
        // the clip's index.
        return ((GridView) main.findViewById(R.id.main_view)).getChildAt(i);
    }

    /** The drawable the cell's image shows. */
    static int image(MainActivity main, int i) {
        idle();
        ImageView image = cell(main, i).findViewById(R.id.ringtone_btn);
        // Compares by resource id, which Robolectric records when a drawable is created from a
        // resource.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static void tap(MainActivity main, int i) {
        cell(main, i).findViewById(R.id.ringtone_btn).performClick();
        idle();
    }

    static boolean playing(MainActivity main) {
        // Reads the adapter from MainActivity's private field adapter by reflection, so renaming
        // that field breaks every playback check.
        return ReflectionHelpers.<jalvozo.adapter.ButtonAdapter>getField(main, "adapter").getRingtonePlayer().isPlaying();
    }

    /** Taps the cell's arrow and gives the context menu it opens. */
    static AlertDialog menu(MainActivity main, int i) {
        cell(main, i).findViewById(R.id.rstrelica_btn).performClick();
        idle();
        // Taking the latest dialog relies on the arrow's click having opened one; otherwise an
        // earlier dialog would be returned.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Matches by shown text rather than position, since the menu swaps install and uninstall items
     * with the clip's state; returns -1 when the title is absent.
     */
    static int indexOf(AlertDialog menu, int titleId) {
        String title = menu.getContext().getString(titleId);
        for (int k = 0; k < menu.getListView().getAdapter().getCount(); k++) {
            if (menu.getListView().getAdapter().getItem(k).toString().equals(title)) {
                return k;
            }
        }
        return -1;
    }

    static void choose(MainActivity main, int i, int titleId) {
        AlertDialog menu = menu(main, i);
        shadowOf(menu).clickOnItem(indexOf(menu, titleId));
        idle();
    }

    /** Chooses the install item, then runs the main thread until its toast shows (installs copy on a thread of their own). */
    static void install(MainActivity main, int i, int itemId, int toastId) throws InterruptedException {
        choose(main, i, itemId);
        String text = main.getString(toastId);
        // Waits at most 100 × 50 ms = 5 s, running the looper on each pass so the toast that the
        // copy thread posts back can show.
        for (int wait = 0; wait < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static File external(String path) {
        // Resolves under the shadow external storage directory, which Host marks as mounted.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    @Test
    public void mainScreenShowsOneCellPerClipAndTheBannerOnlyOnline() {
        MainActivity main = launch();

        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(main.tf, ((TextView) main.findViewById(R.id.main_title)).getTypeface());
        Button home = main.findViewById(R.id.homeButton);
        // On the main screen the home button is expected to be disabled and shown pressed.
        assertFalse(home.isClickable());
        assertEquals(R.drawable.home_pressed, shadowOf(home.getBackground()).getCreatedFromResId());
        String[] names = main.getResources().getStringArray(R.array.ringtone_sys_name_list);
        // One grid child per entry in ringtone_sys_name_list, in the same order as the names
        // checked below.
        assertEquals(names.length, ((GridView) main.findViewById(R.id.main_view)).getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) cell(main, i).findViewById(R.id.ringtone_text_btn)).getText().toString());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout333).getVisibility());

        // The offline state only shows on a newly launched activity, so the check uses a second
        // one.
        Host.online(false);
        MainActivity offline = launch();
        assertEquals(View.GONE, offline.findViewById(R.id.linearLayout333).getVisibility());
    }

    @Test
    public void tapPlaysTheClipUntilItsLengthRunsOut() {
        MainActivity main = launch();

        // Tapping the cell's text plays the clip too, not only tapping its image.
        cell(main, 1).findViewById(R.id.ringtone_text_btn).performClick();
        idle();
        assertTrue(playing(main));
        assertEquals(R.drawable.button_clicked_2, image(main, 1));

        // Advancing by exactly CLIP_MS reaches the clip's end, and the completion resets the cell
        // to its regular drawable and drops the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.CLIP_MS));
        assertFalse(playing(main));
        assertEquals(R.drawable.button_regular_2, image(main, 1));
    }

    @Test
    public void tapWhilePlayingStopsTheSameCellOrSwitchesToAnother() {
        MainActivity main = launch();
        tap(main, 0);
        // A second tap on the playing cell stops it rather than restarting it.
        tap(main, 0);
        assertFalse(playing(main));
        assertEquals(R.drawable.button_regular_1, image(main, 0));

        tap(main, 0);
        // Tapping another cell while one plays stops the first and plays the new one.
        tap(main, 2);
        assertTrue(playing(main));
        assertEquals(R.drawable.button_clicked_3, image(main, 2));
        assertEquals(R.drawable.button_regular_1, image(main, 0));

        // In touch mode no view may hold focus; both ways of switching still play.
        shadowOf(main).setCurrentFocus(null);
        tap(main, 1);
        tap(main, 0);
        assertTrue(playing(main));
        assertEquals(R.drawable.button_clicked_1, image(main, 0));
        // Called after the switches to check that regaining window focus runs without error in
        // this state.
        ReflectionHelpers.<jalvozo.adapter.ButtonAdapter>getField(main, "adapter").onWindowFocusChanged(true);
    }

    @Test
    public void installAsRingtoneCopiesRegistersAndMakesItTheDefault() throws Exception {
        MainActivity main = launch();
        install(main, 0, R.string.ctx_menu_install_ringtone, R.string.toast_set_default_ringtone);

        // Ringtone installs go into the lowercase ringtones folder of external storage, under the
        // asset's name; a length above 0 shows the bytes were copied.
        File copy = external("ringtones/bell.wav");
        assertTrue(copy.length() > 0);
        try (Cursor row = media.db.query("audio", new String[] { "_id", "is_ringtone" }, "_data = ?",
                new String[] { copy.getPath() }, null, null, null)) {
            assertTrue(row.moveToFirst());
            // SQLite stores the true flag as 1.
            assertEquals(1, row.getInt(1));
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
            assertEquals("media", uri.getAuthority());
            // The system default points to the very row that was inserted: same authority, and its
            // last segment is that row's _id.
            assertEquals(row.getString(0), uri.getLastPathSegment());
        }
        // The ringtone preference holds the copied file's name; "ccc" here is only the default for
        // this read.
        assertEquals("bell.wav", PreferenceManager.getDefaultSharedPreferences(main).getString("ringtone", "ccc"));
        // Once a type is installed, the cell's menu offers uninstall for that type.
        assertTrue(indexOf(menu(main, 0), R.string.ctx_menu_uninstall_ringtone) >= 0);
    }

    @Test
    public void uninstallOneRemovesTheCopyAndTheDefault() throws Exception {
        MainActivity main = launch();
        install(main, 0, R.string.ctx_menu_install_alarm, R.string.toast_set_default_alarm);

        choose(main, 0, R.string.ctx_menu_uninstall_alarm);
        // Uninstall needs no polling: once the looper has run, its toast is already the latest.
        assertEquals(main.getString(R.string.toast_uninstall_alarm), ShadowToast.getTextOfLatestToast());
        assertFalse(external("alarms/bell.wav").exists());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_ALARM));
        // After uninstall the alarm preference reads "ccc" rather than null, so it is written, not
        // removed.
        assertEquals("ccc", PreferenceManager.getDefaultSharedPreferences(main).getString("alarm", null));
        assertTrue(indexOf(menu(main, 0), R.string.ctx_menu_install_alarm) >= 0);
    }

    @Test
    public void pauseKeepsTheListForTheNextStartAndStopsPlaying() throws Exception {
        // Kept in a controller so that the same activity can be paused later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = focused(controller.get());
        install(main, 0, R.string.ctx_menu_install_notification, R.string.toast_set_default_notification);
        // The URI saved at install, to compare with the one reloaded after the restart.
        String uri = ReflectionHelpers.<ArrayList<MyRingtone>>getField(main, "ringtoneList").get(0).getNotificationUri();
        // Starts a clip so that pause has one to stop.
        tap(main, 1);

        controller.pause();
        idle();
        assertFalse(playing(main));
        assertEquals(R.drawable.button_regular_2, image(main, 1));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("setting_exist", false));

        // A fresh launch reads the list that pause saved: the notification flag and URI survive,
        // and the name is the one for asset 0.
        MyRingtone kept = ReflectionHelpers.<ArrayList<MyRingtone>>getField(launch(), "ringtoneList").get(0);
        assertTrue(kept.isInstallNotification());
        assertEquals(uri, kept.getNotificationUri());
        assertEquals("Bell", kept.getCustomizedName());
    }

    @Test
    public void seventhTapShowsAnAdInsteadOfPlaying() {
        MainActivity main = launch();
        // Six taps play normally; the seventh is the one that shows an ad.
        for (int i = 0; i < 6; i++) {
            tap(main, 0);
        }
        // With an interstitial ready, the seventh tap shows it instead of playing, and jednptda
        // reads "0" afterwards.
        Supersonic.fill = true;
        tap(main, 0);
        assertFalse(playing(main));
        assertTrue(main.m_supersonic_main_object.isInterstitialReady());
        assertEquals("0", main.read("jednptda"));

        com.facebook.ads.InterstitialAd.fill = true;
        main = launch();
        // Writing "6" to aclnFile makes the next tap of a fresh activity the seventh; with the
        // Facebook fill on, that tap does not play, leaves that interstitial not loaded, and sets
        // jednptda to "1".
        main.write("6", "aclnFile");
        tap(main, 0);
        assertFalse(playing(main));
        assertFalse(main.facebook_interstitial_7_click.isAdLoaded());
        assertEquals("1", main.read("jednptda"));
    }

    @Test
    public void cellMenuOffersEachTypeTheContactAndCancel() {
        MainActivity main = launch();
        // Long-clicking the arrow also opens the set-as menu.
        cell(main, 1).findViewById(R.id.rstrelica_btn).performLongClick();
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals(main.getString(R.string.ctx_menu_setas), shadowOf(menu).getTitle().toString());
        int[] items = { R.string.ctx_menu_install_ringtone, R.string.ctx_menu_install_notification,
                R.string.ctx_menu_install_alarm, R.string.ctx_menu_install_contact, R.string.ctx_menu_cancel };
        assertEquals(items.length, menu.getListView().getAdapter().getCount());
        for (int k = 0; k < items.length; k++) {
            // For a clip with nothing installed the order is fixed: the three types, then contact,
            // then cancel.
            assertEquals(k, indexOf(menu, items[k]));
        }
    }

    @Test
    public void contactRingtoneGoesToThePickedContact() throws Exception {
        // Contacts get their own provider under ContactsContract's authority, with only the two
        // columns that the test reads and the app sets.
        HostProvider contacts = HostProvider.register(ContactsContract.AUTHORITY, "contacts", "display_name, custom_ringtone");
        contacts.db.execSQL("INSERT INTO contacts (_id, display_name) VALUES (5, 'Ana')");
        MainActivity main = launch();
        choose(main, 2, R.string.ctx_menu_install_contact);
        // Installing as a contact ringtone first asks for a contact with ACTION_PICK and waits for
        // its result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The picked contact comes back as a Contacts URI ending in its _id, 5.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 5)));
        // Unlike the per-type installs, the contact copy goes into Ringtones with a capital R.
        File copy = external("Ringtones/whistle.wav");
        assertTrue(copy.length() > 0);
        try (Cursor row = media.db.rawQuery("SELECT _id, is_ringtone FROM audio WHERE _data = ?", new String[] { copy.getPath() });
                Cursor contact = contacts.db.rawQuery("SELECT custom_ringtone FROM contacts WHERE _id = 5", null)) {
            assertTrue(row.moveToFirst() && contact.moveToFirst());
            assertEquals(1, row.getInt(1));
            // custom_ringtone holds the new media row's URI, matched here by its last segment.
            assertEquals(row.getString(0), Uri.parse(contact.getString(0)).getLastPathSegment());
        }
        assertEquals(main.getString(R.string.set_as_contact_ringtone), ShadowToast.getTextOfLatestToast());

        // Unmounted, the copy goes to the cache dir, which MediaStore does not take: no ringtone.
        contacts.db.execSQL("INSERT INTO contacts (_id, display_name) VALUES (6, 'Ivo')");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        choose(main, 2, R.string.ctx_menu_install_contact);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 6)));
        assertTrue(new File(main.getCacheDir(), "whistle.wav").length() > 0);
        try (Cursor contact = contacts.db.rawQuery("SELECT custom_ringtone FROM contacts WHERE _id = 6", null)) {
            assertTrue(contact.moveToFirst());
            assertNull(contact.getString(0));
        }
    }

    @Test
    public void optionsMenuSharesOpensLinksAndQuits() {
        MainActivity main = launch();
        // The share button opens the options menu.
        main.findViewById(R.id.sharebtn).performClick();
        idle();
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_share) != null);

        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Share goes through a chooser, so the SEND intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.share_text_prefix) + main.getString(R.string.share_text_content),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Each link item opens ACTION_VIEW on the URL held in its string resource.
        int[][] links = { { R.id.menu_more, R.string.option_menu_more_link },
                { R.id.menu_rate, R.string.option_menu_rate_link }, { R.id.menu_like, R.string.option_menu_like_link } };
        for (int[] link : links) {
            shadowOf(main).clickMenuItem(link[0]);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(main.getString(link[1]), view.getDataString());
        }
        shadowOf(main).clickMenuItem(R.id.menu_quit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void uninstallAllRemovesEveryCopyAndDefault() throws Exception {
        MainActivity main = launch();
        install(main, 0, R.string.ctx_menu_install_ringtone, R.string.toast_set_default_ringtone);
        install(main, 1, R.string.ctx_menu_install_notification, R.string.toast_set_default_notification);

        // One menu item clears every type at once, whatever each clip has installed.
        shadowOf(main).clickMenuItem(R.id.menu_uninstall_all);
        assertEquals(main.getString(R.string.toast_all_uninstall_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(external("ringtones/bell.wav").exists());
        assertFalse(external("notifications/horn.wav").exists());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_NOTIFICATION));
        // All three type preferences read "ccc" afterwards, including alarm, which was never
        // installed.
        for (String type : new String[] { "ringtone", "notification", "alarm" }) {
            assertEquals("ccc", PreferenceManager.getDefaultSharedPreferences(main).getString(type, null));
        }
    }

    @Test
    public void moreAppsButtonOpensTheMoreLink() {
        MainActivity main = launch();
        // This is the same link as the options menu's more item.
        main.findViewById(R.id.moreappsButton).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(main.getString(R.string.option_menu_more_link), view.getDataString());
    }

    @Test
    public void infoShowsALoadedAdBeforeInfoElseOpensInfoAndFinishes() {
        // With a loaded Google interstitial, info still starts InfoApp but main does not finish;
        // without one, main finishes with the forward animation.
        com.google.android.gms.ads.InterstitialAd.fill = true;
        MainActivity main = launch();
        main.findViewById(R.id.infoButton).performClick();
        assertEquals(InfoApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());

        com.google.android.gms.ads.InterstitialAd.fill = false;
        main = launch();
        main.findViewById(R.id.infoButton).performClick();
        assertEquals(InfoApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.angle_enter, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backResetsTheCountersAndLeavesThroughTheExitAd() {
        com.facebook.ads.InterstitialAd.fill = true;
        MainActivity main = launch();
        tap(main, 0);
        // Two taps raise the counters so that back has something to reset.
        tap(main, 0);
        main.onBackPressed();
        // Back writes "0" to both counter files and finishes even with the Facebook exit
        // interstitial filled.
        assertEquals("0", main.read("aclnFile"));
        assertEquals("0", main.read("adcol_vred"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void supersonicInitRunsOncePerProcess() {
        MainActivity first = launch();
        // The first launch leaves the process-wide flag set in the Application object.
        assertTrue(first.m_global.isSonic_initialized());

        Supersonic.fill = true;
        // The second launch, in the same process, counts as initialised and still gets an
        // interstitial ready.
        MainActivity second = launch();
        assertTrue(second.m_is_supersonic_main_is_initialized);
        assertTrue(second.m_supersonic_main_object.isInterstitialReady());
    }

    @Test
    public void onlineCountsOnlyAConnectedWifiOrMobileEntry() {
        MainActivity main = launch();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Offline here means Wi-Fi disconnected and mobile off.
        Host.online(false);
        assertFalse(main.isOnline());
        // A connected mobile entry counts even when its type name is in lower case.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, Host.network(ConnectivityManager.TYPE_MOBILE, "mobile", true));
        assertTrue(main.isOnline());
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, Host.network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // A connected Ethernet entry is not counted: only Wi-Fi and mobile are.
        cm.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, Host.network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
        assertFalse(main.isOnline());
    }
}
