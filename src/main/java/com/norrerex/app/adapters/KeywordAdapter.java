/*
 * Shows a list of strings with the current keyword highlighted by KeywordHighlighter.highlight.
 * Each row keeps a SearchViewHolder in its view tag, so recycled rows skip the findViewById
 * lookup.
 */
package com.norrerex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrerex.app.R;
import com.norrerex.app.servicelinks.KeywordHighlighter;

import java.util.List;

public class KeywordAdapter extends BaseAdapter{
    private final List<String> data;
    private String keyword;
    private final LayoutInflater mInflater;
    public KeywordAdapter(Context context, List<String> data) {
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        // A null list counts as empty here, while getItemText and getView index it directly.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SearchViewHolder holder;
        // Only a new row is inflated and has its TextView looked up; a recycled row reuses the
        // holder from its tag.
        if(view == null) {
            view = mInflater.inflate(R.layout.item_search, null);
            holder = new SearchViewHolder();
            holder.textView = (TextView)view.findViewById(R.id.item_tv);
            view.setTag(holder);
        } else {
            holder = (SearchViewHolder)view.getTag();
        }
        holder.textView.setText(data.get(position));
        holder.textView.setText(KeywordHighlighter.highlight(data.get(position), keyword, false));

        return view;
    }


    /**
     * Only stores the keyword; rows already on screen keep their old highlighting until the list
     * rebinds them, for example after notifyDataSetChanged.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public static class SearchViewHolder {
        public TextView textView;
    }

}
