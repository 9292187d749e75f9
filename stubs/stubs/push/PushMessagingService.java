/*
 * Stand-in for the push-messaging service that FrBaseRegistration registers with, which can't be
 * reached from here: it gives this install a token and forgets it on unregister.
 */
package stubs.push;

import java.util.UUID;

public class PushMessagingService {

    private static PushMessagingService INSTANCE = null;
    private String mToken = null;

    public static synchronized PushMessagingService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PushMessagingService();
        }
        return INSTANCE;
    }

    public synchronized String register() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }

    public synchronized void unregister() {
        mToken = null;
    }
}
