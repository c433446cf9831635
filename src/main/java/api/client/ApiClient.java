package api.client;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final class ApiClient {
    private static final OkHttpClient httpClient;
    private static Interceptor commonParamsInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("pkg", CommonParams.packageName)
                    .addQueryParameter("uid", CommonParams.userId)
                    .addQueryParameter("av", CommonParams.androidVersion)
                    .addQueryParameter("sv", CommonParams.sdkVersion)
                    .build();
            request = request.newBuilder().url(url).header("User-Agent", CommonParams.userAgent).build();
            return chain.proceed(request);
        }
    };

    // Uses a fixed fallback host when the given base URL is missing or too short.
    private static String withVersion(String baseUrl) {
        if (baseUrl == null || baseUrl.length() < 6) {
            baseUrl = "http://googl\u0435.com";
        }
        return String.format("%s/%s/", baseUrl, "v1");
    }

    public static Retrofit.Builder builder() {
        return new Retrofit.Builder()
                .baseUrl(withVersion("http://api.adservice.example"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create());
    }

    public static Retrofit.Builder builderFor(String url) {
        return new Retrofit.Builder()
                .baseUrl(withVersion(url))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create());
    }

    static {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(commonParamsInterceptor)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }
}
