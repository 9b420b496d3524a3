/*
 * Shows saved accounts as list rows labeled with each username, and picks each row's background by
 * its position so the rows read as one group. The list given to the constructor is held by
 * reference and read on every call, so its current size drives both getCount and the background
 * choice.
 */
package com.lorriria.sdk.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;

import java.util.List;

/**
 *
 * 历史账号列表适配器
 *
 */
public class HistoryAccountAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModoUserinfo> mList;
    public HistoryAccountAdapter(Context context, List<ModoUserinfo> list) {
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.modo_item_account,null);
        if(itemView!=null){
            // A lone item gets the single background. Otherwise the first row gets the top style,
            // the last row gets the bottom style, and middle rows keep the layout default; for
            // example, a list of 3 gives top, default, bottom.
            LinearLayout linearLayout = itemView.findViewById(R.id.root_view);
            //判断是否是第一个元素
            if(position ==0){
                //判断这个集合是否只有一个元素
                if (mList.size() == 1){
                    linearLayout.setBackgroundResource(R.drawable.modo_item_bg);
                }else {
                    linearLayout.setBackgroundResource(R.drawable.modo_item_top_bg);
                }
            }
            //判断是否是最后一个元素
            if(mList.size()>1){
                // The size check keeps a lone item, which is both first and last, from losing its
                // single background.
                if(position==mList.size()-1){
                    linearLayout.setBackgroundResource(R.drawable.modo_item_bottom_bg);
                }
            }
            TextView titleTv = itemView.findViewById(R.id.modo_account_tv);
            titleTv.setText(mList.get(position).getUsername());
        }
        return itemView;
    }
}
