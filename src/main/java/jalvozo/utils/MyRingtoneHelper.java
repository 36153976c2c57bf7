/*
 * Turns a copied clip into a system sound in two steps. prepareDefaultRingtone makes a MediaStore
 * row and returns its URI string, and setDefaultRingtone then writes that string as the default
 * for one RingtoneManager type. unSetDefaultRingtone works from the URI string alone, so the
 * caller must keep the exact string that prepareDefaultRingtone returned.
 */
package jalvozo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;

/**
 * Registers copied clips with MediaStore and makes them, or stops them being, the system default
 * ringtone, notification or alarm sound.
 */
public class MyRingtoneHelper {

    /**
     * These are the three types checked on uninstall; contact ringtones are not system defaults,
     * so they have no entry here.
     */
    private static final int[] TYPES = { RingtoneManager.TYPE_RINGTONE,
            RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };

    private Context context;

    public MyRingtoneHelper(Context context) {
        this.context = context;
    }

    /**
     * Adds the file at path to MediaStore, marked for the RingtoneManager type, in place of any
     * earlier row for that path, and returns the new row's content URI.
     */
    public String prepareDefaultRingtone(String path, int type, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(path));
        // For a known type exactly one of the three flags is true, marking which sound picker
        // lists the clip.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        // Deleting any row with the same _data first means that reinstalling the same file does
        // not leave two rows.
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                new String[] { path });
        Uri newUri = context.getContentResolver().insert(uri, values);
        return newUri.toString();
    }

    public void setDefaultRingtone(int type, String uri) {
        RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.parse(uri));
    }

    //---------- Takes the URI off every type whose default it is ----------
    public void unSetDefaultRingtone(String uri) {
        for (int type : TYPES) {
            Uri current = RingtoneManager.getActualDefaultRingtoneUri(context, type);
            // The comparison is on strings, so a default that names the same sound through a
            // differently written URI is left in place.
            if (current != null && current.toString().equals(uri)) {
                RingtoneManager.setActualDefaultRingtoneUri(context, type, null);
            }
        }
    }
}
