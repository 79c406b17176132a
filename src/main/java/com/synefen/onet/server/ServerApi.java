/*
 * Three HTTP lookups against the game's web services, each sent as a GET whose content carries
 * version and platform parameters. Each body is parsed with one shared libGDX Json, and the result
 * goes to a ResultCallback. A parsed response is posted to the main loop. A null parse, a network
 * failure, a cancellation or an exception while reading each yield a fresh response with success
 * false. The nested response classes define the JSON shape and read every field with a default, so
 * a missing key falls back instead of being left unset.
 */
package com.synefen.onet.server;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.synefen.onet.data.UserInfo;

public class ServerApi {
    /**
     * Shared by all three requests and created on first use by getJson.
     */
    private static Json jsonInstance;

    public static void fetchAlert(int version, final ResultCallback<AlertResponse> callback) {
        // For a GET request libGDX sends the content as the URL's query string, so an Android
        // client at version 12 sends version=12&platform=0.
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://game.example/onet/version.php");
        // platform is 1 on iOS and desktop, 0 everywhere else
        httpRequest.setContent("version=" + version + "&platform=" + ((Gdx.app.getType() == Application.ApplicationType.iOS
                || Gdx.app.getType() == Application.ApplicationType.Desktop ? 1 : 0)));
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    // With no callback, the response body is never read.
                    if (callback != null) {
                        String resultAsString = httpResponse.getResultAsString();
                        // fromJson calls AlertResponse.read, so fields absent from the body get
                        // read's defaults.
                        final AlertResponse alertResponse = getJson().fromJson(AlertResponse.class, resultAsString);
                        if (alertResponse != null) {
                            // Only a parsed response is posted to the main loop; the null branch
                            // below calls the callback directly on the thread running this
                            // listener.
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(alertResponse);
                                }
                            });
                        } else {
                            AlertResponse response = new AlertResponse();
                            response.success = false;
                            callback.onResult(response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // failed ignores its argument, so a null cause still produces the success
                    // false response.
                    failed(e.getCause());
                }
            }

            @Override
            public void failed(Throwable throwable) {
                // Exceptions thrown by the callback itself are swallowed here.
                try {
                    if (callback != null) {
                        AlertResponse alertResponse = new AlertResponse();
                        alertResponse.success = false;
                        callback.onResult(alertResponse);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void cancelled() {
                try {
                    if (callback != null) {
                        // A cancellation is reported exactly like a failure.
                        AlertResponse alertResponse = new AlertResponse();
                        alertResponse.success = false;
                        callback.onResult(alertResponse);
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Same flow as fetchAlert, but every failure response also names its cause in message: null
     * result, request failed or request cancelled.
     */
    public static void fetchIndex(int version, final ResultCallback<IndexResponse> callback) {
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl("http://game.example/onet/index.php");
        httpRequest.setContent("version=" + version + "&platform=" + ((Gdx.app.getType() == Application.ApplicationType.iOS
                || Gdx.app.getType() == Application.ApplicationType.Desktop ? 1 : 0)));
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    if (callback != null) {
                        String resultAsString = httpResponse.getResultAsString();
                        final IndexResponse indexResponse = getJson().fromJson(IndexResponse.class, resultAsString);
                        if (indexResponse != null) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(indexResponse);
                                }
                            });
                        } else {
                            // Built from the field initializers, so this failure response carries
                            // force true alongside success false.
                            IndexResponse response = new IndexResponse();
                            response.success = false;
                            response.message = "null result";
                            callback.onResult(response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed(e.getCause());
                }
            }

            @Override
            public void failed(Throwable throwable) {
                try {
                    if (callback != null) {
                        // force also stays true here, from its initializer.
                        IndexResponse indexResponse = new IndexResponse();
                        indexResponse.success = false;
                        indexResponse.message = "request failed";
                        callback.onResult(indexResponse);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void cancelled() {
                try {
                    if (callback != null) {
                        IndexResponse indexResponse = new IndexResponse();
                        indexResponse.success = false;
                        indexResponse.message = "request cancelled";
                        callback.onResult(indexResponse);
                    }
                } catch (Exception ignored) {
                    
                }
            }
        });
    }

    /**
     * Lazily creates the one Json reused by every response parse.
     */
    private static Json getJson() {
        if (jsonInstance == null) {
            jsonInstance = new Json();
        }
        return jsonInstance;
    }

    /**
     * success is false when the body omits it, and in every response built locally for a failure.
     */
    public static class AlertResponse implements Json.Serializable {
        public String title, message, okText, cancelText, imageUrl, url;
        public int type;
        public boolean success;

        @Override
        public void write(Json json) {
            // write uses the same keys as read, so a serialized AlertResponse parses back into the
            // same fields.
            json.writeValue("success", success);
            json.writeValue("title", title);
            json.writeValue("message", message);
            json.writeValue("okText", okText);
            json.writeValue("cancelText", cancelText);
            json.writeValue("imageUrl", imageUrl);
            json.writeValue("url", url);
            json.writeValue("type", type);
        }

        @Override
        public void read(Json json, JsonValue jsonData) {
            // Boolean.FALSE and null are the fallbacks for missing keys; type falls back to 0.
            success = json.readValue("success", Boolean.class, Boolean.FALSE, jsonData);
            title = json.readValue("title", String.class, (String)null, jsonData);
            message = json.readValue("message", String.class, (String)null, jsonData);
            okText = json.readValue("okText", String.class, (String)null, jsonData);
            cancelText = json.readValue("cancelText", String.class, (String)null, jsonData);
            imageUrl = json.readValue("imageUrl", String.class, (String)null, jsonData);
            url = json.readValue("url", String.class, (String)null, jsonData);
            type = json.readValue("type", int.class, 0, jsonData);
        }
    }

    /**
     * Start-up flags returned by fetchIndex; force starts as true from both its initializer and
     * read's default, while the other flags default to false.
     */
    public static class IndexResponse implements Json.Serializable {
        public boolean success, classicIcon, force = true, background;
        public String message;

        @Override
        public void write(Json json) {
            json.writeValue("success", success);
            json.writeValue("classicIcon", classicIcon);
            json.writeValue("message", message);
            json.writeValue("force", force);
            json.writeValue("background", background);
        }

        @Override
        public void read(Json json, JsonValue jsonData) {
            success = json.readValue("success", Boolean.class, Boolean.FALSE, jsonData);
            classicIcon = json.readValue("classicIcon", Boolean.class, Boolean.FALSE, jsonData);
            // Unlike AlertResponse, a missing message becomes an empty string rather than null.
            message = json.readValue("message", String.class, "", jsonData);
            force = json.readValue("force", Boolean.class, Boolean.TRUE, jsonData);
            // background is read through the primitive boolean class, with the same false default.
            background = json.readValue("background", boolean.class, Boolean.FALSE, jsonData);
        }
    }

    /**
     * Leaderboard data returned by fetchLeaderboard; a locally built failure response leaves users
     * null, type 0 and lastUpdateTime 0.
     */
    public static class LeaderResponse implements Json.Serializable {
        public boolean success;
        public UserInfo[] users;
        public int type;
        public long lastUpdateTime;

        @Override
        public void write(Json json) {
            json.writeValue("success", success);
            json.writeValue("lastUpdateTime", lastUpdateTime);
            json.writeValue("users", users);
            json.writeValue("type", type);
        }

        @Override
        public void read(Json json, JsonValue jsonData) {
            success = json.readValue("success", Boolean.class, Boolean.FALSE, jsonData);
            lastUpdateTime = json.readValue("lastUpdateTime", long.class, 0L, jsonData);
            type = json.readValue("type", int.class, 0, jsonData);
            // users is read as an array of UserInfo elements and stays null when the key is
            // missing.
            users = json.readValue("users", UserInfo[].class, UserInfo.class, null, jsonData);
        }
    }

    /**
     * Same flow as fetchAlert against the leaderboard service, adding type and last; for example
     * version 5, type 2 and lastUpdate 0 on desktop send version=5&type=2&last=0&platform=1.
     */
    public static void fetchLeaderboard(int version, int type, long lastUpdate,
                                        final ResultCallback<LeaderResponse> callback) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl("http://play.game.example:4386/leader");
        request.setContent("version=" + version + "&type=" + type + "&last=" + lastUpdate + "&platform=" +
                ((Gdx.app.getType() == Application.ApplicationType.iOS ||
                        Gdx.app.getType() == Application.ApplicationType.Desktop) ? 1 : 0));

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    if (callback != null) {
                        String resultAsString = httpResponse.getResultAsString();
                        final LeaderResponse leaderResponse =
                                getJson().fromJson(LeaderResponse.class, resultAsString);
                        // As in the other requests, a non-null result is posted, while the null
                        // fallback below runs on the listener's thread.
                        if (leaderResponse != null) {
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(leaderResponse);
                                }
                            });
                        } else {
                            LeaderResponse response = new LeaderResponse();
                            response.success = false;
                            callback.onResult(response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing or reading errors end up here and reach the callback as a success
                    // false response.
                    failed(e.getCause());
                }
            }

            @Override
            public void failed(Throwable throwable) {
                try {
                    if (callback != null) {
                        LeaderResponse leaderResponse = new LeaderResponse();
                        leaderResponse.success = false;
                        callback.onResult(leaderResponse);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void cancelled() {
                try {
                    if (callback != null) {
                        LeaderResponse leaderResponse = new LeaderResponse();
                        leaderResponse.success = false;
                        callback.onResult(leaderResponse);
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Receives either the parsed response or a locally built response with success false; parsed
     * ones arrive on the main loop.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
