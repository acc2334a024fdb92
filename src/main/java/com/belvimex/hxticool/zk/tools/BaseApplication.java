/*
 * Application object that holds the picture save path and two lists of names that enableItem and
 * disableItem move names between. The save path is read from the "ticool" preferences through
 * AppConfig, and the default is stored on first start. The lists are created in onCreate, so the
 * list methods must not run before the application has started.
 */
package com.belvimex.hxticool.zk.tools;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvimex.hxticool.zk.service.DownloadNotificationService;

import java.util.ArrayList;

public class BaseApplication extends Application {
    private String imagePath;
    public String savePath;
    public String userName;
    public int sortMode = 0;
    public int viewMode = 0;
    public DownloadNotificationService downloadService;
    public ArrayList enabledNames;
    public ArrayList disabledNames;

    public final String getImagePath() {
        return this.imagePath;
    }

    /**
     * Removes the name from the disabled list, then appends it to the enabled list only if it is
     * not already there, so calling this twice still leaves one entry.
     */
    public final void enableItem(String name) {
        boolean found = false;
        for (int i = 0; i < this.disabledNames.size(); i++) {
            if (((String) this.disabledNames.get(i)).equals(name)) {
                this.disabledNames.remove(i);
            }
        }
        int index = 0;
        while (true) {
            if (index < this.enabledNames.size()) {
                if (((String) this.enabledNames.get(index)).equals(name)) {
                    found = true;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        if (!found) {
            this.enabledNames.add(name);
        }
    }

    public final void savePref(String key, String value) {
        AppConfig.getInstance(this).putString(key, value);
    }

    public final void removePrefs(String... keys) {
        AppConfig.getInstance(this).remove(keys);
    }

    /**
     * Falls back to an empty PackageInfo when the lookup fails, so callers never get null, but
     * that object's versionName is null and its versionCode is 0.
     */
    public final PackageInfo getAppPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        if (packageInfo == null) {
            return new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * The mirror of enableItem: it takes the name out of the enabled list and adds it to the
     * disabled list once.
     */
    public final void disableItem(String name) {
        boolean found = false;
        for (int i = 0; i < this.enabledNames.size(); i++) {
            if (((String) this.enabledNames.get(i)).equals(name)) {
                this.enabledNames.remove(i);
            }
        }
        int index = 0;
        while (true) {
            if (index < this.disabledNames.size()) {
                if (((String) this.disabledNames.get(index)).equals(name)) {
                    found = true;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        if (!found) {
            this.disabledNames.add(name);
        }
    }

    /**
     * Only removes the name from the enabled list; unlike disableItem, it does not add the name to
     * the disabled list.
     */
    public final void removeEnabled(String name) {
        for (int i = 0; i < this.enabledNames.size(); i++) {
            if (((String) this.enabledNames.get(i)).equals(name)) {
                this.enabledNames.remove(i);
            }
        }
    }

    public final void removeDisabled(String name) {
        for (int i = 0; i < this.disabledNames.size(); i++) {
            if (((String) this.disabledNames.get(i)).equals(name)) {
                this.disabledNames.remove(i);
            }
        }
    }

    public final String readPref(String key) {
        return AppConfig.getInstance(this).getString(key);
    }

    public void onCreate() {
        super.onCreate();
        // AppConfig.getString returns "" for a missing key, so on first start this is empty and
        // DEFAULT_SAVE_PATH is saved and used. Later starts read the stored path back.
        String pref = readPref("save_image_path");
        this.imagePath = pref;
        if (StringUtils.isEmpty(pref)) {
            savePref("save_image_path", AppConfig.DEFAULT_SAVE_PATH);
            this.imagePath = AppConfig.DEFAULT_SAVE_PATH;
        }
        // The lists start empty on every launch; nothing here loads them from or saves them to
        // preferences.
        this.enabledNames = new ArrayList();
        this.disabledNames = new ArrayList();
    }
}
