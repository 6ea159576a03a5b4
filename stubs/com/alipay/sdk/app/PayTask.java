/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served here), written for this build
 * from how the app calls it: payV2 stands for the Alipay app's pay page. No user is there to pay,
 * so it answers "6001" (user cancelled), unless a test has called payNextForTests() first: then
 * that one payment goes through, and like the payment service it tells the merchant's server
 * first (a POST to the orderInfo's notify_url with out_trade_no and total_amount). It answers
 * "9000" only when that server took the notice ("success"), else "4000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set by a test only; used up by the next payV2. */
    private static boolean sPayNext;
    private static long sTradeNo = 2000000000L;

    /** The activity the Alipay page would open over; nothing is shown here. */
    public PayTask(Activity activity) {
    }

    /** Test hook: the next payV2 call pays (once). Nothing else sets it. */
    public static synchronized void payNextForTests() {
        sPayNext = true;
    }

    private static synchronized boolean takePayNext() {
        boolean pay = sPayNext;
        sPayNext = false;
        return pay;
    }

    private static synchronized String nextTradeNo() {
        return String.valueOf(++sTradeNo);
    }

    /**
     * @param orderInfo "key=value&..." with out_trade_no, total_amount and notify_url (values may be
     *                  URL-encoded)
     * @return resultStatus, result (the JSON of the payment) and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored; the SDK shows a loading indicator when it is true.
        if (!takePayNext()) {
            return result("6001", "", "用户中途取消");
        }
        Map<String, String> fields = parse(orderInfo);
        String notifyUrl = fields.get("notify_url");
        String tradeNo = fields.get("out_trade_no");
        String amount = fields.get("total_amount");
        if (isEmpty(notifyUrl) || isEmpty(tradeNo) || isEmpty(amount)) {
            return result("4000", "", "订单信息有误");
        }
        String alipayTradeNo = nextTradeNo();
        // The merchant is told from the device, on the calling thread; with the real service
        // Alipay's servers send this notice. On Android's main thread the request throws
        // NetworkOnMainThreadException, which notifyMerchant catches, giving "4000".
        if (!notifyMerchant(notifyUrl, tradeNo, amount, alipayTradeNo)) {
            return result("4000", "", "订单支付失败");
        }
        String json = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                + "\"out_trade_no\":\"" + tradeNo + "\",\"trade_no\":\"" + alipayTradeNo + "\","
                + "\"total_amount\":\"" + amount + "\"}}";
        return result("9000", json, "");
    }

    /** The asynchronous notice Alipay posts to the merchant; true when it answers "success". */
    private static boolean notifyMerchant(String notifyUrl, String tradeNo, String amount, String alipayTradeNo) {
        HttpURLConnection conn = null;
        try {
            String form = "out_trade_no=" + enc(tradeNo) + "&total_amount=" + enc(amount)
                    + "&trade_no=" + enc(alipayTradeNo) + "&trade_status=TRADE_SUCCESS";
            // the fields go in the query as well as the body
            URL url = new URL(notifyUrl + (notifyUrl.contains("?") ? "&" : "?") + form);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                return "success".equals(new String(body.toByteArray(), StandardCharsets.UTF_8).trim());
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Map<String, String> parse(String orderInfo) {
        Map<String, String> map = new HashMap<>();
        if (orderInfo == null) {
            return map;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static Map<String, String> result(String status, String result, String memo) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("result", result);
        map.put("memo", memo);
        return map;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
