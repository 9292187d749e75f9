/*
 * Runs the app end to end under Robolectric. It starts FrmMdcApp for the bundle named by the
 * bundle system property, takes the MdcPackage that activity handed to the host, and builds its
 * native modules on a React context whose event emitter is a mock. The mock prints each event and
 * queues its name, so the run can wait on events in the order they arrive. It then connects
 * MqttModule to the broker from mqtt.host and mqtt.port, subscribes, publishes and terminates the
 * app.
 */
package com.belsaro.mdc.android;

import static org.mockito.Mockito.mock;

import android.provider.Settings;

import com.belsaro.mdc.android.app.App;
import com.belsaro.mdc.android.modules.MqttModuleMdcReact;
import com.belsaro.mdc.android.modules.mdcpackage.MdcPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: the app starts from its manifest, a bundle's FrmMdcApp hands its MdcPackage
 * to the host, React Native's part builds the modules, and JS drives MqttModule. Run with
 * mvn -q test -Dtest=Example -Dbundle=demo -Dmqtt.host=127.0.0.1 -Dmqtt.port=1883
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Bundles.start(System.getProperty("bundle", "demo"));
        MdcPackage mdcPackage = Bundles.lastPackage();

        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Mockito uses this answer for every call on the emitter; emit's first two arguments are
        // the event name and its data, and null fits emit's void result.
        RCTDeviceEventEmitter js = mock(RCTDeviceEventEmitter.class, invocation -> {
            String event = invocation.getArgument(0);
            System.out.println("JS <- " + event + " " + invocation.getArgument(1));
            events.add(event);
            return null;
        });
        for (NativeModule module : mdcPackage.createNativeModules(Bundles.jsContext(js))) {
            System.out.println("native module " + module.getName());
        }

        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        MqttModuleMdcReact mqtt = (MqttModuleMdcReact) mdcPackage.getMdcNativeModule("MqttModule");
        mqtt.connect(JavaOnlyMap.of("remoteHost", System.getProperty("mqtt.host", "127.0.0.1"),
                "port", Integer.getInteger("mqtt.port", 1883)));
        // poll gives null after 10 seconds with no event, and a first event other than
        // ON_CONNECTED also stops the run.
        if (!"ON_CONNECTED".equals(events.poll(10, TimeUnit.SECONDS))) {
            throw new IllegalStateException("No MQTT broker answered");
        }
        mqtt.subscribeToTopic("mdc/example");
        mqtt.publishMessage("mdc/example", "hello from " + System.getProperty("bundle", "demo"), false);
        // Waits up to 10 seconds for one more event, without checking which one came or whether
        // any did.
        events.poll(10, TimeUnit.SECONDS);
        App.getInstance().onTerminate();
        // Gives the shutdown up to 10 seconds to emit a last event before the test ends, again
        // without checking the result.
        events.poll(10, TimeUnit.SECONDS);
    }
}
