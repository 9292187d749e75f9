/*
 * Keeps the user's params in one instance. init builds a fresh UserParams from the serveruser
 * config param and then swaps it in.
 */
package com.belsaro.mdc.android.app;

/**
 * The logged-in user, loaded from the config params.
 */
public class AppLogin {

    private static AppLogin INSTANCE = null;
    /**
     * Starts as an empty UserParams, so getUserParams never returns null, even before init; its
     * server user is then "".
     */
    private UserParams mUserParams = new UserParams();

    public static synchronized AppLogin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppLogin();
        }
        return INSTANCE;
    }

    public void init() {
        UserParams userParams = new UserParams();
        userParams.serverUser = AppConfig.getInstance().getStringValue(AppConfig.ParamsKeys.SERVERUSER);
        mUserParams = userParams;
    }

    public UserParams getUserParams() {
        return mUserParams;
    }

    public static class UserParams {
        private String serverUser = "";

        public String getServerUser() {
            return serverUser;
        }
    }
}
