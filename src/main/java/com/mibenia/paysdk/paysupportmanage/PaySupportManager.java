/*
 * Runs an order query off the main thread and then opens MibeNiaActivity with the outcome. The
 * singleton holds the Activity given to setActivity. The query task reads that Activity both when
 * it is built and when it finishes, so setActivity must be called before queryOrder. The task
 * reaches the manager through a weak reference, and it skips both its work and its result when the
 * manager is gone or the Activity is null or finishing.
 */
package com.mibenia.paysdk.paysupportmanage;

import android.app.Activity;
import android.content.Intent;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.parser.LoadingTask;
import com.mibenia.paysdk.parser.OrderClient;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 支付辅助管理类
 */
public class PaySupportManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PaySupportManager instance;

    /**
     * Every QueryOrderTask reads this field, and each setActivity call replaces it, so a running
     * task uses whichever Activity is set at the moment it reads.
     */
    private Activity activity;

    private PaySupportManager() {

    }

    public static PaySupportManager getInstance() {
        if (instance == null) {
            synchronized (PaySupportManager.class) {
                if (instance == null) {
                    instance = new PaySupportManager();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 异步查询订单信息
     *
     * @param orderId
     * @param merchantId
     * @param settingBean
     * @param queryUrl
     */
    public void queryOrder(String orderId, String merchantId, PaySDKSettingBean settingBean, String queryUrl) {
        // Each call starts its own task, so two queries can run at the same time.
        new QueryOrderTask(this, orderId, merchantId, settingBean, queryUrl).execute();
    }

    /**
     * 订单查询任务
     */
    private static class QueryOrderTask extends LoadingTask<String, Void, BaseBean> {
        private final WeakReference<PaySupportManager> managerRef;
        private final String orderId;
        private final String merchantId;
        private final String queryUrl;
        private final PaySDKSettingBean settingBean;

        private QueryOrderTask(PaySupportManager manager, String orderId, String merchantId, PaySDKSettingBean settingBean, String queryUrl) {
            super(manager.activity, true, "正在查询订单");
            managerRef = new WeakReference<>(manager);
            this.orderId = orderId;
            this.merchantId = merchantId;
            this.queryUrl = queryUrl;
            this.settingBean = settingBean;
        }

        @Override
        protected BaseBean doInBackground(String... params) {
            PaySupportManager manager = managerRef.get();
            if (manager == null || manager.activity == null || manager.activity.isFinishing()) {
                return null;
            }
            BaseBean baseBean = null;
            try {
                // A blank queryUrl selects the lookup by merchantId, orderId and settingBean; any
                // other value is fetched directly and the ids are not used.
                if (Preconditions.isCharEmpty(queryUrl)) {
                    baseBean = new OrderClient().queryOrder(merchantId, orderId, settingBean);
                } else {
                    baseBean = new OrderClient().queryOrderByUrl(queryUrl);
                }
            } catch (JSONException e) {
                // A JSON failure leaves baseBean null, and onPostExecute still forwards that null.
                e.printStackTrace();
            }
            return baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean bean) {
            super.onPostExecute(bean);
            PaySupportManager manager = managerRef.get();
            if (manager == null || manager.activity == null || manager.activity.isFinishing()) {
                return;
            }
            // The activity is launched even when bean is null, so the result screen has to handle
            // a missing or failed result.
            Intent intent = new Intent(manager.activity, MibeNiaActivity.class);
            intent.putExtra("activity_proxy", "fq_repay_proxy");
            intent.putExtra("result", bean);
            // Only retCode "0000" adds a url extra, and in that case bean.data is cast to String,
            // which throws ClassCastException if it holds another type.
            if (bean != null && "0000".equals(bean.retCode)) {
                intent.putExtra("url", (String) bean.data);
            }
            // Request code MibeNia.REQUESTCODE lets the activity's onActivityResult tell this flow apart.
            manager.activity.startActivityForResult(intent, MibeNia.REQUESTCODE);
        }
    }
}
