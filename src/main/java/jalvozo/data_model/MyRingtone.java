/*
 * Serializable record for one clip, saved as part of the whole list and read back on the next
 * start, so its fields are all that is remembered of what was installed. The asset filename is
 * fixed at construction. The shown name, the per-type install flags and the per-type content URIs
 * change as the user installs or uninstalls. Each install flag pairs with the URI field of the
 * same type, except the contact flag, which has no URI field.
 */
package jalvozo.data_model;

import java.io.Serializable;

/**
 * One clip of the grid: its asset file, its shown name, and for each type whether it is installed
 * and under which content URI (null while not installed).
 */
public class MyRingtone implements Serializable {

    /**
     * Kept fixed so that a list already saved in the app's file still deserialises; a mismatch
     * makes loadDataListFromFile return an empty list instead.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Final because the asset name identifies the clip and is also the name its copy gets on disk.
     */
    private final String ringtoneFilename;
    private String customizedName;
    private boolean installRingtone;
    private boolean installNotification;
    private boolean installAlarm;
    private boolean installContact;
    private String ringtoneUri;
    private String notificationUri;
    private String alarmUri;
    private int prethpoz;

    public MyRingtone(String ringtoneFilename, String customizedName) {
        this.ringtoneFilename = ringtoneFilename;
        this.customizedName = customizedName;
    }

    public String getRingtoneFilename() {
        return ringtoneFilename;
    }

    public String getCustomizedName() {
        return customizedName;
    }

    public void setCustomizedName(String customizedName) {
        this.customizedName = customizedName;
    }

    public boolean isInstallRingtone() {
        return installRingtone;
    }

    public void setInstallRingtone(boolean installRingtone) {
        this.installRingtone = installRingtone;
    }

    public boolean isInstallNotification() {
        return installNotification;
    }

    public void setInstallNotification(boolean installNotification) {
        this.installNotification = installNotification;
    }

    public boolean isInstallAlarm() {
        return installAlarm;
    }

    public void setInstallAlarm(boolean installAlarm) {
        this.installAlarm = installAlarm;
    }

    public boolean isInstallContact() {
        return installContact;
    }

    public String getRingtoneUri() {
        return ringtoneUri;
    }

    public void setRingtoneUri(String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
    }

    public String getNotificationUri() {
        return notificationUri;
    }

    public void setNotificationUri(String notificationUri) {
        this.notificationUri = notificationUri;
    }

    public String getAlarmUri() {
        return alarmUri;
    }

    public void setAlarmUri(String alarmUri) {
        this.alarmUri = alarmUri;
    }

    //---------- Position this clip had as the previously clicked cell ----------
    public void setPrethpoz(int prethpoz) {
        this.prethpoz = prethpoz;
    }
}
