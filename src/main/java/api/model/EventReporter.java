package api.model;

import api.client.ApiCallback;
import api.client.ApiSession;
import api.request.EventRequest;
import result.EmptyBody;
import retrofit2.Call;
import retrofit2.Response;

public class EventReporter {
    public static void report(int type, String detail) {
        try {
            Call<ApiResponse<EmptyBody>> call = ApiSession.report(new EventRequest(type, detail));
            if (call != null) {
                call.enqueue(new ApiCallback<EmptyBody>() {
                    @Override protected void onSuccess(ApiResponse<EmptyBody> body, Response response) { }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
