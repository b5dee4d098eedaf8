/*
 * Drives the SDK's payment screen inside the hosting activity. initProxy reads the order, settings
 * and model_type from the intent and registers the activity with ResultDispatcher. Standard mode
 * lists the channels and pays with the one tapped. The pre-channel mode starts the given channel
 * at once. Any other mode parses the channel out of a signed order and starts it with that order.
 * Each path ends in ResultDispatcher.startPay. The results handled here, from handleActivityResult
 * or the back key, go to ResultDispatcher.sendResult.
 */
package com.mibenia.paysdk.proxy.transparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.adapter.ChannelAdapter;
import com.mibenia.paysdk.app.BaseProxy;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.channel.ResultDispatcher;
import com.mibenia.paysdk.parser.ResponseParser;
import com.mibenia.paysdk.ui2.BlankLayout;
import com.mibenia.paysdk.ui2.RecordListView;

import java.util.ArrayList;

/**
 * 支付页面: 一般支付列出渠道供选择，通道支付和预签名支付直接发起
 */
public class TransparentProxy extends BaseProxy implements AdapterView.OnItemClickListener {

    private OrderBean order;
    private PaySDKSettingBean setting;
    private ChannelAdapter adapter;

    @Override
    public void initProxy(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        order = intent.getParcelableExtra("order");
        setting = intent.getParcelableExtra("setting");
        // A missing extra falls back to the standard channel list.
        int model = intent.getIntExtra("model_type", MibeNia.MODEL_STANDARD);
        // Registered before startPay, which the two direct modes reach within this same method.
        ResultDispatcher.getInstance().setActivity(activity);

        if (model == MibeNia.MODEL_STANDARD) {
            ArrayList<PayChannelBean> channels = intent.getParcelableArrayListExtra("channels");
            RecordListView listView = new RecordListView(activity);
            showView(listView);
            adapter = new ChannelAdapter(activity);
            adapter.setChannels(channels);
            listView.getListView().setAdapter(adapter);
            listView.getListView().setOnItemClickListener(this);
        } else if (model == MibeNia.MODEL_PRE_CHANNEL) {
            showView(new BlankLayout(activity));
            // No signed order here; the dispatcher gets only the channel flag with the order and
            // settings.
            pay(intent.getStringExtra("channel_flag"), null);
        } else {
            // Any model value other than the two above is treated as a pre-signed order: the
            // channel is parsed from signedOrder, which is also passed on unchanged.
            showView(new BlankLayout(activity));
            String signedOrder = intent.getStringExtra("signedOrder");
            pay(new ResponseParser().parseChargeChannel(signedOrder), signedOrder);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter and this listener exist only in standard mode, so position always indexes the
        // channel list set in initProxy.
        pay(adapter.getChannel(position).channelCode, null);
    }

    private void pay(String channelFlag, String signedOrder) {
        ResultDispatcher.getInstance().startPay(order, channelFlag, setting, signedOrder);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are dropped, so nothing is sent for them.
        if (data == null) {
            return;
        }
        MibeNiaResult result = null;
        if (requestCode == MibeNia.REQUESTCODE && resultCode == MibeNia.RESULTCODE) {
            // The extras are checked in this order and the first one present wins.
            if (data.hasExtra("jdpay_result")) {
                result = data.getParcelableExtra("jdpay_result");
            } else if (data.hasExtra("bdwappay_result")) {
                result = data.getParcelableExtra("bdwappay_result");
            } else if (data.hasExtra("fqpay_result")) {
                result = data.getParcelableExtra("fqpay_result");
            }
        } else {
            // 银联的应答: pay_result = success / fail / cancel
            String payResult = data.getStringExtra("pay_result");
            if ("success".equalsIgnoreCase(payResult)) {
                result = new MibeNiaResult("9000", "订单支付成功", MibeNia.UP);
            } else if ("fail".equalsIgnoreCase(payResult)) {
                result = new MibeNiaResult("4000", "订单支付失败", MibeNia.UP);
            } else if ("cancel".equalsIgnoreCase(payResult)) {
                result = new MibeNiaResult("6001", "用户中途取消", MibeNia.UP);
            }
        }
        if (result != null) {
            ResultDispatcher.getInstance().sendResult(result);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's press, not its release, reports a cancel with code 6001 and no
        // channel, and it returns true to mark the key as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ResultDispatcher.getInstance().sendResult(new MibeNiaResult("6001", "用户中途取消"));
            return true;
        }
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void handleNewIntent(Intent intent) {

    }
}
