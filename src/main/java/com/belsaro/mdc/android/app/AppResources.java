package com.belsaro.mdc.android.app;

/**
 * Where the app keeps its resources.
 */
public class AppResources {

    public static final String RESOURCES_FOLDER = "resources";

    public static String getResourcesFolderPath() {
        return App.getInstance().getFilesDir().getAbsolutePath() + "/" + RESOURCES_FOLDER;
    }
}
