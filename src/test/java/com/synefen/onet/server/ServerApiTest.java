/*
 * Checks that ServerApi.fetchAlert reports no success when the server sends back truncated JSON,
 * even though that body starts with "success":true. A headless libGDX application is started for
 * the class, and replyWith then puts a Mockito mock in Gdx.net. That mock answers each request at
 * once with a fixed body. The result arrives through a callback and is collected in a blocking
 * queue, so the test does not depend on which thread delivers it.
 */
package com.synefen.onet.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServerApiTest {

    private static HeadlessApplication application;

    @BeforeClass
    public static void startBackend() {
        // Creating the headless application sets Gdx.net itself, so replyWith has to run after
        // this to put its mock in its place.
        application = new HeadlessApplication(new ApplicationAdapter() {});
    }

    @AfterClass
    public static void stopBackend() {
        application.exit();
    }

    /**
     * Stands in for the server: every request is answered with this body.
     */
    private static void replyWith(String body) {
        Net.HttpResponse response = mock(Net.HttpResponse.class);
        when(response.getResultAsString()).thenReturn(body);
        Gdx.net = mock(Net.class);
        doAnswer(call -> {
            ((Net.HttpResponseListener) call.getArgument(1)).handleHttpResponse(response);
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
    }

    @Test
    public void brokenReplyGivesNoSuccess() throws InterruptedException {
        // The body stops right after "title":, so it cannot be parsed as JSON.
        replyWith("{\"success\":true,\"title\":");
        BlockingQueue<ServerApi.AlertResponse> results = new LinkedBlockingQueue<>();
        ServerApi.fetchAlert(30, results::add);

        // poll gives null after 10 seconds without a result, so assertNotNull tells a missing
        // callback apart from a callback that reports failure.
        ServerApi.AlertResponse result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertFalse(result.success);
    }
}
