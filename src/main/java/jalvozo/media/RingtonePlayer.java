/*
 * Wraps one MediaPlayer over an asset clip and tracks whether it is prepared, so that duration,
 * play and stop each prepare lazily or skip the work. setFiletoPlay must come first.
 * setOnCompletionListener must also come after it, since it attaches to the current player, which
 * is null once a completion has dropped it. Each new clip gets a new player, and the old one is
 * released first.
 */
package jalvozo.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import jalvozo.activity.MainActivity;

import java.io.IOException;

/**
 * Plays one asset clip at a time. The MediaPlayer is dropped once released (the adapter's
 * completion listener releases it), so no call reaches a released player.
 */
public class RingtonePlayer {

    private MainActivity mainRef;
    private MediaPlayer mediaPlayer;
    private boolean prepared;

    public RingtonePlayer(MainActivity ref) {
        mainRef = ref;
    }

    //---------- Loads the clip, in place of the one loaded before ----------
    public void setFiletoPlay(String assetName) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // A new player is idle; prepared stays false until pripremaresur succeeds, so a stop
        // before then does nothing.
        prepared = false;
        try {
            AssetFileDescriptor afd = mainRef.getAssets().openFd(assetName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource holds the file's offset and length.
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int get_trajanje_ms2() {
        return pripremaresur();
    }

    //---------- Readies the player and gives the clip's length in ms ----------
    public int pripremaresur() {
        // Prepares only once per loaded clip; a failed prepare returns 0 ms and leaves prepared
        // false, so play then does not start.
        if (!prepared) {
            try {
                mediaPlayer.prepare();
                prepared = true;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return mediaPlayer.getDuration();
    }

    public void play() {
        pripremaresur();
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // Clearing prepared makes the next play prepare the stopped player again, which
            // MediaPlayer requires before it can restart.
            prepared = false;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // the listener resets and releases mp: it is not to be used again
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
                listener.onCompletion(mp);
            }
        });
    }
}
