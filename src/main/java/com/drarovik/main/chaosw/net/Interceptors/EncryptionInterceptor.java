package com.drarovik.main.chaosw.net.Interceptors;

import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.net.NetWorkUtIl;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.aa;
import okhttp3.ab;
import okhttp3.r;
import okhttp3.t;
import okhttp3.u;
import okhttp3.w;
import okhttp3.z;

import okio.c;

public class EncryptionInterceptor implements u {


    @Override
    public ab intercept(u.a chain) throws IOException {
        z request = chain.request();
        HashMap<String, Object> addParameters = NetWorkUtIl.getInstance().getAddParameters(chain);
        z newRequest;
        Set<String> set;
        if (request.b().equals("GET")) {
            HttpUrl.Builder urlBuilder = request.a().p();
            if (!ObjectUtil.isNullOrEmpty(addParameters)){
                set = addParameters.keySet();
                for(String key : set){
                    urlBuilder.b(key,addParameters.get(key).toString());
                }
            }
            newRequest = request.e().a(urlBuilder.c()).a();
        }else {
            if ( request.d() instanceof r) {
                r.a formBuilder = new r.a();
                r formBody = (r) request.d();
                for (int i = 0; i < formBody.a(); i++) {
                    ((r.a) formBuilder).b(formBody.a(i), formBody.c(i));
                }
                set = addParameters.keySet();
                for(String key : set){
                    ((r.a) formBuilder).a(key,addParameters.get(key).toString());
                }
                newRequest = request.e().a(((r.a) formBuilder).a()).a();
            }else if (request.d() instanceof w) {
                w.a multipartBuilder = new w.a().a(w.e);
                w multipartBody = (w) request.d();
                for (int i = 0; i < multipartBody.a().size(); i++) {
                    ((w.a) multipartBuilder).a(multipartBody.a(i));
                }
                set = addParameters.keySet();
                for(String key : set){
                    ((w.a) multipartBuilder).a(t.a("Content-Disposition",  "form-data; name=\"" + key + "\""), aa.a(null, addParameters.get(key).toString()));
                }
                newRequest = request.e().a(((w.a) multipartBuilder).a()).a();
            }else {
                c buffer = new c();
                chain.request().d().a(buffer);
                String json = buffer.q();
                HashMap<String, Object> hashMap = HttpClient.mGson.fromJson(json, HashMap.class);
                if (hashMap == null)hashMap = new HashMap<>();
                hashMap.putAll(addParameters);
                json = HttpClient.mGson.toJson(hashMap);
                aa newRequestBody = aa.a(HttpClient.JSON, (String) json);
                newRequest = request.e().a(newRequestBody).a();
            }
        }
        return chain.proceed(newRequest);
    }
}
