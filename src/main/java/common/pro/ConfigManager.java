package common.pro;

import android.content.Context;

import com.utils.AppSettings;

/**
 * Opens the app settings store the upgrade screen reads (purchase flag, language).
 */
public final class ConfigManager {

    private static ConfigManager instance;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public void load() {
        AppSettings.getInstance(context);
    }
}
