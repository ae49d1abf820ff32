/*
 * Backs a list of meter objects, inflating a listitem_meter row per position and filling six text
 * fields from the meter's string getters. Rows are recycled, with their child views cached in a
 * ViewHolder stored as the row's tag, so findViewById runs only on first inflation. One selected
 * position is tracked, and changing it redraws the list with that row painted yellow.
 */
package com.alnevo.bluetoothlegatt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class meterAdapter extends BaseAdapter {
	 
    private LayoutInflater mInflater;
    private List<meter> mDatas;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private int selectedPosition = -1;// 选中的位置
    public meterAdapter(Context context, List<meter> datas) {
    	mInflater = LayoutInflater.from(context);// LayoutInflater.from获得打气筒对象,它将layout文件夹下的xml文件转化为View对象
        // Keeps the caller's list reference rather than a copy, so getCount and getView always
        // read its current contents.
        mDatas = datas;
    }
 
    @Override
    public int getCount() {
        return mDatas.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    public meter getItemaddr(String valaddr) {
    	// Linear scan that returns the first meter whose address matches regardless of case,
    	// skipping null slots. For example, "cc00cc00" finds a meter stored as "CC00CC00". It
    	// returns null when nothing matches.
    	for(int i=0;i < getCount();i++){
    		if(mDatas.get(i) != null){
    	    	if( mDatas.get(i).getAddress().equalsIgnoreCase(valaddr) ) return mDatas.get(i);
    		}
    	}
        return null;
    }
    public void setSelectedPosition(int position) {
    	// Redraws only when the selection actually changes, so selecting the same row twice
    	// triggers no refresh.
    	if (selectedPosition != position) {
        selectedPosition = position;
            notifyDataSetChanged();
    	}
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.listitem_meter, parent, false);
            // 如果convertView为空则使用打气筒去将布局文件转换为view
            // 为了一次性初始化所有的View,我们将所有的孩子提前全部一次findviewById
            // 将所有的孩子临时存放在ViewHolder中
            mViewHolder = new ViewHolder();
            mViewHolder.addressLv = convertView
                    .findViewById(R.id.meter_address);
            mViewHolder.tipLv = convertView
                    .findViewById(R.id.meter_switch);
            mViewHolder.rssiLv = convertView
                    .findViewById(R.id.meter_rssi);
            mViewHolder.timeLv = convertView
                    .findViewById(R.id.meter_lasttime);
            mViewHolder.tonLv = convertView
                    .findViewById(R.id.meter_other);
            mViewHolder.countLv = convertView
                    .findViewById(R.id.meter_msgcount);
            // 给找到的孩子设置标签,下次直接取
            convertView.setTag(mViewHolder);
        } else {
            // 从标签中取出孩子
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // 填充数据
    	meter tmpmeter= mDatas.get(position);
    	if(tmpmeter != null){
            mViewHolder.addressLv.setText(tmpmeter.getAddress());
            mViewHolder.tipLv.setText(tmpmeter.getTip());
            mViewHolder.rssiLv.setText(tmpmeter.getRssi());
            mViewHolder.timeLv.setText(tmpmeter.getTime());
            mViewHolder.tonLv.setText(tmpmeter.getTon());
            mViewHolder.countLv.setText(tmpmeter.getMsgCount());
    	}
        // 选中的行高亮显示
        if (position == selectedPosition) {
            convertView.setBackgroundColor(Color.YELLOW);
        }
        else {
            // The explicit reset is needed because a recycled view may still be yellow from the
            // position it showed before.
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
 
        return convertView;
    }
    /**
     * Cached child views of one row, attached through setTag and read back with getTag.
     */
    private class ViewHolder {
        TextView addressLv;
        TextView tipLv;
        TextView rssiLv;
        TextView timeLv;
        TextView tonLv;
        TextView countLv;
    }
}
