/*
 * Builds and launches a payment request. The nested Builder collects merchant parameters and
 * validates each one as it is set. Its build() then checks the required fields, reads the app key
 * and package name, and assembles a PaySDKSettingBean, an OrderBean whose amount goes through
 * MoneyUtils.yuanToFen, and, for the standard model only, a list of enabled channels. Each start
 * method writes its model into the shared setting and calls pay. pay sends the order, the setting
 * and the extra data for that model to MibeNiaActivity through startActivityForResult.
 * getUnSignedOrder instead returns an unsigned charge string for a single channel.
 */
package com.mibenia.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.config.ChannelConfig;
import com.mibenia.paysdk.encryption.UnSign;
import com.mibenia.paysdk.utils.AppInfoUtils;
import com.mibenia.paysdk.utils.MoneyUtils;

import java.util.ArrayList;

/**
 * <p/>
 * 类介绍：MibeNiaPay的入口
 */
public final class MibeNiaPay {


    private final Activity activity;
    /**
     * The setting is shared by all calls and mutated by each one. Every start method overwrites
     * setting.model, so the model chosen in the Builder is replaced by the model of whichever
     * start method runs.
     */
    private final PaySDKSettingBean setting;
    /**
     * Holds PayChannelBean items. It is null unless build() ran with MODEL_STANDARD, and pay sends
     * it only in that model.
     */
    private final ArrayList channels;
    private final OrderBean order;

    private MibeNiaPay(Activity activity, PaySDKSettingBean setting, ArrayList channels, OrderBean order) {
        this.activity = activity;
        this.order = order;
        this.channels = channels;
        this.setting = setting;
    }

    /**
     * 获取未签名订单
     *
     * @param channelFlag 目标渠道
     * @return 未签名订单
     */
    public String getUnSignedOrder(String channelFlag) {
        // checkChannel either returns true or throws IllegalStateException. An unsupported flag
        // therefore raises an exception instead of producing a null result.
        String order = null;
        if (checkChannel(channelFlag)) {
            UnSign unSign = new UnSign();
            order = unSign.getUnSignCharge(channelFlag, this.order, this.setting).toString();
        }
        return order;
    }

    /**
     * 普通支付(渠道数据native生成)
     */
    public void startPay() {
        // When the activity is null or finishing, nothing is launched and the caller gets no
        // result.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The shared setting is updated before pay runs, so the setting bean in the intent carries
        // the same model as the model_type extra.
        setting.model = MibeNia.MODEL_STANDARD;
        pay(setting.model, null, null);
    }

    /**
     * 通道支付
     *
     * @param channelFlag 目标渠道(ali_pay_app：支付宝支付、wx_pay_app：微信支付、bd_pay_api：百度支付、yl_pay_api：银联支付、jd_pay_api：京东支付)
     */
    public void startPay(String channelFlag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setting.model = MibeNia.MODEL_PRE_CHANNEL;
        // checkChannel throws for an unknown flag, so the false branch is never taken. An invalid
        // flag throws after setting.model has already been changed to MODEL_PRE_CHANNEL.
        if (checkChannel(channelFlag))
            pay(setting.model, channelFlag, null);
    }

