/*
 * Shows local image files in a grid, one cell per FileInfo, and draws an overlay over the cells
 * marked as selected. Views are reused through a Holder kept in each view's tag.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.entity.FileInfo;

import java.util.List;

public class AlbumAdapter extends AbsBaseAdapter<FileInfo> {
    public AlbumAdapter(Context context, List<FileInfo> files) {
        super(context, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        View view = convertView;
        if (view == null) {
            holder=new Holder();
            view=mInflater.inflate(R.layout.griditem_album, null);
            holder.imageView=(ImageView) view.findViewById(R.id.image);
            holder.layerView=view.findViewById(R.id.layer);
            view.setTag(holder);
        }else{
            holder=(Holder) view.getTag();
        }
        FileInfo fileInfo=getItem(position);

        // The path is turned into a file URI, and the loading drawable is used both while loading
        // and on error.
        displayImage(holder.imageView, "file://"+fileInfo.path, R.drawable.loading_default, R.drawable.loading_default);
        // The overlay is set on every bind because a recycled cell may still show the previous
        // item's selection state.
        holder.layerView.setVisibility(fileInfo.isSelected ? View.VISIBLE : View.GONE);
        return view;
    }

    private class Holder{
        public ImageView imageView;
        public View layerView;
    }
}
