package com.drarovik.main.chaosw.util.connector;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: runs the Alipay SDK's pay on a background thread (it blocks until the user is done)
 * and sends the handler 200 for a payment that went through, 201 for anything else.
 */
public class ZfbPayUtil {

    /** msg.what the handler reads (ConfirmOrderPresenter.MyHandler) */
    private static final int SDK_PAY_OK = 200;
    private static final int SDK_PAY_ERROR = 201;
    /** Alipay's resultStatus of a successful payment */
    private static final String RESULT_SUCCESS = "9000";

    /**
     * @param context   the activity the Alipay page opens over
     * @param orderInfo the signed order string from buy/pay
     * @param handler   gets what = 200/201, obj = the SDK's result map
     */
    public static void Pay(Context context, final String orderInfo, final Handler handler) {
        // The context must be an Activity, since PayTask opens Alipay's page over it.
        final Activity activity = (Activity) context;
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            // payV2 blocks until the user is done, so this must stay off the main thread. true
            // shows the SDK's loading dialog.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // 6001 用户取消, 4000 失败, 8000 处理中...: all not paid here, the server's order says the rest
            boolean paid = result != null && RESULT_SUCCESS.equals(result.get("resultStatus"));
            // The result map goes along as msg.obj on failure too, and it may be null.
            Message msg = handler.obtainMessage(paid ? SDK_PAY_OK : SDK_PAY_ERROR, result);
            handler.sendMessage(msg);
        }).start();
    }
}
