/*
 * Process-wide state that every activity instance shares. It holds a flag that starts false and
 * keeps its last value, because the Application object outlives activity recreation. It also
 * supplies a user id, read fresh from secure settings on each call.
 */
package jalvozo.data_model;

import android.app.Application;
import android.provider.Settings;

/**
 * Application object, kept for the whole process: remembers whether the Supersonic SDK was
 * initialised, so that a recreated MainActivity only asks for a new ad.
 */
public class Global extends Application {

    private boolean sonic_initialized = false;

    public boolean isSonic_initialized() {
        return sonic_initialized;
    }

    public void setSonic_initialized(boolean sonic_initialized) {
        this.sonic_initialized = sonic_initialized;
    }

    //---------- Supersonic user id: the id Android gives this install ----------
    public String getSupersonic_mUserId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
