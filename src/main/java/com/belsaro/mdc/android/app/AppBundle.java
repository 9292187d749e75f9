package com.belsaro.mdc.android.app;

import android.content.Context;
import android.content.res.AssetManager;

import com.belsaro.android.lib.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bundles that the APK ships under its assets folder "bundle".
 */
public class AppBundle {

    public static final String TAG = "APP_BUNDLE";
    public static final String BUNDLE_FOLDER = "bundle";

    private static AppBundle INSTANCE = null;

    public static synchronized AppBundle getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppBundle();
        }
        return INSTANCE;
    }

    /**
     * Copies every file under the assets folder "bundle" into the "bundle" folder inside the
     * resources folder, keeping the sub-folders.
     */
    public void copyFromAssetsToBundleFolder(Context context) {
        try {
            copyAssets(context.getAssets(), BUNDLE_FOLDER, new File(AppResources.getResourcesFolderPath(), BUNDLE_FOLDER));
        } catch (IOException e) {
            Logger.e(TAG, e, "copyFromAssetsToBundleFolder()");
        }
    }

    private void copyAssets(AssetManager assets, String path, File target) throws IOException {
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            // A folder without entries, or a file
            try (InputStream in = assets.open(path)) {
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            } catch (IOException e) {
                // Not a file
            }
            return;
        }
        for (String name : names) {
            copyAssets(assets, path + "/" + name, new File(target, name));
        }
    }
}
