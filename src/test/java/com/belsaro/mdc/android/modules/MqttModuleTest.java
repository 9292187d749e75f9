/*
 * Drives MqttModuleMdcReact against a real Moquette broker on a free local port. A mocked device
 * event emitter stands in for JS, so each test asserts on the events the module emits. setUp
 * starts the broker, fixes the device id and builds the module through the "mqtt" bundle. tearDown
 * ends any open connection through App.onTerminate before stopping the broker. The broker's
 * interceptor releases a semaphore permit for each subscribe or unsubscribe, so a test can wait
 * until the broker has acted before publishing.
 */
package com.belsaro.mdc.android.modules;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.provider.Settings;

import com.belsaro.mdc.android.Bundles;
import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.modules.mdcpackage.MdcPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3BlockingClient;
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** MqttModule driven as JS would, against a Moquette broker on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MqttModuleTest {

    /**
     * Upper bound in milliseconds on every wait for the broker or the emitter. Mockito's timeout
     * returns as soon as the call is seen, so the full wait is only spent on failure.
     */
    private static final int WAIT_MS = 10000;

    /**
     * Starts with no permits and gains one for each subscribe or unsubscribe the broker handles.
     */
    private final Semaphore brokerSubscriptions = new Semaphore(0);
    private Server broker;
    private int port;
    private RCTDeviceEventEmitter js;
    private MqttModuleMdcReact module;
    /**
     * Set once ON_CONNECTED is seen, and cleared when a test disconnects on its own. tearDown
     * therefore expects ON_DISCONNECTED only while a connection is still open.
     */
    private boolean connected;

    @Before
    public void setUp() throws Exception {
        port = freePort();
        broker = startBroker(port);

        // Set before the bundle starts, so anything that reads ANDROID_ID during start-up sees a
        // known value.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        Bundles.start("mqtt");
        MdcPackage mdcPackage = Bundles.lastPackage();
        js = mock(RCTDeviceEventEmitter.class);
        // createNativeModules binds the modules to a JS context wrapping the mock, so emitted
        // events reach js. The module is then looked up by name from that same package.
        mdcPackage.createNativeModules(Bundles.jsContext(js));
        module = (MqttModuleMdcReact) mdcPackage.getMdcNativeModule(MqttModuleMdcReact.NAME);
    }

    @After
    public void tearDown() {
        if (connected) {
            // The disconnect is awaited before the broker stops, so it happens while the broker is
            // still up.
            App.getInstance().onTerminate();
            verify(js, timeout(WAIT_MS)).emit("ON_DISCONNECTED", null);
        }
        broker.stopServer();
    }

    private Server startBroker(int brokerPort) throws Exception {
        Properties props = new Properties();
        // Anonymous access, no persistence and no telemetry: clients need no credentials and the
        // broker keeps nothing between starts.
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(brokerPort));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        Server server = new Server();
        server.startServer(new MemoryConfig(props), List.of(new AbstractInterceptHandler() {
            @Override public String getID() { return "test"; }
            @Override public void onSessionLoopError(Throwable error) { }
            @Override public void onSubscribe(InterceptSubscribeMessage msg) { brokerSubscriptions.release(); }
            @Override public void onUnsubscribe(InterceptUnsubscribeMessage msg) { brokerSubscriptions.release(); }
        }));
        return server;
    }

    private static int freePort() throws Exception {
        // Port 0 makes the OS pick a free port. The socket is closed again before the broker binds
        // that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private void connect() {
        module.connect(JavaOnlyMap.of("remoteHost", "127.0.0.1", "port", port));
        verify(js, timeout(WAIT_MS)).emit("ON_CONNECTED", 2);
        connected = true;
    }

    private void awaitBroker() throws InterruptedException {
        // Each successful wait consumes exactly one permit, so every call to this method must
        // match one subscribe or unsubscribe at the broker.
        assertTrue(brokerSubscriptions.tryAcquire(WAIT_MS, TimeUnit.MILLISECONDS));
    }

    /** Another client of the broker connects, publishes each payload to the topic and leaves. */
    private void publishFromOtherClient(String topic, String... payloads) {
        // The blocking client's send at AT_LEAST_ONCE waits for the broker's acknowledgement, so
        // every payload has reached the broker before this client disconnects.
        Mqtt3BlockingClient other = Mqtt3Client.builder().identifier("other").serverHost("127.0.0.1").serverPort(port).buildBlocking();
        other.connect();
        for (String payload : payloads) {
            other.publishWith().topic(topic).payload(payload.getBytes(StandardCharsets.UTF_8)).qos(MqttQos.AT_LEAST_ONCE).send();
        }
        other.disconnect();
    }

    /**
     * Example: topic "alerts" with payload "now" gives {"topic":"alerts","payload":"now"}.
     */
    private static String message(String topic, String payload) {
        return "{\"topic\":\"" + topic + "\",\"payload\":\"" + payload + "\"}";
    }

    @Test
    public void connectKeepsDefaultsForMissingOrNullOptionsAndOnlyOnce() {
        // Options given as null must fall back to the defaults and still connect. A second connect
        // while already connected must not bring another ON_CONNECTED within half a second.
        module.connect(JavaOnlyMap.of("remoteHost", "127.0.0.1", "port", port,
                "username", null, "useSSL", null, "useWS", null, "autoReconnect", null));
        verify(js, timeout(WAIT_MS)).emit("ON_CONNECTED", 2);
        connected = true;

        module.connect(JavaOnlyMap.of("remoteHost", "127.0.0.1", "port", port));
        verify(js, after(500).times(1)).emit("ON_CONNECTED", 2);
    }

    @Test
    public void subscribedTopicDeliversEachMessage() throws Exception {
        connect();
        module.subscribeToTopic("sensors/a");
        awaitBroker();

        publishFromOtherClient("sensors/a", "one", "two");

        verify(js, timeout(WAIT_MS)).emit("ON_MESSAGE", message("sensors/a", "one"));
        verify(js, timeout(WAIT_MS)).emit("ON_MESSAGE", message("sensors/a", "two"));
    }

    @Test
    public void unsubscribedTopicNoLongerDelivers() throws Exception {
        connect();
        module.subscribeToTopic("sensors/b");
        awaitBroker();
        module.unsubscribeFromTopic("sensors/b");
        awaitBroker();

        publishFromOtherClient("sensors/b", "late");

        // after(1000).never() waits the full second before checking, because an absent event can
        // only be judged after a wait.
        verify(js, after(1000).never()).emit(eq("ON_MESSAGE"), argThat(data -> String.valueOf(data).contains("sensors/b")));
    }

    @Test
    public void publishReachesSubscriberAndRetainedReachesLaterOne() throws Exception {
        connect();
        module.subscribeToTopic("alerts");
        awaitBroker();
        module.publishMessage("alerts", "now", false);
        verify(js, timeout(WAIT_MS)).emit("ON_MESSAGE", message("alerts", "now"));

        // The retained message is published before anyone subscribes to "status". The broker keeps
        // it and hands it to the later subscription, and the verify below waits for that delivery
        // itself.
        module.publishMessage("status", "kept", true);
        module.subscribeToTopic("status");
        verify(js, timeout(WAIT_MS)).emit("ON_MESSAGE", message("status", "kept"));
    }

    @Test
    public void errorsReachJs() {
        // With no connection, subscribe and unsubscribe each emit ON_ERROR with ERROR_CONNECTION.
        // They are verified without a timeout, so the call must emit synchronously.
        module.subscribeToTopic("any");
        module.unsubscribeFromTopic("any");
        verify(js, times(2)).emit(eq("ON_ERROR"), argThat(data -> String.valueOf(data).contains("\"status\":\"ERROR_CONNECTION\"")));

        connect();
        App.getInstance().onTerminate();
        verify(js, timeout(WAIT_MS)).emit("ON_DISCONNECTED", null);
        connected = false;
        // Publishing after the disconnect fails the same way, which brings the total to three.
        module.publishMessage("alerts", "lost", false);
        verify(js, times(3)).emit(eq("ON_ERROR"), argThat(data -> String.valueOf(data).contains("\"status\":\"ERROR_CONNECTION\"")));
    }

    @Test
    public void terminateDisconnectsAndIsSafeWithoutConnection() {
        connect();
        App.getInstance().onTerminate();
        verify(js, timeout(WAIT_MS)).emit("ON_DISCONNECTED", null);
        connected = false;

        // A second onTerminate with nothing connected must not emit another ON_DISCONNECTED.
        App.getInstance().onTerminate();
        verify(js, after(500).times(1)).emit("ON_DISCONNECTED", null);
    }

    @Test
    public void reconnectDeliversEachMessageOnce() throws Exception {
        module.connect(JavaOnlyMap.of("remoteHost", "127.0.0.1", "port", port, "autoReconnect", true));
        verify(js, timeout(WAIT_MS)).emit("ON_CONNECTED", 2);
        connected = true;
        // Restarting the broker on the same port drops the connection. With autoReconnect set, the
        // module must report ON_CONNECTED a second time. clearInvocations then resets the counts
        // checked below.
        broker.stopServer();
        broker = startBroker(port);
        verify(js, timeout(WAIT_MS).times(2)).emit("ON_CONNECTED", 2);
        clearInvocations(js);

        module.subscribeToTopic("sensors/c");
        awaitBroker();
        publishFromOtherClient("sensors/c", "once");

        // Exactly one ON_MESSAGE within the second: after the reconnect, the topic must not
        // deliver the same payload twice.
        verify(js, after(1000).times(1)).emit("ON_MESSAGE", message("sensors/c", "once"));
    }

    @Test
    public void connectAgainStopsTheEarlierClient() throws Exception {
        int laterPort = freePort();
        // No broker is listening on laterPort yet, so this connect ends in ON_DISCONNECTED.
        // autoReconnect leaves this earlier client able to try again later.
        module.connect(JavaOnlyMap.of("remoteHost", "127.0.0.1", "port", laterPort, "autoReconnect", true));
        verify(js, timeout(WAIT_MS)).emit("ON_DISCONNECTED", null);
        clearInvocations(js);

        connect();
        // Once the later broker is up, the earlier client could reach it. Six seconds with exactly
        // one ON_CONNECTED, the one from connect above, show that the second connect stopped the
        // earlier client.
        Server later = startBroker(laterPort);
        try {
            verify(js, after(6000).times(1)).emit("ON_CONNECTED", 2);
        } finally {
            // The later broker is stopped even when verification fails, so its port is released.
            later.stopServer();
        }
    }
}
