/*
 * Requests the user's ticket purchase history once on creation and lists it; tapping a row opens
 * that record in Ticket_History. When the reply reports an expired session, the login flag is
 * cleared and Tab44 is opened instead of showing the list.
 */
package com.obdelin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdelin.NetworkActiviy;
import com.obdelin.R;
import com.obdelin.Tab44;
import com.obdelin.adapter.Adapter_History;
import com.obdelin.constdata.ConstMethod;
import com.obdelin.entity.TicketRecored;
import com.obdelin.network.json.BuyTicketRecord_3_3_19;

// 查询购票的历史记录
public class History extends NetworkActiviy
{
	private BuyTicketRecord_3_3_19 mBuyTicketRecord_3_3_19;
	private ListView listHistory;
	private Adapter_History listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		findId();
		// 获得购票历史记录
		mBuyTicketRecord_3_3_19 = new BuyTicketRecord_3_3_19();
		startNetConnect(mBuyTicketRecord_3_3_19);
	}

	public void onBackPressed()
	{
		finish();
	}

	private void findId()
	{
		listHistory = (ListView) findViewById(R.id.listhistory);
	}

	/**
	 * Created on first use over the request's TicketRecoredList and reused after that.
	 */
	private Adapter_History getAdapter()
	{
		if (listAdapter == null)
			listAdapter = new Adapter_History(this,
					mBuyTicketRecord_3_3_19.TicketRecoredList);

		return this.listAdapter;
	}

	@Override
	protected void netConnectFinish()
	{
		super.netConnectFinish();
		if (mBuyTicketRecord_3_3_19.sessionTimeOut == true)
		{
			// 会话超时，重置登录状态
			ConstMethod.IsLogin = false;
			Intent intent = new Intent(this, Tab44.class);
			startActivity(intent);
		}
		else
		{
			listHistory.setAdapter(getAdapter());

			listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3)
				{
					Intent intent = new Intent(History.this,
							Ticket_History.class);
					// The record is read from the adapter at the tapped position and passed whole
					// as an extra under the key TicketRecored.
					TicketRecored ticket = (TicketRecored) listHistory
							.getAdapter().getItem(position);
					intent.putExtra("TicketRecored", ticket);
					startActivity(intent);
				}
			});
		}
	}

	public void onDestroy()
	{
		super.onDestroy();
	}
}
