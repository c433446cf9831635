package api.client;

import api.model.AdsService;
import api.model.ApiResponse;
import api.model.ConfigResponse;
import api.model.NetworkList;
import api.model.StatusResponse;
import api.request.ShownRequest;
import api.request.UnitRequest;
import api.request.UnitsRequest;
import result.EmptyBody;
import retrofit2.Call;

public class AdsApi {
    private static final AdsService service = ApiClient.builder().build().create(AdsService.class);

    public static Call<ApiResponse<StatusResponse>> checkStatus() {
        return service.checkStatus();
    }

    public static Call<ApiResponse<EmptyBody>> reportClick(UnitRequest request) {
        return service.reportClick(request);
    }

    public static Call<ApiResponse<EmptyBody>> reportShown(ShownRequest request) {
        return service.reportShown(request);
    }

    public static Call<ApiResponse<NetworkList>> select(UnitsRequest request) {
        return service.select(request);
    }

    public static Call<ApiResponse<ConfigResponse>> fetchConfig() {
        return service.getConfig();
    }
}
