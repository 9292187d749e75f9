/*
 * Receives events from MqttConnection: connection state changes, incoming topic messages, and
 * errors tagged with one of the string codes declared below.
 */
package com.belsaro.mdc.android.support.mqtt;

public interface MqttCallback {

    String ERROR_CONNECTION = "ERROR_CONNECTION";
    String ERROR_SUBSCRIBE_TO_TOPIC = "ERROR_SUBSCRIBE_TO_TOPIC";
    String ERROR_UNSUBSCRIBE_FROM_TOPIC = "ERROR_UNSUBSCRIBE_FROM_TOPIC";
    String ERROR_PUBLISHING = "ERROR_PUBLISHING";

    int CONNECTED_LOCAL = 1;
    int CONNECTED_REMOTE = 2;

    /**
     * MqttConnection passes CONNECTED_REMOTE here on every connect, including each automatic
     * reconnect.
     */
    void onConnected(int typeConnection);

    void onDisconnected();

    void onMessage(String topic, String message);

    void onError(String code, String errorMessage);

}
