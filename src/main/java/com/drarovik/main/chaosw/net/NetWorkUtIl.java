/*
 * Builds the extra parameters that EncryptionInterceptor attaches to requests, and signs them. Two
 * request headers opt out: a header named token suppresses the user token, and one named encrypt
 * suppresses the agency id and signature. getAddParameters first reads the request's own
 * parameters from the query string, form fields, text multipart parts or JSON body. It then adds
 * agency id and token as the headers allow, and hashes everything sorted with SECRET appended. A
 * single lazily created instance is shared through getInstance.
 */
package com.drarovik.main.chaosw.net;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;

import okio.Buffer;

/**
 * <p>
 * Description: 加密和签名
 * </p>
 */
public class NetWorkUtIl {

    private static final String ENCODING = "UTF-8";

    /**
     * Always the last segment of the signed string, because it is appended after the parameters
     * are sorted.
     */
    private static final String SECRET = "key=SIGN_SECRET";

    private static NetWorkUtIl holder;

    /**
     * Return codes of tokenOrEncrypt, read by getAddParameters; YES in a name means that value
     * gets added.
     */
    private static final int YESTOKENYESENCRYPT = 0;
    private static final int NOTOKENNOENCRYPT = -1;
    private static final int NOTOKENYESENCRYPT = 1;
    private static final int YESTOKENNOENCRYPT = 2;
    public static final String SIGN = "sign";
    public static final String TOKEN = "token";
    public static final String ENCRYPT = "encrypt";
    public static final String AGENCY_ID = "agency_id";
    private static final String TEXTCONTENTTYPE = "text";
    private static final String MULTIPARTBODYPAMPRE = "form-data; name=";
    public static final String BACKSLASH = "\\\\";

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static NetWorkUtIl getInstance() {
        if (holder == null) {
            synchronized (NetWorkUtIl.class) {
                if (holder == null) {
                    holder = new NetWorkUtIl();
                }
            }
        }
        return holder;
    }

    /**
     * 检测token和加密
     *
     * @param chain 拦截器
     * @return
     */
    public int tokenOrEncrypt(Interceptor.Chain chain) {
        Headers headers = chain.request().headers();
        // A flag of 1 means the header is absent, so the value still has to be added; names are
        // compared case-sensitively.
        int needAddToken = 1;
        int needAddEncrypt = 1;
        for (int i = 0; i < headers.size(); i++) {
            if (TOKEN.equals(headers.name(i))) {
                needAddToken = 0;
            }
            if (ENCRYPT.equals(headers.name(i))) {
                needAddEncrypt = 0;
            }
        }
        // Example: a request with an encrypt header but no token header leaves needAddToken 1 and
        // needAddEncrypt 0, so the result is YESTOKENNOENCRYPT: token only, with no agency id or
        // sign.
        if (needAddToken == 0 && needAddEncrypt == 0) {
            return NOTOKENNOENCRYPT;
        } else if (needAddToken != 0 && needAddEncrypt != 0) {
            return YESTOKENYESENCRYPT;
        } else if (needAddToken != 0 && needAddEncrypt ==0) {
            return YESTOKENNOENCRYPT;
        } else {
            return NOTOKENYESENCRYPT;
        }
    }

