/*
 * Stand-in for the ad server (ad services are not rebuilt here). It serves the /v1/ endpoints of
 * api.model.AdsService on 127.0.0.1:80, where the project's hosts file sends api.adservice.example,
 * and computes each answer from stubs/ad-networks.json and the request. Tests and the start run it.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AdServer extends Dispatcher {
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    public final JsonObject data;
    public int status = 0;
    public int log = 1;
    private final MockWebServer server = new MockWebServer();

    public AdServer() throws IOException {
        try (FileReader reader = new FileReader("stubs/ad-networks.json")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 80);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The recorded requests to one endpoint, such as "report/shown". */
    public List<RecordedRequest> requests(String endpoint) {
        List<RecordedRequest> found = new CopyOnWriteArrayList<>();
        for (RecordedRequest request : requests) {
            if (request.getRequestUrl().encodedPath().equals("/v1/" + endpoint)) found.add(request);
        }
        return found;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String endpoint = request.getRequestUrl().encodedPath().replaceFirst("^/v1/", "");
        System.out.println("ad server: " + request.getMethod() + " " + request.getRequestUrl());
        JsonObject answer = new JsonObject();
        JsonArray networks = data.getAsJsonArray("networks");
        switch (endpoint) {
            case "config":
                answer.add("networks", networks);
                answer.addProperty("event_listener", "http://api.adservice.example");
                answer.addProperty("log", log);
                answer.add("timeout", data.get("timeout"));
                break;
            case "check":
                answer.addProperty("status", status);
                break;
            case "select": {
                JsonArray units = new JsonParser().parse(request.getBody().clone().readUtf8())
                        .getAsJsonObject().getAsJsonArray("units");
                JsonArray filled = new JsonArray();
                for (JsonElement network : networks) {
                    for (JsonElement unit : units) {
                        if (owner(network, unit.getAsString()) && !filled.contains(network.getAsJsonObject().get("id"))) {
                            filled.add(network.getAsJsonObject().get("id"));
                        }
                    }
                }
                answer.add("networks", filled);
                break;
            }
            case "report/click":
            case "report/shown": {
                String unit = new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject().get("unit").getAsString();
                boolean known = false;
                for (JsonElement network : networks) known |= owner(network, unit);
                if (!known) return envelope(endpoint, null, "unknown unit " + unit);
                break;
            }
            case "report/event":
                break;
            default:
                return envelope(endpoint, null, "unknown endpoint " + endpoint).setResponseCode(404);
        }
        return envelope(endpoint, answer, null);
    }

    private static boolean owner(JsonElement network, String unit) {
        for (JsonElement owned : network.getAsJsonObject().getAsJsonArray("units")) {
            if (owned.getAsJsonObject().get("id").getAsString().equals(unit)) return true;
        }
        return false;
    }

    private static MockResponse envelope(String type, JsonObject response, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("ts", System.currentTimeMillis());
        body.addProperty("type", type);
        body.add("response", response);
        body.addProperty("code", error == null ? 0 : 1);
        if (error != null) {
            JsonObject failure = new JsonObject();
            failure.addProperty("code", 1);
            failure.addProperty("message", error);
            body.add("error", failure);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
