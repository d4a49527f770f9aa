/*
 * Feeds a banner list whose positions wrap around the data, so that two or more banners can be
 * cycled endlessly. Each row shows the banner image and reports taps to OnBannerClickListener.
 */
package com.belriza.kpn.gengmeidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.http.data.Banner;

import java.util.List;

public class HomeBannerAdapter extends AbsBaseAdapter<Banner> {
	private OnBannerClickListener mListener = null;
	
	public HomeBannerAdapter(Context context, List<Banner> data) {
		super(context, data);
	}
	
	public void setOnBannerClickListener(OnBannerClickListener l) {
		mListener = l;
	}
	
	@Override
	public int getCount() {
		// With 0 or 1 banners the count is the real size and nothing wraps; with 2 or more it is
		// Integer.MAX_VALUE.
		return mList.size() < 2 ? mList.size() : Integer.MAX_VALUE;
	}
	
	@Override
	public Banner getItem(int position) {
		// Maps any position onto the data by modulo: with 3 banners, position 7 returns banner 1.
		// The list is never empty here, because an empty list gives a count of 0.
		return mList.get(position % mList.size());
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.listitem_home_banner, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		
		final Banner item = getItem(position);
		displayImage(holder.imageView, item.url, R.drawable.loading_default, R.drawable.loading_default);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onBannerClick(item);
				}
			}
		});
		return convertView;
	}
	
	private class Holder {
		public ImageView imageView;
	}
	
	public interface OnBannerClickListener {
		public void onBannerClick(Banner item);
	}
}
