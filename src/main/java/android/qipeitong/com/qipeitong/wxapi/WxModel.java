package android.qipeitong.com.qipeitong.wxapi;

/**
 * 微信支付Model
 */

public class WxModel {
    public String partnerid;  //商户号
    public String prepayid;  //预支付交易会话ID
    /**
     * Named packageValue because package is a Java keyword.
     */
    public String packageValue;  //扩展字段
    public String noncestr;  //随机字符串
    public String timestamp;  //时间戳
    public String sign;  //签名
}
