/*
 * Lists the user's promotion tickets, fetched by one request on create, and returns a chosen
 * unused ticket to the caller. The adapter receives the app-wide userPromotionId when it is built.
 * The response either fills the adapter or shows the empty view. Tapping an unused item returns
 * RESULT_OK with its userPromotionId under "promotion_id" and closes the screen.
 */
package com.belriza.kpn.gengmeidai.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belriza.kpn.gengmeidai.KaopuniaoApp;
import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.TicketListAdapter;
import com.belriza.kpn.gengmeidai.entity.Promotion;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.PromotionListMy;

import java.util.List;

public class TicketListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private TicketListAdapter adapter;
	private View dataView;
	private ListView listView;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.ticket_list_title));
		addContentView(R.layout.activity_ticket_list);
		initView();
		httpRequest(HttpRequestFactory.promotionListMy());
	}
	
	private void initView() {
		dataView = findViewById(R.id.listview_layout);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = findViewById(R.id.ticket_no_data);
		ImageView emptyIcon = (ImageView) findViewById(R.id.no_data_icon);
		// The empty-state icon comes from ResConfig, so it varies with the app flavour.
		emptyIcon.setImageResource(ResConfig.get().noDataIconResId);
		
		// The adapter gets the userPromotionId held by the app singleton when the screen is built;
		// later changes to that value do not reach it.
		adapter = new TicketListAdapter(this, KaopuniaoApp.getInstance().userPromotionId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Promotion data = adapter.getItem(position);
		// Only items with used equal to 0 can be chosen; tapping any other item does nothing and
		// the screen stays open.
		if (data.used == 0) {
			Intent intent = new Intent();
			intent.putExtra("promotion_id", data.userPromotionId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void onRequestSuccess(String requestUrl, Object res) {		
		if (requestUrl.equals(HttpUrl.PROMOTION_LIST_MY)) {
			
			PromotionListMy data = (PromotionListMy) res;
			List<Promotion> list = data.data;
			// A null or empty list shows the empty view; exactly one of the list and the empty
			// view is visible after each response.
			if (list != null && !list.isEmpty()) {
				adapter.setDataAndNotify(list);
				dataView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				dataView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}


}
