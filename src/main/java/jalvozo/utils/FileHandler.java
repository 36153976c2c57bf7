/*
 * Moves bytes between the app's assets, plain files and private storage. Clips are streamed out of
 * the assets into a chosen directory and deleted again by name. The clip list is stored whole with
 * Java serialization. Every method catches its IOException and only prints it, so callers learn of
 * a failure only through removeFileFromDest's boolean or the empty list that loading returns.
 */
package jalvozo.utils;

import android.content.Context;

import jalvozo.data_model.MyRingtone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies clips from the assets to a folder, removes copies, and keeps the ringtone list in a
 * private file of the app.
 */
public class FileHandler {

    private Context context;

    public FileHandler(Context context) {
        this.context = context;
    }

    //---------- Copies the asset into destDir under its own name ----------
    public void copyFileToDest(String assetName, String destDir) {
        try {
            InputStream in = context.getAssets().open(assetName);
            // The copy keeps the asset's name and overwrites any file of that name already in
            // destDir.
            OutputStream out = new FileOutputStream(new File(destDir, assetName));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean removeFileFromDest(String dir, String name) {
        return new File(dir, name).delete();
    }

    /**
     * The whole list is written as one object without append mode, so each save replaces what the
     * file held before.
     */
    public void saveDataListToFile(ArrayList<MyRingtone> list, String fileName) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(
                    context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(list);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<MyRingtone> loadDataListFromFile(String fileName) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
            ArrayList<MyRingtone> list = (ArrayList<MyRingtone>) in.readObject();
            in.close();
            return list;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A missing file, as on a first start, or an unreadable one both give an empty,
            // modifiable list rather than null.
            return new ArrayList<MyRingtone>();
        }
    }
}
