package com.cloud.photography.app.mamager.upload;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传用 Retrofit 2 客户端
 */
public class ApiHelper {

    private static ApiHelper instance;
    private Retrofit mRetrofit;

    private ApiHelper() {
    }

    /**
     * Created lazily once; synchronized so two threads cannot create two instances.
     */
    public static synchronized ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    /**
     * baseUrl must end with "/". Long write timeout: uploads are whole photos.
     */
    public ApiHelper buildRetrofit(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on Android (the screens touch views).
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
        return this;
    }

    /**
     * buildRetrofit must be called first; before that mRetrofit is null.
     */
    public <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
