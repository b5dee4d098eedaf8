/*
 * Starts a hosted-page payment by building an HTML page whose form posts the order fields and
 * submits itself, then opening that page in MibeNiaActivity. startPay checks that eleven required
 * fields are non-empty. submitJdForm escapes every field with attr and fills the form's
 * placeholder with hidden inputs. It then starts the activity for a result under the "jd_proxy"
 * proxy name, with the page in the "html" extra. The outcome is not delivered through buildResult,
 * which returns null.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

/**
 * 描述: 京东钱包
 */
public class JdChannel extends ChannelBase implements Channel {

    @Override public boolean startPay(PayParams extra) {
        // Eleven fields are required here. The other eleven written into the form (device,
        // tradeDesc, industryCategoryCode, ip, specCardNo, specId, specName, userType, userId,
        // expireTime, note) may be null and are sent as empty values.
        if (extra == null
                || Preconditions.isCharEmpty(extra.version)
                || Preconditions.isCharEmpty(extra.sign)
                || Preconditions.isCharEmpty(extra.merchant)
                || Preconditions.isCharEmpty(extra.tradeNum)
                || Preconditions.isCharEmpty(extra.tradeName)
                || Preconditions.isCharEmpty(extra.tradeTime)
                || Preconditions.isCharEmpty(extra.amount)
                || Preconditions.isCharEmpty(extra.orderType)
                || Preconditions.isCharEmpty(extra.currency)
                || Preconditions.isCharEmpty(extra.callbackUrl)
                || Preconditions.isCharEmpty(extra.notifyUrl)) {
            return false;
        }

        submitJdForm(extra);

        return true;
    }

    private void submitJdForm(PayParams extra) {
        // The inline script submits the form as soon as the page loads. The literal "formdata"
        // line is the placeholder that is later swapped for the hidden inputs.
        final String formStr = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n"
                + "<html>\n"
                + "\t<head>\n"
                + "\t<meta charset=\"UTF-8\">\n"
                + "\t\t<title></title>\n"
                + "\t</head>\n"
                + "\t<body>\n"
                + "\t\t<div align=\"center\" style=\"font-weight: bold;\">\n"
                + "\t\t\t<form name=\"jdpay\" action=\"https://h5pay.jd.com/jdpay/saveOrder\" method=\"post\">\n"
                + "\t\t\t\tformdata\n"
                + "\t\t\t</form>\n"
                + "\t\t\t<script language=javascript> document.jdpay.submit();</script>\n"
                + "\t\t</div>\n"
                + "\t</body>\n"
                + "</html>";

        // Every value goes through attr before it is placed inside a double-quoted attribute, so a
        // quote or angle bracket in a field cannot end the attribute or the tag.
        String formDataStr = "<input type=\"hidden\" name=\"version\" value=\"" + attr(extra.version) + "\"/>\n" +
                "<input type=\"hidden\" name=\"sign\" value=\"" + attr(extra.sign) + "\"/>\n" +
                "<input type=\"hidden\" name=\"merchant\" value=\"" + attr(extra.merchant) + "\"/>\n" +
                "<input type=\"hidden\" name=\"device\" value=\"" + attr(extra.device) + "\"/>\n" +
                "<input type=\"hidden\" name=\"tradeNum\" value=\"" + attr(extra.tradeNum) + "\"/>\n" +
                "<input type=\"hidden\" name=\"tradeName\" value=\"" + attr(extra.tradeName) + "\"/>\n" +
                "<input type=\"hidden\" name=\"tradeDesc\" value=\"" + attr(extra.tradeDesc) + "\"/>\n" +
                "<input type=\"hidden\" name=\"tradeTime\" value=\"" + attr(extra.tradeTime) + "\"/>\n" +
                "<input type=\"hidden\" name=\"amount\" value=\"" + attr(extra.amount) + "\"/>\n" +
                "<input type=\"hidden\" name=\"orderType\" value=\"" + attr(extra.orderType) + "\"/>\n" +
                "<input type=\"hidden\" name=\"industryCategoryCode\" value=\"" + attr(extra.industryCategoryCode) + "\"/>\n" +
                "<input type=\"hidden\" name=\"currency\" value=\"" + attr(extra.currency) + "\"/>\n" +
                "<input type=\"hidden\" name=\"callbackUrl\" value=\"" + attr(extra.callbackUrl) + "\"/>\n" +
                "<input type=\"hidden\" name=\"notifyUrl\" value=\"" + attr(extra.notifyUrl) + "\"/>\n" +
                "<input type=\"hidden\" name=\"ip\" value=\"" + attr(extra.ip) + "\"/>\n" +
                "<input type=\"hidden\" name=\"specCardNo\" value=\"" + attr(extra.specCardNo) + "\"/>\n" +
                "<input type=\"hidden\" name=\"specId\" value=\"" + attr(extra.specId) + "\"/>\n" +
                "<input type=\"hidden\" name=\"specName\" value=\"" + attr(extra.specName) + "\"/>\n" +
                "<input type=\"hidden\" name=\"userType\" value=\"" + attr(extra.userType) + "\"/>\n" +
                "<input type=\"hidden\" name=\"userId\" value=\"" + attr(extra.userId) + "\"/>\n" +
                "<input type=\"hidden\" name=\"expireTime\" value=\"" + attr(extra.expireTime) + "\"/>\n" +
                "<input type=\"hidden\" name=\"note\" value=\"" + attr(extra.note) + "\"/>\n";

        Intent it = new Intent(host.getActivity(), MibeNiaActivity.class);
        it.putExtra("activity_proxy", "jd_proxy");
        // replace scans only the template, where "formdata" occurs once. The inserted inputs are
        // not rescanned, so a field value that contains "formdata" stays as it is.
        it.putExtra("html", formStr.replace("formdata", formDataStr));
        // MibeNia.REQUESTCODE tags the launch so the host activity can pick out the returning
        // result in onActivityResult.
        host.getActivity().startActivityForResult(it, MibeNia.REQUESTCODE);
    }

    /**
     * Null becomes an empty string, and the value is then HTML-escaped. For example, Tom's "A&B"
     * becomes Tom&#39;s &quot;A&amp;B&quot;.
     */
    private static String attr(String value) {
        return TextUtils.htmlEncode(value == null ? "" : value);
    }

    @Override
    public MibeNiaResult buildResult(String status, String memo) {
        // No result object is built for this channel; callers receive null.
        return null;
    }
}
