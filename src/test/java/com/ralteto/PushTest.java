/*
 * Robolectric tests for the two push services. The first test starts MyFirebaseMessagingService
 * with each routing phrase as the message body, then reads notification 0 to check its text and
 * the activity its tap opens. The second test starts MyFirebaseInstanceIDService while a proxy
 * selector records every requested URI and routes it to a closed local port, so the connection is
 * refused. It checks that the request carries the tracker's client id and the instance token, that
 * the sent status still reads notyet, and that no request goes out once the status says success.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void eachRoutingWordOpensItsScreenAndAnyOtherPushOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pair is a notification body and the activity a tap on it must open. The last phrase
        // is a body that matches no routing word, so it falls back to MainActivity.
        Object[][] routes = {{"Quiz of universities", quiz.class}, {"A new University", University_category.class},
                {"Top universities", University_category.class}, {"Try our Other Apps", OtherApps.class},
                {"Word of the day", MainActivity.class}};
        for (Object[] route : routes) {
            Intent push = new Intent(app, MyFirebaseMessagingService.class)
                    .putExtra(FirebaseMessagingService.EXTRA_BODY, (String) route[0]);
            // The service posts each push under id 0, so every loop step replaces the notification
            // and then reads that same notification back.
            Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
            android.app.Notification shown = shadowOf(manager).getNotification(0);
            assertEquals(route[0], shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
            // The phrase is passed as the assertion message, so a failure names the route that
            // broke.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(),
                    shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void tokenRefreshSendsClientIdAndTokenUntilTheStatusIsSuccess() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The tracking host can't be reached here: every request goes to a closed port of this
        // machine, and the selector records what was asked for.
        ServerSocket socket = new ServerSocket(0);
        // Binding port 0 lets the system pick a free port. Closing it at once leaves a port where
        // connections are refused.
        final int closedPort = socket.getLocalPort();
        socket.close();
        final List<URI> requests = new ArrayList<URI>();
        // The old default selector is kept so the finally block can restore it for later tests.
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                requests.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
            // The value the tracker holds under &cid is the one the request must send as userid.
            String clientId = ((AnalyticsApplication) app).getDefaultTracker().get("&cid");
            assertFalse(requests.isEmpty());
            // Only the first recorded URI is checked. The trailing & makes sure the whole token is
            // a complete parameter and not the start of a longer value.
            assertTrue(requests.get(0).toString().contains(
                    "userid=" + clientId + "&pushid=" + FirebaseInstanceId.getInstance().getToken() + "&"));
            SharedPreferences status = app.getSharedPreferences("com.example.mlapp", Context.MODE_PRIVATE);
            // The request could not connect, so the status must still read as notyet, whether it
            // is stored that way or absent.
            assertEquals("notyet", status.getString("ClientIDSentStatus", "notyet"));

            requests.clear();
            // commit writes synchronously, so the second service run already sees success and must
            // make no request.
            status.edit().putString("ClientIDSentStatus", "success").commit();
            Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 2);
            assertTrue(requests.isEmpty());
        } finally {
            // The selector is restored even when an assertion fails, so other tests use the real
            // network settings.
            ProxySelector.setDefault(previous);
        }
    }
}
