/*
 * Picks the Channel implementation for a channel code by comparing the code with the first entry
 * of each ChannelConfig array in turn, and returns a new instance on every call. A code that
 * matches no entry, including null, raises a RuntimeException.
 */
package com.mibenia.paysdk.channel;

import com.mibenia.paysdk.config.ChannelConfig;

/**
 * 描述: 渠道工厂
 */
public class ChannelFactory {

	/**
	 * 根据渠道编码返回相应的支付渠道实现
	 */
	public static Channel channelFor(String channelCode) {
		// The comparison is case-sensitive and the first match wins, so two arrays that share a
		// first entry resolve to the earlier branch.
		if (ChannelConfig.ALIPAY[0].equals(channelCode)) {
			return new AlipayChannel();
		} else if (ChannelConfig.WECHAT[0].equals(channelCode)) {
			return new WeChatPayChannel();
		} else if (ChannelConfig.BAIDU[0].equals(channelCode)) {
			return new BaiduChannel();
		} else if (ChannelConfig.UNIONPAY[0].equals(channelCode)) {
			return new UnionPayChannel();
		} else if (ChannelConfig.JD[0].equals(channelCode)) {
			return new JdChannel();
		} else if (ChannelConfig.QUICKPAY[0].equals(channelCode)) {
			return new StubPayChannel();
		} else if (ChannelConfig.WAP[0].equals(channelCode)) {
			return new WapChannel();
		} else if (ChannelConfig.URL[0].equals(channelCode)) {
			return new UrlChannel();
		} else throw new RuntimeException("未适配此支付通道");
	}
}
