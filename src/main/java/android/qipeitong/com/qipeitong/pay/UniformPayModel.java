package android.qipeitong.com.qipeitong.pay;

/**
 * 统一支付Model
 */

public class UniformPayModel {
    public String orderId;  //订单ID
    /**
     * The amount is in fen, so 1.50 yuan is sent as 150.
     */
    public int amount;  //支付金额-分
    public String subject;  //商品名
    public String body; //商品描述
    public String notifyUrl; //回调地址
}
