/*
 * Supplies an Android BaseAdapter that renders each PayChannelBean as a PaymentHeaderView. The
 * view shows the channel name, an icon loaded from assets at the channel's channelUrl, and a
 * recommendation badge when sortIndex is 1 or 2. setChannels replaces the whole list and notifies
 * observers to redraw. Until it is called, the adapter reports zero items.
 */
package com.mibenia.paysdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenia.paysdk.bean.PayChannelBean;
import com.mibenia.paysdk.config.ChannelConfig;
import com.mibenia.paysdk.ui2.PaymentHeaderView;
import com.mibenia.paysdk.utils.DrawableUtils;

import java.util.ArrayList;

/**
 * <p/>
 * 类介绍：支持的channel适配器.
 */
public class ChannelAdapter extends BaseAdapter {

    /**
     * The list is null until setChannels is called. getCount treats null as empty, but getChannel
     * and getView do not guard against it.
     */
    private ArrayList<PayChannelBean> channels;
    private Context context;

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets channels.
     * 设置渠道
     *
     * @param channels the channels
     */
    public void setChannels(ArrayList<PayChannelBean> channels) {
        this.channels = channels;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so items have no stable ids.
        return 0;
    }

    /**
     * Stored in each view's tag so that recycled views can be rebound without looking up their
     * child views again.
     */
    private static class ViewHolder {
        TextView title;
        ImageView icon;
        ImageView badge;
    }

    /**
     * Get channel.
     * 获取渠道
     *
     * @param position the position
     * @return the channel
     */
    public PayChannelBean getChannel(int position){
        // Throws for an out-of-range position, and throws NullPointerException if setChannels was
        // never called.
        return channels.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        // A new PaymentHeaderView is created only when no recycled view is passed in. A recycled
        // view is assumed to be one made here with its ViewHolder tag set.
        if (view == null) {
            view = new PaymentHeaderView(context);
            holder = new ViewHolder();
            holder.title = ((PaymentHeaderView) view).getTitleView();
            holder.icon = ((PaymentHeaderView) view).getIconView();
            holder.badge = ((PaymentHeaderView) view).getBadgeView();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PayChannelBean channel = channels.get(position);
        holder.title.setText(channel.channelName);
        String urlStr = channel.channelUrl;
        // The icon bitmap is loaded from assets on every bind and is not cached.
        Bitmap icon = DrawableUtils.loadAssetBitmap(context,
                urlStr);
        holder.icon.setImageBitmap(icon);
        // 排序值 1、2 显示对应的推荐角标
        switch (channel.sortIndex) {
            case 1: {
                // The badge is chosen by sortIndex minus one, so 1 uses RECOMMEND_ICONS[0] and 2
                // uses RECOMMEND_ICONS[1].
                String recommendUrlStr = ChannelConfig.RECOMMEND_ICONS[channel.sortIndex - 1];
                holder.badge.setVisibility(View.VISIBLE);
                Bitmap badge = DrawableUtils.loadAssetBitmap(context,
                        recommendUrlStr);
                holder.badge.setImageBitmap(badge);
                break;
            }
            case 2: {
                String recommendUrlStr = ChannelConfig.RECOMMEND_ICONS[channel.sortIndex - 1];
                holder.badge.setVisibility(View.VISIBLE);
                Bitmap badge = DrawableUtils.loadAssetBitmap(context,
                        recommendUrlStr);
                holder.badge.setImageBitmap(badge);
                break;
            }
            default: {
                // The badge must be hidden explicitly, because a recycled view may still be
                // showing one from an earlier channel.
                holder.badge.setVisibility(View.GONE);
                break;
            }
        }
        return view;
    }
}
