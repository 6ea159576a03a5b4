/*
 * Adds the parameters computed by NetWorkUtIl.getAddParameters to each outgoing OkHttp request,
 * then passes the rebuilt request down the chain. Where the parameters go depends on the request.
 * GET requests get them as query parameters. Form and multipart bodies are rebuilt with extra
 * fields. A non-GET request with no body is sent unchanged. Any other body is read as a JSON
 * object and re-serialized with the new keys merged in.
 */
package com.drarovik.main.chaosw.net.Interceptors;

import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.net.NetWorkUtIl;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;

import okio.Buffer;

public class EncryptionInterceptor implements Interceptor {


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Computed from the original request before it is rebuilt, so the signature covers the
        // caller's own parameters plus agency id and token. The map is never null but may be
        // empty, for example when both opt-out headers are present.
        HashMap<String, Object> addParameters = NetWorkUtIl.getInstance().getAddParameters(chain);
        Request newRequest;
        Set<String> set;
        if (request.method().equals("GET")) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            if (!ObjectUtil.isNullOrEmpty(addParameters)){
                set = addParameters.keySet();
                for(String key : set){
                    // The encoded variant treats key and value as already percent-encoded.
                    urlBuilder.addEncodedQueryParameter(key,addParameters.get(key).toString());
                }
            }
            newRequest = request.newBuilder().url(urlBuilder.build()).build();
        }else {
            if ( request.body() instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) request.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // Existing pairs are copied in encoded form so they are not encoded a second
                    // time, while the added ones go through add(), which encodes them.
                    formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                set = addParameters.keySet();
                for(String key : set){
                    formBuilder.add(key,addParameters.get(key).toString());
                }
                newRequest = request.newBuilder().method(request.method(), formBuilder.build()).build();
            }else if (request.body() instanceof MultipartBody) {
                // A fresh builder gets a new boundary, and FORM keeps the multipart/form-data type
                // the fields depend on.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                MultipartBody multipartBody = (MultipartBody) request.body();
                for (int i = 0; i < multipartBody.parts().size(); i++) {
                    multipartBuilder.addPart(multipartBody.part(i));
                }
                set = addParameters.keySet();
                for(String key : set){
                    // A null media type leaves the part without a content type, which
                    // getMultipartBodyPam accepts as a text field.
                    multipartBuilder.addPart(Headers.of("Content-Disposition",  "form-data; name=\"" + key + "\""), RequestBody.create(null, addParameters.get(key).toString()));
                }
                newRequest = request.newBuilder().method(request.method(), multipartBuilder.build()).build();
            }else if (request.body() == null) {
                newRequest = request;
            }else {
                Buffer buffer = new Buffer();
                // This body was already read once by getJsonPam, so it must be writable more than
                // once.
                chain.request().body().writeTo(buffer);
                String json = buffer.readUtf8();
                HashMap<String, Object> hashMap = HttpClient.mGson.fromJson(json, HashMap.class);
                if (hashMap == null)hashMap = new HashMap<>();
                // Added keys overwrite any same-named keys from the caller's JSON.
                hashMap.putAll(addParameters);
                json = HttpClient.mGson.toJson(hashMap);
                RequestBody newRequestBody = RequestBody.create(HttpClient.JSON, json);
                newRequest = request.newBuilder().method(request.method(), newRequestBody).build();
            }
        }
        return chain.proceed(newRequest);
    }
}