    /**
     * get请求签名
     *
     * @param map 拼接后的参数
     * @return
     */
    public HashMap<String, Object> Signature(HashMap<String, Object> map) {
        // Builds the same string as signature(), but stores the hash under SIGN in the given map
        // and returns that map, so the caller's map is changed.
        List<String> list = new ArrayList<>();
        if (!ObjectUtil.isNullOrEmpty(map)) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    String value = entry.getValue().toString().trim();
                    list.add(entry.getKey() + "=" + value);
                }
            }
        }
        Collections.sort(list);
        list.add(SECRET);
        String signStr = ObjectUtil.join("&", list);
        // 日志中不输出签名密钥
        String logStr = signStr.replace(SECRET, "key=***");
        LogUtils.d("拼接后的字符串:" + logStr);
        String encodedStr;
        try {
            encodedStr = URLEncoder.encode(logStr, ENCODING);
        } catch (UnsupportedEncodingException e) {
            encodedStr = logStr;
        }
        LogUtils.d("拼接后的转码字符串:" + encodedStr);
        String sign = EncryptUtils.encryptMD5ToString(signStr).toLowerCase();
        LogUtils.d("生成签名:" + sign);
        map.put(SIGN, sign);
        return map;
    }

    public HashMap<String,Object> getGetPam(Interceptor.Chain chain){
        HashMap<String, Object> linkedHashMap = new HashMap<>();
        HttpUrl httpUrl = chain.request().url();
        if (httpUrl != null) {
            // Values come back decoded. A parameter repeated in the URL keeps only its last value,
            // and one written without '=' gets a null value, which the signature skips.
            for (int i=0; i<httpUrl.querySize(); i++){
                linkedHashMap.put(httpUrl.queryParameterName(i),httpUrl.queryParameterValue(i));
            }
        }
        return linkedHashMap;
    }

    public HashMap<String,Object> getJsonPam(Interceptor.Chain chain) throws IOException {
        Buffer buffer = new Buffer();
        chain.request().body().writeTo(buffer);
        String json = buffer.readUtf8();
        // Gson turns JSON numbers into Doubles here, so a body field 5 is signed as 5.0. An empty
        // body parses to null, which is replaced by an empty map.
        HashMap<String, Object> hashMap = new Gson().fromJson(json, HashMap.class);
        if (hashMap == null)hashMap = new HashMap<>();
        return hashMap;
    }

    public HashMap<String,Object> getFormBodyPam(Interceptor.Chain chain){
        HashMap<String, Object> linkedHashMap = new HashMap<>();
        FormBody formBody = (FormBody) chain.request().body();
        if (formBody != null) {
            for (int i=0; i<formBody.size(); i++){
                // Decoded names and values are used; a repeated field keeps its last value.
                linkedHashMap.put(formBody.name(i),formBody.value(i));
            }
        }
        return linkedHashMap;
    }

    public HashMap<String,Object> getMultipartBodyPam(Interceptor.Chain chain) throws IOException {
        HashMap<String, Object> linkedHashMap = new HashMap<>();
        MultipartBody multipartBody = (MultipartBody) chain.request().body();
        if (multipartBody != null) {
            for (MultipartBody.Part part : multipartBody.parts()) {
                LogUtils.d("参数拦截器MultipartBody  =========================" + " part.body.value = "+bodyToString(part.body()));
                LogUtils.d("参数拦截器MultipartBody  =========================" + " part.type.value = "+part.body().contentType());
                if (part.body().contentType() == null || TEXTCONTENTTYPE.equals(part.body().contentType().type())) {
                    Headers headers = part.headers();
                    for (int i1 = 0; i1 < headers.size(); i1++) {
                        String h = headers.value(i1);
                        LogUtils.d("参数拦截器header" +" ========================="+" header.value = "+h);
                        if (h.contains(MULTIPARTBODYPAMPRE)) {
                            // Example: the header value form-data; name="title" loses the prefix
                            // and any backslashes, leaving "title", and the quote trims below give
                            // title.
                            String key = h.replace(MULTIPARTBODYPAMPRE, "").replaceAll(BACKSLASH, "");
                            if (key.startsWith("\"")) {
                                key = key.substring(1, key.length());
                            }
                            if (key.endsWith("\"")) {
                                key = key.substring(0, key.length() - 1);
                            }
                            LogUtils.d("参数拦截器MultipartBody" +" ========================="+" key.value = "+key);
                            linkedHashMap.put(key, bodyToString(part.body()));
                            // Only the first matching header of a part is used.
                            break;
                        }
                    }
                }

            }
        }
        return linkedHashMap;
    }

    public String bodyToString(final RequestBody request) throws IOException {
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        return buffer.readUtf8();
    }

    public HashMap<String,Object> getSignatureParameters(Interceptor.Chain chain) throws IOException {
        HashMap<String, Object> linkedHashMap;
        if (chain.request().method().equals("GET")) {
            linkedHashMap = getGetPam(chain);
        }else {
            RequestBody requestBody = chain.request().body();
            if (requestBody instanceof FormBody) {
                linkedHashMap = getFormBodyPam(chain);
            }else if (requestBody instanceof MultipartBody) {
                linkedHashMap = getMultipartBodyPam(chain);
            }else {
                // Any other body is read as JSON, including a non-GET request with no body. A
                // missing body throws there, and getAddParameters then falls back to an empty map.
                linkedHashMap = getJsonPam(chain);
            }
        }
        return linkedHashMap;
    }

    public HashMap<String, Object> getAddParameters(Interceptor.Chain chain) {
        HashMap<String, Object> linkedHashMap = new HashMap<>();
        HashMap<String, Object> parameters;
        try {
            // A failure of any kind leaves an empty map, so the signature then covers only the
            // added values.
            parameters = getSignatureParameters(chain);
        }catch (Exception e) {
            parameters = new HashMap<>();
        }
        switch (tokenOrEncrypt(chain)) {
            case NOTOKENNOENCRYPT: {
                break;
            }
            case YESTOKENYESENCRYPT: {
                // The agency id and token go into parameters so they are signed, and into the
                // result so they are sent. The result never carries the caller's own parameters.
                parameters.put(AGENCY_ID, 1228);
                linkedHashMap.put(AGENCY_ID, 1228);
                // When the stored user token is empty, the token is neither signed nor sent.
                if (!ObjectUtil.isNullOrEmpty(UserDaoHelper.getUserToken())) {
                    parameters.put(TOKEN, UserDaoHelper.getUserToken());
                    linkedHashMap.put(TOKEN, UserDaoHelper.getUserToken());
                }
                linkedHashMap.put(SIGN, signature(parameters));
                break;
            }
            case NOTOKENYESENCRYPT: {
                parameters.put(AGENCY_ID, 1228);
                linkedHashMap.put(AGENCY_ID, 1228);
                linkedHashMap.put(SIGN, signature(parameters));
                break;
            }
            case YESTOKENNOENCRYPT: {
                // Only the token is added in this case, with no agency id or signature.
                if (!ObjectUtil.isNullOrEmpty(UserDaoHelper.getUserToken())) {
                    linkedHashMap.put(TOKEN, UserDaoHelper.getUserToken());
                }
            }
        }
        return linkedHashMap;
    }

    /**
     * Makes key=value strings for the non-null entries with trimmed values and sorts them as whole
     * strings. It then appends SECRET last, joins with & and returns the lowercase MD5 hex.
     * Example: {b: 2, a: " 1 "} gives a=1&b=2, followed by & and SECRET.
     */
    public String signature(HashMap<String, Object> map) {
        List<String> list = new ArrayList<>();
        if (!ObjectUtil.isNullOrEmpty(map)) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    list.add(entry.getKey() + "=" + entry.getValue().toString().trim());
                }
            }
        }
        Collections.sort(list);
        list.add(SECRET);
        String signStr = ObjectUtil.join("&", list);
        // 日志中不输出签名密钥
        String logStr = signStr.replace(SECRET, "key=***");
        LogUtils.d("拼接后的字符串:" + logStr);
        String encodedStr;
        try {
            // The encoded copy feeds only the log; if encoding fails, the plain masked string is
            // logged instead.
            encodedStr = URLEncoder.encode(logStr, ENCODING);
        } catch (UnsupportedEncodingException e) {
            encodedStr = logStr;
        }
        LogUtils.d("拼接后url转义的字符串:" + encodedStr);
        // The hash uses the unmasked string, so masking in the log does not change the signature.
        String sign = EncryptUtils.encryptMD5ToString(signStr).toLowerCase();
        LogUtils.d("生成签名:" + sign);
        return sign;
    }

}
