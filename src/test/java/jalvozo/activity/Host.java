/*
 * Sets the device state every test starts from. No ad SDK fills, external storage is mounted, and
 * every MediaPlayer source lasts CLIP_MS and handles invalid-state calls the way a device does.
 * Wi-Fi is up. online and network let a test change connectivity afterwards.
 */
package jalvozo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.supersonic.mediationsdk.sdk.Supersonic;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, which a device gives the app: mounted external storage, a decoder's clip length
 * and network entries named as a device names them.
 */
public class Host {
    /**
     * Clip length in ms that the media info provider reports for every source; tests advance the
     * looper by this much to reach a clip's completion.
     */
    public static final int CLIP_MS = 600;

    public static void give() {
        // fill is static, so it would carry over between tests unless it is reset here before each
        // one.
        com.google.android.gms.ads.InterstitialAd.fill = false;
        com.facebook.ads.InterstitialAd.fill = false;
        Supersonic.fill = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        online(true);
    }

    /** WIFI connected or not; MOBILE off. */
    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", on));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
    }

    public static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The type name is set directly, so a test can give whatever name a device reports, in
        // upper or lower case.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }
}
