/*
 * Runs a payment from a host activity and reports its outcome back to that activity. startPay
 * launches a PayTask that fetches pay data off the main thread, then parses the reply, verifies
 * its signature and hands the charge to the channel picked by pay method, turning each failure
 * into a coded MibeNiaResult. sendResult posts a result to a handler on the main looper, which
 * stores it as the activity's result and finishes the activity. setActivity has to be called
 * before startPay, because the task reads the shared activity field.
 */
package com.mibenia.paysdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.model.PayResponse;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.OrderBean;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.encryption.ParamSigner;
import com.mibenia.paysdk.encryption.SignatureVerifier;
import com.mibenia.paysdk.parser.LoadingTask;
import com.mibenia.paysdk.parser.OrderClient;
import com.mibenia.paysdk.parser.ResponseParser;
import com.mibenia.paysdk.utils.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultDispatcher
{
	private static volatile ResultDispatcher instance;

	private Activity activity;

	private ResultHandler handler;

	private ResultDispatcher()
	{

	}

	/**
	 * Double-checked locking on the volatile field, so concurrent first calls still create a
	 * single instance.
	 */
	public static ResultDispatcher getInstance()
	{
		if (instance == null) {
			synchronized (ResultDispatcher.class) {
				if (instance == null) {
					instance = new ResultDispatcher();
				}
			}
		}

		return instance;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Created on first use and then reused; it is bound to the main looper, so results posted from
	 * any thread reach the activity on the main thread.
	 */
	private Handler getHandler()
	{
		if (handler == null) {
			handler = new ResultHandler(this);
		}
		return handler;
	}

	/**
	 * Posts instead of acting directly, so callers on a background thread, or inside a channel,
	 * still finish the activity on the main thread.
	 */
	public void sendResult(MibeNiaResult result)
	{
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = result;
		getHandler().sendMessage(msg);
	}

	/**
	 * The empty String array becomes the doInBackground params, which requestOrder does not read.
	 */
	public void startPay(OrderBean order, String payway, PaySDKSettingBean paySDKSettings, String postData)
	{
		new PayTask(this, order, payway, paySDKSettings, postData).execute(new String[0]);
	}

	private static class PayTask extends LoadingTask
	{
		private final WeakReference<ResultDispatcher> dispatcherRef;
		private final String payMethod;
		private final OrderBean order;
		private final PaySDKSettingBean settings;
		private final String requestData;

		private PayTask(ResultDispatcher dispatcher, OrderBean order, String payMethod, PaySDKSettingBean paySDKSettings, String postData)
		{
			super(dispatcher.activity, true, "正在开启支付通道");
			dispatcherRef = new WeakReference<>(dispatcher);
			this.order = order;
			this.payMethod = payMethod;
			this.settings = paySDKSettings;
			this.requestData = postData;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return requestOrder((String[]) params);
		}

		@Override
		protected void onPostExecute(Object obj)
		{
			handleResponse((String) obj);
		}

		/**
		 * With no postData it asks OrderClient for pay info built from the method, order and
		 * settings; otherwise it posts the supplied data as is. A null return means the dispatcher
		 * is gone or its activity is finishing.
		 */
		protected String requestOrder(String... params)
		{
			String data;
			final ResultDispatcher dispatcher = dispatcherRef.get();
			if (dispatcher == null || dispatcher.activity.isFinishing()) {
				return null;
			}
			if (Preconditions.isCharEmpty(requestData)) {
				data = new OrderClient().requestPayInfo(payMethod, order, settings);
			} else {
				data = new OrderClient().postPayData(requestData);
			}
			return data;
		}

		protected void handleResponse(String data)
		{
			super.onPostExecute(data);
			// Drops the outcome without reporting if the dispatcher is gone or its activity is
			// finishing.
			final ResultDispatcher dispatcher = dispatcherRef.get();
			if (dispatcher == null || dispatcher.activity.isFinishing()) {
				return;
			}
			// An empty reply, including the null from an aborted request, reports 6002.
			if (Preconditions.isCharEmpty(data)) {
				MibeNiaResult result = new MibeNiaResult("6002", "网络连接出错");
				dispatcher.sendResult(result);
			} else {
				JSONObject jsonData = null;
				PayResponse payResponse = null;
				try {
					jsonData = new JSONObject(data);
					payResponse = new ResponseParser().parsePayResponse(jsonData, payMethod);
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
				// A JSON error leaves payResponse null, as does a null from the parser; both
				// report 6004.
				if (null == jsonData || null == payResponse) {
					MibeNiaResult result = new MibeNiaResult("6004", "网络解析错误");
					dispatcher.sendResult(result);
				} else {
					// An empty exCode means the server reported no error; any other code is passed
					// back with the server's own message.
					if (Preconditions.isCharEmpty(payResponse.exCode)) {
						// 验证签名
						boolean isVerify = SignatureVerifier.getInstance(settings).verify(
								ParamSigner.buildSignContent(ParamSigner.extractParams(jsonData)), payResponse.signInfo);
						Logger.logError(getClass(), "验证签名 isVerify = " + isVerify);
						if (isVerify) {
							// When pay returns true nothing is sent here, so any outcome has to
							// come from the channel itself.
							boolean isSupport = ChannelFactory.channelFor(payMethod).pay(payResponse.charge.extra);
							if (!isSupport) {
								// Only fq_pay_wap passes the server's charge message along with
								// 5000; other methods get a fixed message.
								if (payMethod.equals("fq_pay_wap")) {
									MibeNiaResult result = new MibeNiaResult("5000", payResponse.charge.exMsg);
									dispatcher.sendResult(result);
								} else {
									MibeNiaResult result = new MibeNiaResult("5000", "无法正常启动支付");
									dispatcher.sendResult(result);
								}
							}
						} else {
							MibeNiaResult result = new MibeNiaResult("6003", "网络验签错误");
							dispatcher.sendResult(result);
						}
					} else {
						MibeNiaResult result = new MibeNiaResult(payResponse.exCode, payResponse.exMsg);
						dispatcher.sendResult(result);
					}
				}
			}
		}
	}

	/**
	 * Holds the dispatcher weakly and ignores messages once it, or its activity, is gone or
	 * finishing.
	 */
	private static class ResultHandler extends Handler
	{
		private final WeakReference<ResultDispatcher> dispatcherRef;

		public ResultHandler(ResultDispatcher dispatcher)
		{
			super(Looper.getMainLooper());
			dispatcherRef = new WeakReference<>(dispatcher);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			final ResultDispatcher dispatcher = dispatcherRef.get();
			if (dispatcher == null || dispatcher.activity == null || dispatcher.activity.isFinishing()) {
				return;
			}
			if (msg.what == 0) {
				MibeNiaResult result = (MibeNiaResult) msg.obj;
				Intent intent = new Intent();
				intent.putExtra("pay_result", result);
				dispatcher.activity.setResult(MibeNia.RESULTCODE, intent);
			}
			// Any message finishes the activity; only what == 0 also sets result code RESULTCODE with
			// the pay_result extra.
			dispatcher.activity.finish();
		}

	}
}
