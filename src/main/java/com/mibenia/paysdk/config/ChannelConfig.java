/*
 * Static descriptors for the payment channels, each a three-element array holding the channel flag
 * from MibeNia, the display name and the icon file name in assets. The second group gives the same
 * arrays other names, so each pair shares one array instance, and a write to an element through
 * one name is seen through the other. RECOMMEND_ICONS holds the badge images for rank one and rank
 * two.
 */
package com.mibenia.paysdk.config;

import com.mibenia.paysdk.MibeNia;

/**
 * 支付渠道配置: {渠道标识, 显示名称, 图标(assets)}
 */
public class ChannelConfig {

    public static final String[] ALI_CHANNEL = {MibeNia.ALI, "支付宝", "mibenia_alipay.png"};
    public static final String[] WX_CHANNEL = {MibeNia.WX, "微信支付", "mibenia_wxpay.png"};
    public static final String[] BD_CHANNEL = {MibeNia.BD, "百度钱包", "mibenia_bdpay.png"};
    public static final String[] UP_CHANNEL = {MibeNia.UP, "银联支付", "mibenia_uppay.png"};
    public static final String[] JD_CHANNEL = {MibeNia.JD, "京东支付", "mibenia_jdpay.png"};
    public static final String[] YEE_CHANNEL = {MibeNia.YEE, "易宝支付", "mibenia_yeepay.png"};
    public static final String[] BDWAP_CHANNEL = {MibeNia.BDWAP, "百度钱包网页版", "mibenia_bdwappay.png"};
    public static final String[] FQ_CHANNEL = {MibeNia.FQ, "网页支付", "mibenia_fqpay.png"};

    /**
     * ChannelFactory 使用的名称
     */
    public static final String[] ALIPAY = ALI_CHANNEL;
    /**
     * The same array object as WX_CHANNEL, not a copy; the other aliases below work the same way.
     */
    public static final String[] WECHAT = WX_CHANNEL;
    public static final String[] BAIDU = BD_CHANNEL;
    public static final String[] UNIONPAY = UP_CHANNEL;
    public static final String[] JD = JD_CHANNEL;
    public static final String[] QUICKPAY = YEE_CHANNEL;
    public static final String[] WAP = BDWAP_CHANNEL;
    public static final String[] URL = FQ_CHANNEL;

    /**
     * 推荐角标: 排序 1、2
     */
    public static final String[] RECOMMEND_ICONS = {"mibenia_recommend_1.png", "mibenia_recommend_2.png"};
}
