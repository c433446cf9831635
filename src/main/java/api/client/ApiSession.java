package api.client;

import api.model.AdsService;
import api.model.ApiResponse;
import api.request.EventRequest;
import result.EmptyBody;
import retrofit2.Call;

public class ApiSession {
    private static AdsService service;
    private static boolean debug;

    public static AdsService init(String url, boolean debug) {
        ApiSession.debug = debug;
        service = ApiClient.builderFor(url).build().create(AdsService.class);
        return service;
    }

    public static Call<ApiResponse<EmptyBody>> report(EventRequest request) {
        if (service != null && debug) {
            return service.reportEvent(request);
        }
        return null;
    }
}
