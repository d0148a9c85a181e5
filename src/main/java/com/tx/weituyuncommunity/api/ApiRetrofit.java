/*
 * Builds one shared Retrofit client and hands out its ApiService proxy, through which requests are
 * sent. The field initializers run in order when getInstance first constructs the object: the
 * cache interceptor, then the OkHttpClient that uses it, then Retrofit over that client, then the
 * ApiService proxy, each depending on the one before it. Responses are cached on disk, and when
 * the device is offline, requests are told to accept stale cached copies.
 */
package com.tx.weituyuncommunity.api;

import com.google.gson.GsonBuilder;
import com.tx.weituyuncommunity.AppContext;
import com.tx.weituyuncommunity.util.NetWorkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit为Okhttp包了一层外壳来进行网络请求
 * ex:请求Url---getInstance().getApiService()---ApiService方法接口
 */
public class ApiRetrofit {
    private String TAG = "ApiRetrofit";

    //第一步：单例模式,对象共享
    private static volatile ApiRetrofit mApiRetrofit = null;
    /**
     * Lazily creates the one shared instance. The inner null check stops a thread that waited for
     * the lock from building a second one; volatile keeps a thread that skips the lock from seeing
     * a half-built one.
     */
    public static ApiRetrofit getInstance(){
        if (mApiRetrofit == null) {
            synchronized (Object.class) { //只允许一个线程访问这个代码区域
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    /**
     * 第二步：缓存拦截器
     *
     * Gson负责把对象转为json格式，以及把json格式转为对象
     * Retrofit通过converter和rxjava的adapter完成接口请求及数据转换
     *
     * OkHttpClient可以配置缓存、拦截器、超时设置以及其他参数
     *             cacheInterceptor使用了自定义的缓存策略，即有网时去网上拿数据，无网时去拿本地缓存数据
     * Retrofit  配置baseUrl、转换器和适配器
     * 创建网络请求接口实例,getApiService()方法
     */
    private Interceptor mCacheInterceptor = chain -> {
        //1、通过CacheControl设置自定义的缓存策略
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);//如果缓存的数据超过了该设置时间,认为数据已经过期,不再使用缓存
        cacheBuilder.maxStale(365, TimeUnit.DAYS);//设置缓存可以使用的时间
        CacheControl cacheControl = cacheBuilder.build();
        //2、无网络时请求使用缓存策略
        Request request = chain.request();
        // Offline, the request itself is rewritten with max-age=0 and max-stale of 365 days, so
        // the cache may return any stored response up to a year old instead of going to the
        // network.
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        //3、根据网络状态设置响应的缓存头
        Response originalResponse = chain.proceed(request);
        // The network state is checked again after proceed, so the header choice follows the state
        // at response time. Because the same interceptor is also added as a network interceptor,
        // these headers replace the server's own before the cache stores the response.
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            //设置了从网络拿数据，缓存0秒
            int maxAge = 0;
            // max-age=0 lets the response be stored but marks it stale at once, so a later request
            // made while online goes back to the server.
            return originalResponse.newBuilder().removeHeader("Pragma")
                    .header("Cache-Control", "public ,max-age=" + maxAge).build();
        } else {
            //设置了无网时读取缓存数据
            int maxStale = 60 * 60 * 24 * 28;//tolerate 4-weeks stale
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, a 28-day tolerance for stale copies.
            return originalResponse.newBuilder().removeHeader("Pragma").header("Cache-Control",
                    "public, only-if-cached, max-stale=" + maxStale).build();
        }
    };
    /**
     * Cache capacity is 10 * 1024 * 1024 = 10,485,760 bytes, kept under an http folder in the
     * app's cache directory. AppContext must already hold a context when the instance is first
     * built.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder()
            .cache(new Cache(new File(AppContext.getContext().getCacheDir(), "http"), 10 * 1024 * 1024))//缓存目录，10MB
            .addInterceptor(mCacheInterceptor)
            .addNetworkInterceptor(mCacheInterceptor)//添加拦截器
            .connectTimeout(20, TimeUnit.SECONDS)//连接超时20秒
            .readTimeout(20, TimeUnit.SECONDS)//读取超时20秒
            .build();

    //2、Retrofit请求Url配置
    private final Retrofit mRetrofit = new Retrofit.Builder()
            .baseUrl(ApiConstant.BASE_SERVER_URL)//设置URL地址
            .addConverterFactory(ScalarsConverterFactory.create())//支持String等基本类型的转换
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//设置rxjava的适配器(关键)
            .client(mClient)
            .build();

    //3、统一创建网络请求接口
    private ApiService mApiService = mRetrofit.create(ApiService.class);
    /**
     * Returns the single proxy made at construction, so every caller shares the same client, cache
     * and timeouts.
     */
    public ApiService getApiService(){
        return mApiService;
    }

}
