/*
 * Lists the user's past cards page by page. The base list adapter asks createRequest for each
 * page, parses the "data" array into HistoryCard items, and binds each item to a single-text row.
 * CardResultDialogListener also inserts items straight into this adapter's list after a card is
 * received.
 */
package com.velvovel.ads.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvovel.ads.R;
import com.velvovel.ads.entity.HistoryCard;
import com.velvovel.constants.AdConstants;
import com.lordeza.adapters.BaseListAdapter;
import com.lordeza.api.ApiParams;
import com.lordeza.utl.JsonMapper;

import java.util.ArrayList;

import org.json.JSONObject;

public final class HistoryCardAdapter  extends BaseListAdapter <HistoryCard>{
	
	public HistoryCardAdapter(Context context){
		super(context);
	}

	/**
	 * Asks for getHistoryCard for the current user, 10 per page; "params" names the keys that
	 * follow it.
	 */
	@Override
	protected ApiParams createRequest(int pageIndex) {
		ApiParams params = new ApiParams();
		params.addParam("cmd", "getHistoryCard");
		params.addParam("params", "userId,page,pagesize");
		params.addParam("userId", AdConstants.userInfo.getId() + "");
		params.addParam("page", pageIndex + "");
		params.addParam("pagesize", "10");
		
		return params;
	}

	@Override
	protected ArrayList<HistoryCard> parseResponse(JSONObject response) throws Exception {
		// Every entry is kept; a reply without "data" throws to the caller.
		return JsonMapper.fromJsonArray(HistoryCard.class, response.getJSONArray("data"));
	}

	@Override
	protected View getView(int position, View convertView) {
		// A recycled row is reused, and its one text is overwritten on each bind.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_historycard, null);
		}
		
		HistoryCard card = getItemAt(position);
		TextView txtContent = (TextView) convertView.findViewById(R.id.item_historycard_txtContent);
		
		txtContent.setText(card.getContent());
		return convertView;
	}
	
	
}
