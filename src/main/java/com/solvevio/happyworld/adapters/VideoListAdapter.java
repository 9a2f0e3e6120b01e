/*
 * Binds a list of VideoInfo to list_item rows. Each row shows "city, country" and a line with the
 * happy percentage and view count. The list reference is kept alongside the one given to
 * ArrayAdapter, so getView reads the same list the adapter counts. Recycled rows carry a
 * ViewHolder tag so their two TextViews are not looked up again.
 */
package com.solvevio.happyworld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvevio.happyworld.R;
import com.solvevio.happyworld.models.VideoInfo;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<VideoInfo> {
    Context context;
    ArrayList<VideoInfo> list;
    
    public VideoListAdapter(Context context, ArrayList<VideoInfo> list){
        super(context, R.layout.list_item, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated when none is recycled or the recycled one has no holder tag.
        // Otherwise the row and its tagged holder are reused.
        View rowView = convertView;

        // reuse views
        if (rowView == null || rowView.getTag() == null) {
            rowView = inflater.inflate(R.layout.list_item, parent, false);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) rowView.findViewById(R.id.tvListItemTitle);
            viewHolder.tvInfo = (TextView) rowView.findViewById(R.id.tvListItemInfo);
            rowView.setTag(viewHolder);
        }

        // fill data

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Reads from the same list object passed to super, so changes made through the caller's
        // list show up after notifyDataSetChanged.
        VideoInfo temp = list.get(position);
        holder.tvTitle.setText(temp.getCityName() + ", " + temp.getCountryName());
        // The view count is printed without digit grouping, unlike the formatted total on the
        // video screen.
        holder.tvInfo.setText(temp.getHappyFactorPercentage() + " Happy | " +
                Integer.toString(temp.getViewCount()) + " views");
      
        return rowView;
    }

    /**
     * Static viewholder to hold inflated items
     */
    private static class ViewHolder {
        public TextView tvTitle;
        public TextView tvInfo;
    }

}
