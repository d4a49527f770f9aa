/*
 * Shows the user's bills grouped by section under a pinned header, fetching 20 bills per page and
 * appending more as the user scrolls to the end. Each successful reply is added to the accumulated
 * list, then initData rebuilds section keys and per-section counts from the whole list and setView
 * builds a new indexer and adapter over it. Scroll callbacks track the last visible row, and when
 * scrolling stops on the final row while no request is running and the server reported more pages,
 * the next page is requested.
 */
package com.belriza.kpn.gengmeidai.activity.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belriza.kpn.gengmeidai.R;
import com.belriza.kpn.gengmeidai.ResConfig;
import com.belriza.kpn.gengmeidai.activity.base.BaseActivity;
import com.belriza.kpn.gengmeidai.adapter.BillListAdapter;
import com.belriza.kpn.gengmeidai.entity.Bill;
import com.belriza.kpn.gengmeidai.http.HttpRequestFactory;
import com.belriza.kpn.gengmeidai.http.HttpUrl;
import com.belriza.kpn.gengmeidai.http.data.BillList;
import com.belriza.kpn.gengmeidai.http.data.BillListData;
import com.belriza.kpn.gengmeidai.view.MySectionIndexer;
import com.belriza.kpn.gengmeidai.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class BillListActivity extends BaseActivity implements AbsListView.OnScrollListener {
	
	
	 private PinnedHeaderListView listView;
	 /**
	  * Every bill loaded so far across pages; replies only append to it.
	  */
	 private List<Bill> list = new ArrayList<Bill>();
	 private BillListAdapter adapter;
	 /**
	  * Parallel arrays: sections holds distinct keys in first-seen order and counts holds how many
	  * bills fall under each.
	  */
	 private String[] sections;
	 private int[] counts;
	 private MySectionIndexer indexer;
	
	private int pageNo = 1;// 页数
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount;// 当前窗口可见项总数
	private boolean isLoading = false; // 是否正在加载
	 private boolean canLoadMore = false;
	/**
	 * Row to select after the next rebuild; it grows by 20 per rebuild, matching the page size.
	 */
	private int currScrollIndex = 0;
	private View emptyView;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addTitleView(true, null, getString(R.string.bill_list_title));
		addContentView(R.layout.activity_bill_list);
		initView();
		requestBillList();
	}
	
	private void requestBillList() {
		httpRequest(HttpRequestFactory.createBillListRequest(pageNo, 20));
	}
	
	private void initData()   
	{
		List<String> sectionList = new ArrayList<String>();
		for(Bill b:list){
			// Bills sharing their first seven time characters share a section, so each time string
			// needs at least seven characters or substring throws.
			String section = b.time.substring(0,7);
			if(!sectionList.contains(section)){
				sectionList.add(section);
			}
		}
		sections= new String[sectionList.size()];
		sectionList.toArray(sections);
		counts = new int[sections.length];
		for(Bill b:list){
			// Every key was added to sections by the loop above, so getIndex always finds a match
			// here.
			int index = getIndex(b.time.substring(0,7));
			counts[index]++;
		}
		
	}

	/**
	 * Returns the position of sectionName in sections, or 0 when it is absent.
	 */
	private int getIndex(String sectionName){
		int ret = 0;
		for(int i=0;i<sections.length;i++){
			if(sections[i].equals(sectionName)){
				ret = i;
				break;
			}
			
		}
		return ret;
	}

	private void setView() {
		indexer = new MySectionIndexer(sections, counts);
		adapter = new BillListAdapter(this, list,indexer,this);
		listView.setAdapter(adapter);
		// The adapter becomes the list's scroll listener only while pageNo is 1.
		if(pageNo == 1){
			listView.setOnScrollListener(adapter);
		}
		listView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
				R.layout.listitem_bill_header, listView, false));
		
		// The first rebuild selects row 0 and sets the next target to 20, so after page 2 arrives
		// the list opens at row 20, where that page begins.
		listView.setSelection(currScrollIndex);
		currScrollIndex += 20;
		}
	
	
	private void initView() {

		listView = (PinnedHeaderListView) findViewById(R.id.listview);
		emptyView = findViewById(R.id.bill_no_data);
		ImageView iconImageView = (ImageView)findViewById(R.id.no_data_icon);
		iconImageView.setImageResource(ResConfig.get().noDataIconResId);
	}

	/**
	 * 正在滚动时调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// E.g. first row 15 with 6 rows visible gives last index 20.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

		
	}
	
	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemLastIndex = list.size() - 1; // 数据集最后一项的索引
		// Needs the idle state, the last data row on screen, no request in flight and more pages
		// left; pageNo rises before the request so it asks for the next page.
		if (scrollState == SCROLL_STATE_IDLE
				&& visibleLastIndex == itemLastIndex && !isLoading && canLoadMore) {
			pageNo++;
			isLoading = true;
			requestBillList();
		}

	}
	
	@Override
	protected void onRequestSuccess(String requestUrl, Object response) {
		if (requestUrl.equals(HttpUrl.BILL_LIST)) {  
			// Cleared on every bill-list reply so the next scroll to the end can request again.
			isLoading = false;
			BillList data = ((BillListData) response).data;  
			List<Bill> list = data.bills;  
           // A null or empty page leaves the list and adapter untouched.
           if(list != null && list.size() > 0){
			this.list.addAll(list);
			initData();
			setView(); 
           }
           // Both values come from the reply, e.g. page 2 of 3 keeps loading on and page 3 of 3
           // stops it.
           canLoadMore = data.pageNo<data.totalPage;
           // Visibility follows the total loaded so far, not the page just received.
           if (this.list.isEmpty())
           {
               emptyView.setVisibility(View.VISIBLE);
               listView.setVisibility(View.GONE);
           }
           else
           {
               emptyView.setVisibility(View.GONE);
               listView.setVisibility(View.VISIBLE);
           }
		}
	}
	
}
