/*
 * Bridges a shared MQTT connection to React Native. JavaScript calls to connect, subscribe,
 * unsubscribe and publish are forwarded to the MqttConnection taken in the constructor. That
 * connection reports back through the MqttCallback methods here, and each report becomes a named
 * event for JavaScript. Connected events carry the status int, disconnected events carry nothing,
 * and message and error events carry a small object serialized with toJson(). An exception thrown
 * while sending an event is caught and logged under TAG rather than passed back to the connection.
 */
package com.belsaro.mdc.android.modules;

import android.content.Context;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.belsaro.android.lib.log.Logger;
import com.belsaro.android.lib.model.JSONModel;
import com.belsaro.mdc.android.gui.FrmMdcApp;
import com.belsaro.mdc.android.modules.util.NativeMapUtils;
import com.belsaro.mdc.android.support.mqtt.MqttCallback;
import com.belsaro.mdc.android.support.mqtt.MqttConnection;

public class MqttModuleMdcReact extends AModuleMdcReact implements MqttCallback {
    public static final String NAME = "MqttModule";
    public static final String TAG = "MQTT_MODULE";

    // Event name (for sendEvent)
    private static final String EVENT_NAME_ON_CONNECTED = "ON_CONNECTED";
    private static final String EVENT_NAME_ON_DISCONNECTED = "ON_DISCONNECTED";
    private static final String EVENT_NAME_ON_ERROR = "ON_ERROR";
    private static final String EVENT_NAME_ON_MESSAGE = "ON_MESSAGE";

    /**
     * Set once in the constructor, and every ReactMethod below delegates to it, so this module
     * keeps no connection state of its own.
     */
    private MqttConnection mMqttConnection = null;

    public MqttModuleMdcReact(ReactApplicationContext reactContext, FrmMdcApp frmMdcApp, String bundleId) {
        super(reactContext, frmMdcApp, bundleId);
        mMqttConnection = MqttConnection.getInstance();
        // Registers this module as the receiver of connection events; the four MqttCallback
        // methods below only forward to the matching sendEventOn... helper.
        mMqttConnection.setCallback(this);
    }

    @Override
    public void onConnected(int connectionStatus) {
        sendEventOnConnected(connectionStatus);
    }

    @Override
    public void onDisconnected() {
        sendEventOnDisconnected();
    }

    @Override
    public void onMessage(String topic, String message) {
        sendEventOnMessage(topic, message);
    }

    @Override
    public void onError(String status, String message) {
        sendEventOnError(status, message);
    }

    /**
     * Send the event to the React Native application
     */
    private void sendEventOnConnected(int status) {
        try {
            super.sendEvent(EVENT_NAME_ON_CONNECTED, status);
        } catch (Exception e) {
            Logger.e(TAG, e, "sendEventOnConnected()");
        }
    }

    private void sendEventOnDisconnected() {
        try {
            super.sendEvent(EVENT_NAME_ON_DISCONNECTED);
        } catch (Exception e) {
            Logger.e(TAG, e, "sendEventOnDisconnected()");
        }
    }

    private void sendEventOnError(String status, String message) {
        try {
            // Error here is the nested class at the end of this file, which shadows
            // java.lang.Error inside this class.
            Error error = new Error(status, message);
            super.sendEvent(EVENT_NAME_ON_ERROR, error.toJson());
        } catch (Exception e) {
            Logger.e(TAG, e, "sendEventOnError()");
        }
    }

    private void sendEventOnMessage(String topic, String message) {
        try {
            Message event = new Message(topic, message);
            super.sendEvent(EVENT_NAME_ON_MESSAGE, event.toJson());
        } catch (Exception e) {
            Logger.e(TAG, e, "sendEventOnMessage()");
        }
    }

    /**
     * Settings.Secure.ANDROID_ID is the hex id string the platform assigns; connect uses it as the
     * MQTT client id.
     */
    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @ReactMethod
    public void connect(ReadableMap options) {
        // Missing keys fall back to defaults: empty host, username and password, port 1883 (the
        // usual unencrypted MQTT port), no SSL, WebSocket or auto-reconnect, and 0 for keep-alive.
        // For example, {remoteHost: "h"} is passed on as "h", 1883, "", "", false, false, false,
        // 0.
        String remoteHost = NativeMapUtils.getString(options, "remoteHost", "");
        int port = NativeMapUtils.getInt(options, "port", 1883);
        String username = NativeMapUtils.getString(options, "username", "");
        String password = NativeMapUtils.getString(options, "password", "");
        boolean useSSL = NativeMapUtils.getBoolean(options, "useSSL", false);
        boolean useWS = NativeMapUtils.getBoolean(options, "useWS", false);
        boolean autoReconnect = NativeMapUtils.getBoolean(options, "autoReconnect", false);
        int keepAliveIntervalSec = NativeMapUtils.getInt(options, "keepAliveIntervalSec", 0);
        // The client id never comes from options, so every connect from the same device passes the
        // same id.
        String clientId = getAndroidId(getContext());
        mMqttConnection.connect(clientId, remoteHost, port, username, password, useSSL, useWS, autoReconnect, keepAliveIntervalSec);
    }

    @ReactMethod
    public void subscribeToTopic(String topic) {
        mMqttConnection.subscribeToTopic(topic);
    }

    @ReactMethod
    public void unsubscribeFromTopic(String topic) {
        mMqttConnection.unsubscribeFromTopic(topic);
    }

    @ReactMethod
    public void publishMessage(String topic, String message, boolean retained) {
        mMqttConnection.publishMessage(topic, message, retained);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Holds the topic and payload of an ON_MESSAGE event and is serialized with the toJson()
     * inherited from JSONModel.
     */
    private static class Message extends JSONModel {
        private final String topic;
        private final String payload;

        public Message(String topic, String payload) {
            this.topic = topic;
            this.payload = payload;
        }
    }

    /**
     * Holds the status and text of an ON_ERROR event and is serialized the same way as Message.
     */
    private static class Error extends JSONModel {
        private final String status;
        private final String message;

        public Error(String status, String message) {
            this.status = status;
            this.message = message;
        }
    }
}
