/*
 * Adapter that shows ReadItem objects as rows with a title and details, styled from MyPreferences.
 * getView inflates a new row, shows the part of the title after " : " or else the category, and
 * applies a dark or light color scheme. It also adds a stored size offset to both texts. Item ids
 * are the positions themselves.
 */
package com.fensavex.biblia.library.Utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensavex.biblia.library.Model.Entitys.ReadItem;
import com.fensavex.biblia.library.MyPreferences;
import com.fensavex.biblia.library.R;

import java.util.List;

/**
 * Adaptador para la lista de lectura
 *
 */

public class ReadAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount and getView see any later changes the caller makes to the
     * list.
     */
    private List<ReadItem> readItems;

    public ReadAdapter(Context context, List<ReadItem> readItems) {
        super();
        this.context = context;
        this.readItems = readItems;
    }
    @Override
    public int getCount() {
        return readItems.size();
    }

    @Override
    public Object getItem(int position) {
        return readItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Preferences are read again for every row, so a changed color or size applies the next
        // time rows are drawn.
        MyPreferences preferences = new MyPreferences(context);
        ReadItem item = readItems.get(position);
        String[] splitTitle;

        final LayoutInflater inflater = LayoutInflater.from(context);
        convertView = inflater.inflate(R.layout.layout_read_item, parent, false);
        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        TextView tvDetails = convertView.findViewById(R.id.tvDetails);
        try {
            // The title "Lectura : Juan 3:16" shows "Juan 3:16". A null title, or one without " :
            // ", throws, and the category is shown instead.
            splitTitle = item.getTitle().split(" : ");
            tvTitle.setText(splitTitle[1]);
        } catch (Exception ex) {
            tvTitle.setText(item.getCategory());
        }
        tvDetails.setText(item.getDescription());

        // true selects the dark scheme: black background, yellow title and white details.
        if (preferences.getColor()){
            convertView.setBackgroundColor(Color.BLACK);
            tvTitle.setTextColor(Color.YELLOW);
            tvDetails.setTextColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.coloraddBackGroud));
            tvTitle.setTextColor(Color.RED);
            tvDetails.setTextColor(Color.BLACK);
        }
        // A stored 4 gives 14 sp.
        tvTitle.setTextSize(10 + preferences.getTextSize());
        tvDetails.setTextSize(10 + preferences.getTextSize());
        return convertView;
    }
}