    /**
     * 预签名支付(渠道数据第三方生成)
     *
     * @param signedOrder 预签名订单
     */
    public void startPayBySigned(String signedOrder) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setting.model = MibeNia.MODEL_SIGNED;
        // The signed order is passed on without any check, including when it is null.
        pay(setting.model, null, signedOrder);
    }

    /**
     * 启动SDK
     *
     * @param model         支付类型
     * @param channelFlag   通道支付的目标渠道
     * @param unSignedOrder 预签名支付的已签订单
     */
    private void pay(int model, String channelFlag, String unSignedOrder) {
        // The timestamp is refreshed on the shared order at every launch, so repeated starts of
        // one MibeNiaPay each send the current time.
        order.timestamp = System.currentTimeMillis();
        Intent intent = new Intent(activity, MibeNiaActivity.class);
        intent.putExtra("activity_proxy", "transparent");
        intent.putExtra("order", order);
        intent.putExtra("setting", setting);
        intent.putExtra("model_type", model);
        // Only one model-specific extra is added per launch: the channel list for standard, the
        // channel flag for pre-channel, or the signed order for signed.
        if (model == MibeNia.MODEL_STANDARD) {
            intent.putExtra("channels", channels);
        } else if (model == MibeNia.MODEL_PRE_CHANNEL) {
            intent.putExtra("channel_flag", channelFlag);
        } else if (model == MibeNia.MODEL_SIGNED) {
            intent.putExtra("signedOrder", unSignedOrder);
        }
        // The outcome comes back to the caller activity's onActivityResult with
        // MibeNia.REQUESTCODE as the request code.
        activity.startActivityForResult(intent, MibeNia.REQUESTCODE);
    }

    /**
     * 检查渠道是否支持，不支持时抛出异常
     */
    private boolean checkChannel(String channelFlag) {
        // Exactly eight flags are accepted. Each comparison calls equals on the constant, so a
        // null flag causes no NullPointerException and falls through to the exception.
        if (MibeNia.ALI.equals(channelFlag)
                || MibeNia.WX.equals(channelFlag)
                || MibeNia.UP.equals(channelFlag)
                || MibeNia.BD.equals(channelFlag)
                || MibeNia.JD.equals(channelFlag)
                || MibeNia.YEE.equals(channelFlag)
                || MibeNia.BDWAP.equals(channelFlag)
                || MibeNia.FQ.equals(channelFlag)) {
            return true;
        } else {
            throw new IllegalStateException("********** MibeNia: startPay method is error **********");
        }
    }

    /**
     * A mutable builder. Setters validate single values as they are set, and build() checks that
     * the required fields are present and consistent with each other before creating the objects.
     */
    public static final class Builder {

        /**
         * 基础参数
         */
        private Activity activity;
        private String rsaPrivateKey;
        private String md5Key;
        private String orderId;
        private String subject;
        private String body;
        private String notifyUrl;
        /**
         * Defaults to 0, which build() rejects through isUsableAmount unless amount() was called.
         */
        private double amount;
        /**
         * Defaults to 0, which is MODEL_STANDARD. Unless model() changes it, build() requires at
         * least one enabled channel.
         */
        private int model;
        /**
         * Optional: build() never checks it, so it may reach OrderBean as null.
         */
        private String phone;


        /**
         * 支付方式开关
         */
        private boolean isAlipay;
        private boolean isWXpay;
        private boolean isBaidupay;
        private boolean isUnionpay;
        private boolean isJdpay;
        private boolean isYeepay;
        private boolean isBaiduWappay;
        private boolean isFqpay;

        /**
         * Priority values are passed as the second PayChannelBean argument. The one-argument
         * toggles set them to 0.
         */
        private int aliFlag;
        private int wxFlag;
        private int bdFlag;
        private int jdFlag;
        private int upFlag;
        private int yeeFlag;
        private int fqFlag;
        private int bdwapFlag;


        /**
         * The activity must not be null. It is checked here and later supplies the application for
         * the app key and package name, and it launches the payment screen.
         */
        public Builder(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity, "********** MibeNia: activity is null **********");
        }

        /**
         * 设置手机号码
         */
        public Builder phone(String phone) {
            this.phone = Preconditions.checkNotNull(phone, "********** MibeNia: phone is null **********");
            return this;
        }

        /**
         * 设置RSA私钥
         */
        public Builder rsaPrivatePKCS8(String rsaPrivateKey) {
            this.rsaPrivateKey = Preconditions.checkNotNull(rsaPrivateKey, "********** MibeNia: rsaprivatekeypkcs8 is null **********");
            return this;
        }

        /**
         * 设置MD5私钥
         */
        public Builder md5PrivateKey(String md5Key) {
            this.md5Key = Preconditions.checkNotNull(md5Key, "********** MibeNia: md5privatekey is null **********");
            return this;
        }

        /**
         * 设置商户自定义的订单额唯一ID
         */
        public Builder orderID(String orderId) {
            // Validated by Preconditions.checkParamLength with the limits 20 and 8. build()
            // additionally rejects an id that is empty or was never set.
            this.orderId = Preconditions.checkParamLength(orderId, 20, 8);
            return this;
        }

        /**
         * 设置商品的标题/交易标题/订单标题/订单关键字等
         */
        public Builder subject(String subject) {
            this.subject = Preconditions.checkParamLength(subject, 32);
            return this;
        }

        /**
         * 设置对一笔交易的具体描述信息。如果是多种商品，请将商品描述字符串累加传给body
         */
        public Builder body(String body) {
            this.body = Preconditions.checkParamLength(body, 128);
            return this;
        }

        /**
         * 设置支付结果异步通知URL
         */
        public Builder notifyUrl(String notifyUrl) {
            this.notifyUrl = Preconditions.checkParamLength(notifyUrl, 254);
            return this;
        }

        /**
         * 设置支付金额
         */
        public Builder amount(double amount) {
            // The amount is checked here and again in build(), because an amount that was never
            // set stays 0 and bypasses this setter.
            this.amount = Preconditions.checkAmount(amount, "********** MibeNia: amount is less than 0.01 **********");
            return this;
        }

        /**
         * 设置支付模式
         */
        public Builder model(int model) {
            // An unknown model throws IllegalStateException and leaves the previous value
            // unchanged.
            if (model == MibeNia.MODEL_STANDARD || model == MibeNia.MODEL_PRE_CHANNEL || model == MibeNia.MODEL_SIGNED)
                this.model = model;
            else
                throw new IllegalStateException("********** MibeNia: model method is error **********");
            return this;
        }

        /**
         * 设置支付宝是否可用(是否排序)
         */
        public Builder alipay(boolean isAlipay) {
            // Delegates with priority 0. Calling this after alipay(true, 2) therefore resets the
            // priority to 0. The other one-argument toggles behave the same way.
            return alipay(isAlipay, 0);
        }

        /**
         * 设置支付宝是否可用(优先顺序)
         */
        public Builder alipay(boolean isAlipay, int aliFlag) {
            this.isAlipay = isAlipay;
            this.aliFlag = aliFlag;
            return this;
        }

        /**
         * 设置微信是否可用(是否排序)
         */
        public Builder wxpay(boolean isWXpay) {
            return wxpay(isWXpay, 0);
        }

        /**
         * 设置微信是否可用(优先顺序)
         */
        public Builder wxpay(boolean isWXpay, int wxFlag) {
            this.isWXpay = isWXpay;
            this.wxFlag = wxFlag;
            return this;
        }

        /**
         * 设置百度是否可用(是否排序)
         */
        public Builder baidupay(boolean isBaidupay) {
            return baidupay(isBaidupay, 0);
        }

        /**
         * 设置百度是否可用(优先顺序)
         */
        public Builder baidupay(boolean isBaidupay, int bdFlag) {
            this.isBaidupay = isBaidupay;
            this.bdFlag = bdFlag;
            return this;
        }

        /**
         * 设置百度钱包网页版是否可用(是否排序)
         */
        public Builder baiduwappay(boolean isBaiduWappay) {
            return baiduwappay(isBaiduWappay, 0);
        }

        /**
         * 设置百度钱包网页版是否可用(优先顺序)
         */
        public Builder baiduwappay(boolean isBaiduWappay, int bdwapFlag) {
            this.isBaiduWappay = isBaiduWappay;
            this.bdwapFlag = bdwapFlag;
            return this;
        }

        /**
         * 设置银联是否可用(是否排序)
         */
        public Builder unionpay(boolean isUnionpay) {
            return unionpay(isUnionpay, 0);
        }

        /**
         * 设置银联是否可用(优先顺序)
         */
        public Builder unionpay(boolean isUnionpay, int upFlag) {
            this.isUnionpay = isUnionpay;
            this.upFlag = upFlag;
            return this;
        }

        /**
         * 设置京东是否可用(是否排序)
         */
        public Builder jdpay(boolean isJdpay) {
            return jdpay(isJdpay, 0);
        }

        /**
         * 设置京东是否可用(优先顺序)
         */
        public Builder jdpay(boolean isJdpay, int jdFlag) {
            this.isJdpay = isJdpay;
            this.jdFlag = jdFlag;
            return this;
        }

        /**
         * 设置FQ网页渠道是否可用(是否排序)
         */
        public Builder fqpay(boolean isFqpay) {
            return fqpay(isFqpay, 0);
        }

        /**
         * 设置FQ网页渠道是否可用(优先顺序)
         */
        public Builder fqpay(boolean isFqpay, int fqFlag) {
            this.isFqpay = isFqpay;
            this.fqFlag = fqFlag;
            return this;
        }

        /**
         * 设置易宝是否可用(是否排序)
         */
        @Deprecated
        public Builder yeepay(boolean isYeepay) {
            // Although deprecated, this toggle still adds a YEE channel in build() and counts in
            // the check that all channels are closed.
            return yeepay(isYeepay, 0);
        }

        /**
         * 设置易宝是否可用(优先顺序)
         */
        @Deprecated
        public Builder yeepay(boolean isYeepay, int yeeFlag) {
            this.isYeepay = isYeepay;
            this.yeeFlag = yeeFlag;
            return this;
        }

        /**
         * The required fields are checked in this order: amount, orderId, subject, notifyUrl. The
         * first failure throws IllegalArgumentException.
         */
        public MibeNiaPay build() {

            if (!Preconditions.isUsableAmount(amount))
                throw new IllegalArgumentException("********** MibeNia: amount is less than 0.01 **********");

            if (Preconditions.isCharEmpty(orderId))
                throw new IllegalArgumentException("********** MibeNia: orderId is null **********");

            if (Preconditions.isCharEmpty(subject))
                throw new IllegalArgumentException("********** MibeNia: subject is null **********");

            if (Preconditions.isCharEmpty(notifyUrl))
                throw new IllegalArgumentException("********** MibeNia: notifyUrl is null **********");

            // An empty body defaults to a fixed prefix followed by the subject. The default is
            // stored on the builder, so a later build() keeps it even if subject() is changed in
            // between.
            if (Preconditions.isCharEmpty(this.body))
                this.body = "交易详情:" + this.subject;

            // The app key is read from the application's metadata through AppInfoUtils. A null key
            // fails with the appkey message.
            String appKey = Preconditions.checkNotNull(AppInfoUtils.getAppMetaData(activity.getApplication()),
                    "********** MibeNia: appkey is null **********");

            String packageName = AppInfoUtils.getAppPackageName(activity.getApplication());

            PaySDKSettingBean setting = new PaySDKSettingBean();
            setting.appKey = appKey;
            setting.packageName = packageName;
            setting.model = this.model;

            // The RSA and MD5 keys are copied only when non-empty. Otherwise the setting fields
            // keep their defaults.
            if (!Preconditions.isCharEmpty(this.rsaPrivateKey))
                setting.privateRSAKey = this.rsaPrivateKey;
            if (!Preconditions.isCharEmpty(this.md5Key))
                setting.privateMD5Key = this.md5Key;

            // The list stays null for the pre-channel and signed models, which pay never sends.
            ArrayList<PayChannelBean> channels = null;
            if (this.model == MibeNia.MODEL_STANDARD) {
                // In the standard model at least one channel must be enabled, or build() throws.
                if (!isAlipay && !isWXpay && !isBaidupay && !isUnionpay && !isJdpay && !isYeepay && !isBaiduWappay && !isFqpay)
                    throw new IllegalStateException("********** MibeNia: payment channel are all closed **********");
                // The list order is fixed here as ALI, WX, BD, UP, JD, YEE, BDWAP, FQ, whatever
                // the priorities are. For example, wxpay(true, 1) with alipay(true) gives [ALI
                // with 0, WX with 1].
                channels = new ArrayList<>();
                if (isAlipay)
                    channels.add(new PayChannelBean(ChannelConfig.ALI_CHANNEL, aliFlag));
                if (isWXpay)
                    channels.add(new PayChannelBean(ChannelConfig.WX_CHANNEL, wxFlag));
                if (isBaidupay)
                    channels.add(new PayChannelBean(ChannelConfig.BD_CHANNEL, bdFlag));
                if (isUnionpay)
                    channels.add(new PayChannelBean(ChannelConfig.UP_CHANNEL, upFlag));
                if (isJdpay)
                    channels.add(new PayChannelBean(ChannelConfig.JD_CHANNEL, jdFlag));
                if (isYeepay)
                    channels.add(new PayChannelBean(ChannelConfig.YEE_CHANNEL, yeeFlag));
                if (isBaiduWappay)
                    channels.add(new PayChannelBean(ChannelConfig.BDWAP_CHANNEL, bdwapFlag));
                if (isFqpay)
                    channels.add(new PayChannelBean(ChannelConfig.FQ_CHANNEL, fqFlag));
            }

            // The amount passes through MoneyUtils.yuanToFen, and phone may be null.
            OrderBean order = new OrderBean(this.orderId,
                    this.subject,
                    this.body,
                    MoneyUtils.yuanToFen(this.amount),
                    this.notifyUrl,
                    this.phone);


            // Each build() creates a new setting and order but reuses the builder's activity.
            return new MibeNiaPay(activity, setting, channels, order);
        }
    }

}
