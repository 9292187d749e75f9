/*
 * Keeps one shared MQTT 3 connection built on the HiveMQ async client and forwards its events to a
 * single registered MqttCallback. connect builds a new client with listeners that update
 * mConnected and, on the first connect of each client, install the handler that passes incoming
 * messages to onMessage. subscribeToTopic, unsubscribeFromTopic and publishMessage act only while
 * checkConnection holds and otherwise report ERROR_CONNECTION. Their asynchronous failures come
 * back through onError with an operation-specific code. Set the callback before connect, because
 * events that arrive while mCallback is null are dropped.
 */
package com.belsaro.mdc.android.support.mqtt;

import com.belsaro.android.lib.log.Logger;
import com.belsaro.android.lib.util.StringFormatUtils;
import com.belsaro.android.lib.util.StringUtils;
import com.hivemq.client.mqtt.MqttGlobalPublishFilter;
import com.hivemq.client.mqtt.datatypes.MqttQos;
import com.hivemq.client.mqtt.mqtt3.Mqtt3AsyncClient;
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client;
import com.hivemq.client.mqtt.mqtt3.Mqtt3ClientBuilder;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class MqttConnection {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MqttConnection INSTANCE = null;

    private static final int AUTO_RECONNECT_INITIAL_DELAY_SEC = 2;
    private static final int AUTO_RECONNECT_MAX_DELAY_SEC = 5;

    public static final String TAG = "MQTT_CONNECTION";

    private Mqtt3AsyncClient mqttClient = null;
    private MqttCallback mCallback = null;
    /**
     * Written by the client's connected and disconnected listeners and read by callers through
     * checkConnection.
     */
    private volatile boolean mConnected = false;
    /**
     * True once the publish handler is registered on the current client.
     */
    private boolean mListeningToMessages = false;

    private MqttConnection() {};

    public static MqttConnection getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MqttConnection();
        }
        return INSTANCE;
    }



    //
    //  PUBLIC METHOD
    //

    public void setCallback(MqttCallback callback) {
        this.mCallback = callback;
    }


    public void connect(
            String clientId,
            String serverHost,
            int serverPort,
            String username,
            String password,
            boolean useSSL,
            boolean useWebsocket,
            boolean autoReconnect,
            int keepAliveInSeconds) {

        // Returns early only if the current client's latest event was a connect; a client that is
        // still connecting or has dropped is replaced.
        if (checkConnection()) {
            Logger.w(TAG, "Mqtt client already connected");
            return;
        }

        mConnected = false;
        // The new client needs its own message handler.
        mListeningToMessages = false;

        Mqtt3ClientBuilder mqttClientBuilder = Mqtt3Client.builder()
                .identifier(clientId)
                .serverHost(serverHost)
                .serverPort(serverPort);

        // Retries start after 2 s and back off to at most 5 s.
        if (autoReconnect) {
            mqttClientBuilder = mqttClientBuilder.automaticReconnect()
                    .initialDelay(AUTO_RECONNECT_INITIAL_DELAY_SEC, TimeUnit.SECONDS)
                    .maxDelay(AUTO_RECONNECT_MAX_DELAY_SEC, TimeUnit.SECONDS)
                    .applyAutomaticReconnect();
        }

        // Authentication is added only for a non-empty username, and then password must be
        // non-null because getBytes is called on it.
        if (!StringUtils.isEmpty(username)) {
            mqttClientBuilder = mqttClientBuilder.simpleAuth()
                    .username(username)
                    .password(password.getBytes(StandardCharsets.UTF_8))
                    .applySimpleAuth();
        }

        if (useSSL) {
            mqttClientBuilder = mqttClientBuilder.sslWithDefaultConfig();
        }

        // SSL and WebSocket can be combined, giving a secure WebSocket transport.
        if (useWebsocket) {
            mqttClientBuilder = mqttClientBuilder.webSocketWithDefaultConfig();
        }

        // These listeners keep mConnected in step with the client and fire again on each automatic
        // reconnect. A client that a later connect() has replaced is disconnected, or stops
        // reconnecting, at its next event, and no longer reports.
        Mqtt3AsyncClient[] client = new Mqtt3AsyncClient[1];
        // The one-element array lets the listener lambdas refer to the client before the builder
        // has returned it.
        client[0] = mqttClientBuilder
                .addConnectedListener(context -> {
                    // Comparing with mqttClient tells whether this listener's client is still the
                    // current one.
                    if (client[0] == mqttClient)
                        onConnected();
                    else
                        client[0].disconnect();
                })
                .addDisconnectedListener(context -> {
                    if (client[0] == mqttClient)
                        onDisconnected();
                    else
                        context.getReconnector().reconnect(false);
                })
                .buildAsync();
        // Assigned before connecting, so the listener comparison already sees this client as
        // current when its first connect event fires.
        mqttClient = client[0];

        // With zero or a negative value, the client's default keep-alive is used.
        if (keepAliveInSeconds > 0) {
            mqttClient.connectWith()
                    .keepAlive(keepAliveInSeconds)
                    .send();
        } else {
            // The returned future is ignored; the outcome reaches the callback through the
            // listeners registered above.
            mqttClient.connect();
        }
    }



    /**
     * Any Throwable is logged rather than rethrown, including the one raised when no client has
     * been built yet. For the current client, the disconnected listener then clears mConnected and
     * fires onDisconnected.
     */
    public void disconnect() {
        try {
            mqttClient.disconnect();
        } catch (Throwable e) {
            Logger.e(TAG, "Error during disconnect: {}", e.getMessage());
        }
    }


    /**
     * Subscribes with QoS 1 (at least once); success is silent, and only a failed acknowledgement
     * reaches the callback.
     */
    public void subscribeToTopic(String topic) {
        if (checkConnection()) {
            mqttClient.subscribeWith()
                .topicFilter(topic)
                .qos(MqttQos.AT_LEAST_ONCE)
                .send()
                .whenComplete((subAck, throwable) -> {
                    // throwable is non-null only when the subscribe future fails, for example
                    // because the broker rejected the request or the connection dropped.
                    if (throwable != null) {
                        if (mCallback != null)
                            mCallback.onError(MqttCallback.ERROR_SUBSCRIBE_TO_TOPIC, StringFormatUtils.format("Error subscribe to topic: {}, '{}'", topic, throwable.getMessage()));
                    }
                });
        } else {
            if (mCallback != null)
                mCallback.onError(MqttCallback.ERROR_CONNECTION, "invalid connection during 'subscribeToTopic'");
        }
    }


    /**
     * Works like subscribeToTopic: success is silent, and a failed acknowledgement or a missing
     * connection is reported through onError.
     */
    public void unsubscribeFromTopic(String topic) {
        if (checkConnection()) {
            mqttClient.unsubscribeWith().topicFilter(topic)
                .send()
                .whenComplete((subAck, throwable) -> {
                    if (throwable != null) {
                        if (mCallback != null)
                            mCallback.onError(MqttCallback.ERROR_UNSUBSCRIBE_FROM_TOPIC, StringFormatUtils.format("Error unsubscribe from topic: {}, '{}'", topic, throwable.getMessage()));
                    }
                });
        } else {
            if (mCallback != null)
                mCallback.onError(MqttCallback.ERROR_CONNECTION, "invalid connection during 'unsubscribeFromTopic'");
        }
    }



    public void publishMessage(String topic, String message, boolean retain) {
        // Encoding happens before the connection check, so message must be non-null even when
        // disconnected.
        byte[] messageByte = message.getBytes(StandardCharsets.UTF_8);

        if (checkConnection()) {
            // With retain set, the broker keeps this message and hands it to later subscribers of
            // the topic.
            mqttClient.publishWith()
                .topic(topic)
                .payload(messageByte)
                .qos(MqttQos.AT_LEAST_ONCE)
                .retain(retain)
                .send()
                .whenComplete((subAck, throwable) -> {
                    if (throwable != null) {
                        if (mCallback != null)
                            mCallback.onError(MqttCallback.ERROR_PUBLISHING, StringFormatUtils.format("Publishing error to topic: {}, '{}'", topic, throwable.getMessage()));
                    }
                });
        } else {
            if (mCallback != null)
                mCallback.onError(MqttCallback.ERROR_CONNECTION, "invalid connection during 'publishMessage'");
        }
    }


    //
    //  PRIVATE METHOD
    //

    private void onConnected() {
        // Set before the handler is registered, because listenToMessages checks the connection
        // again.
        mConnected = true;
        // The handler stays registered across automatic reconnects, so it is added once per client.
        if (!mListeningToMessages) {
            listenToMessages();
        }
        // A listener registered later with setCallback still receives this event on the next
        // automatic reconnect.
        if (mCallback != null)
            mCallback.onConnected(MqttCallback.CONNECTED_REMOTE);
    }

    private void onDisconnected() {
        mConnected = false;
        if (mCallback != null)
            mCallback.onDisconnected();
    }

    /**
     * True only when a client exists and its latest listener event was a connect.
     */
    private boolean checkConnection() {
        return (mqttClient != null && mConnected);
    }


    private void listenToMessages() {
        if (checkConnection()) {
            // The SUBSCRIBED filter delivers only publishes that match this client's
            // subscriptions, and the handler runs on the client's threads.
            mqttClient.publishes(MqttGlobalPublishFilter.SUBSCRIBED, publish -> {
                String topic = publish.getTopic().toString();
                // The payload bytes are decoded with the platform's default charset.
                String message = new String(publish.getPayloadAsBytes());
                if (mCallback != null)
                    mCallback.onMessage(topic, message);
            });
            // Set only after registration, so a failed check leaves the handler to be added on the
            // next connect.
            mListeningToMessages = true;
        } else {
            if (mCallback != null)
                mCallback.onError(MqttCallback.ERROR_CONNECTION, "invalid connection during 'listenToMessages'");
        }
    }


}
