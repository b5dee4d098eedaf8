/*
 * Defines the SDK's shared constants (payment model codes, the request and result codes, the
 * result extra keys and the channel flag strings) and a lazily created singleton. Its init step
 * sets up DisplayUtils and then initializes BaiduWallet, but only when that class can be loaded at
 * runtime.
 */
package com.mibenia.paysdk;

import android.content.Context;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.utils.DisplayUtils;

/**
 * <p/>
 * 类介绍：FuQianLa主入口
 */
public final class MibeNia {

    /**
     * 一般支付
     */
    public static final int MODEL_STANDARD = 0;
    /**
     * 通道支付
     */
    public static final int MODEL_PRE_CHANNEL = 1;
    /**
     * 预签名支付
     */
    public static final int MODEL_SIGNED = 2;

    /**
     * 支付 REQUESTCODE
     */
    public static final int REQUESTCODE = 4017;
    /**
     * 支付 RESULTCODE
     */
    public static final int RESULTCODE = 1987;

    /**
     * 支付结果key
     */
    public static final String PAYRESULT_KEY = "pay_result";
    /**
     * 还款结果key
     */
    public static final String REPAYRESULT_KEY = "repay_result";


    /**
     * 支付宝渠道
     */
    public static final String ALI = "ali_pay_app";
    /**
     * 微信渠道
     */
    public static final String WX = "wx_pay_app";
    /**
     * 百度渠道
     */
    public static final String BD = "bd_pay_api";
    /**
     * 银联渠道
     */
    public static final String UP = "yl_pay_api";
    /**
     * 京东渠道
     */
    public static final String JD = "jd_pay_api";
    /**
     * 易宝渠道
     */
    public static final String YEE = "yb_pay_api";
    /**
     * 百度钱包网页版
     */
    public static final String BDWAP = "bd_pay_wap";
    /**
     * FQ网页渠道
     */
    public static final String FQ = "fq_pay_wap";


    /**
     * volatile is required for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly constructed instance.
     */
    private static volatile MibeNia instance;

    private MibeNia() {
    }

    /**
     * 获取单例
     * @return MibeNia 实例
     */
    public static MibeNia getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MibeNia.class) {
                if (instance == null) {
                    instance = new MibeNia();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     * @param context 上下文
     */
    public void init(Context context) {

        DisplayUtils.init(context);

        // 仅在百度钱包SDK存在时初始化
        boolean hasBaiduClass = false;
        // Class.forName probes for the wallet class so that the direct BaiduWallet call below runs
        // only when the class is on the classpath. When the class is absent, the stack trace is
        // printed and init finishes without initializing the wallet.
        try {
            Class.forName("com.baidu.wallet.api.BaiduWallet");
            hasBaiduClass = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (hasBaiduClass)
            BaiduWallet.getInstance().initWallet(context);

    }

}
