/*
 * Sends images to a remote face service through one Retrofit client that is built once and shared
 * by the lazily created singleton. compare and postReaction each Base64-encode raw bytes, send
 * them as multipart form fields and return an Observable that does the work on an IO thread and
 * delivers on the main thread. Every reply arrives wrapped in ResponseAdapter, and TypeTransformer
 * unwraps it, passing data on for code "0000" and turning any other code into an error. Nothing is
 * sent until the returned Observable is subscribed.
 */
package com.minonia.selfie.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 数据源
 */
public class SourceManager
{
    /**
     * Retrofit needs a base URL; an absolute endpoint URL replaces it, while a relative URL passed
     * to postReaction resolves against it.
     */
    private String baseUrl = "http://10.151.5.59";
    private DefakeService defakeService;

    /**
     * Private so that only the holder below creates the single instance.
     */
    private SourceManager()
    {
        // Gson turns the JSON body into ResponseAdapter objects, and the RxJava2 adapter lets the
        // service methods return Observables.
        defakeService = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()) // Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // RxJava
                .client(createHttpClient()).build().create(DefakeService.class);
    }

    /**
     * Default OkHttp settings, with no interceptors or custom timeouts.
     */
    private OkHttpClient createHttpClient()
    {
        return new OkHttpClient.Builder().build();
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, so the instance is
     * created lazily and only once.
     */
    private static final class SourceManagerHolder
    {
        static final SourceManager INSTANCE = new SourceManager();
    }

    public static SourceManager getInstance()
    {
        return SourceManagerHolder.INSTANCE;
    }

    /**
     * A null array makes Observable.just throw at once, before anything is subscribed.
     */
    public Observable<CompareResponse> compare(final byte[] firstData, final byte[] secondData)
    {
        return Observable
                .zip(Observable.just(firstData), Observable.just(secondData), new BiFunction<byte[], byte[], Pair<
                        String, String>>()
                {
                    @Override
                    public Pair<String, String> apply(byte[] firstData,
                                                      byte[] secondData) throws Exception
                    {
                        // NO_WRAP keeps line breaks out of the form field, so for example 3 bytes
                        // become exactly 4 characters.
                        return new Pair<>(Base64.encodeToString(firstData, Base64.NO_WRAP),
                                Base64.encodeToString(secondData, Base64.NO_WRAP));
                    }
                }).flatMap(new Function<Pair<String, String>, Observable<ResponseAdapter<CompareResponse>>>()
                {
                    @Override
                    public Observable<ResponseAdapter<CompareResponse>> apply(
                            Pair<String, String> dataPair) throws Exception
                    {
                        // The part names firstData and secondData are the field names the server
                        // reads.
                        MultipartBody body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("firstData", dataPair.first)
                                .addFormDataPart("secondData", dataPair.second)
                                .build();

                        // The Retrofit Observable is cold, so the request is made only when this
                        // inner Observable is subscribed by flatMap.
                        return defakeService.compare(body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(new TypeTransformer<CompareResponse>())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as compare, but it sends a single "encrypt" field to a URL chosen by the
     * caller.
     */
    public Observable<String> postReaction(final String url, final byte[] data)
    {
        return Observable.just(data)
                .map(new Function<byte[], String>()
                {
                    @Override
                    public String apply(byte[] data) throws Exception
                    {
                        return Base64.encodeToString(data, Base64.NO_WRAP);
                    }
                })
                .flatMap(new Function<String, Observable<ResponseAdapter<String>>>()
                {
                    @Override
                    public Observable<ResponseAdapter<String>> apply(
                            String dataStr) throws Exception
                    {
                        MultipartBody body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("encrypt", dataStr)
                                .build();
                        // The url goes to the @Url parameter, which overrides the base URL for
                        // this call.
                        return defakeService.reaction(url, body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(new TypeTransformer<String>())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Converts a stream of envelopes into their payloads. For example, code "1001" with msg "busy"
     * becomes an error with the message "Code:1001 Msg:busy".
     */
    private class TypeTransformer<R> implements ObservableTransformer<ResponseAdapter<R>, R>
    {
        @Override
        public ObservableSource<R> apply(Observable<ResponseAdapter<R>> upstream)
        {
            return upstream.flatMap(new Function<ResponseAdapter<R>, ObservableSource<? extends R>>()
            {
                private static final String REQUEST_CODE_OK = "0000";

                @Override
                public ObservableSource<? extends R> apply(ResponseAdapter<R> response) throws Exception
                {
                    // TextUtils.equals accepts null, so a reply with no code fails this check and
                    // does not throw.
                    if (TextUtils.equals(response.code, REQUEST_CODE_OK))
                    {
                        return Observable.just(response.data);
                    } else
                    {
                        return Observable.error(new Exception("Code:" + response.code + " Msg:" + response.msg));
                    }
                }
            });
        }
    }

    /**
     * compare always posts to the fixed absolute URL in its annotation, and reaction posts to
     * whatever URL the caller gives.
     */
    public interface DefakeService
    {
        @POST("http://10.151.3.181/kface/v2/compareImages")
        Observable<ResponseAdapter<CompareResponse>> compare(@Body RequestBody body);

        @POST
        Observable<ResponseAdapter<String>> reaction(@Url String url, @Body RequestBody body);
    }


    /**
     * Envelope that Gson fills from the JSON keys code, data and msg. The type T comes from the
     * service method's declared return type.
     */
    public class ResponseAdapter<T>
    {
        @SerializedName("code")
        String code;
        @SerializedName("data")
        T data;
        @SerializedName("msg")
        String msg;
    }

    /**
     * Only compareResults is renamed, to the JSON key "result". Gson matches the other fields by
     * their Java names.
     */
    public class CompareResponse
    {

        @SerializedName("result")
        public CompareResult[] compareResults;
        public int firstRotation;
        public int secondRotation;

        public String firstPath;
        public String secondPath;

        @Override
        public String toString()
        {
            return "CompareResponse{" +
                    "compareResults=" + Arrays.toString(compareResults) +
                    ", firstRotation=" + firstRotation +
                    ", secondRotation=" + secondRotation +
                    ", firstPath='" + firstPath + '\'' +
                    ", secondPath='" + secondPath + '\'' +
                    '}';
        }
    }

    /**
     * One face pairing inside CompareResponse.compareResults.
     */
    public class CompareResult
    {
        public float firstFaceId;
        public float secondFaceId;
        public float similarity;
        public boolean pass;

        @Override
        public String toString()
        {
            return "CompareResult{" +
                    "firstFaceId=" + firstFaceId +
                    ", secondFaceId=" + secondFaceId +
                    ", similarity=" + similarity +
                    ", pass=" + pass +
                    '}';
        }
    }
}
