/*
 * Pages data into an Android list: load() sends one request for page+1 through ApiCaller, and the
 * reply listener parses it with the subclass, appends the rows and calls notifyDataSetChanged so
 * the list redraws. The fields loading, page and hasMore are shared by load(), the reply listener
 * and the error callback, and together they allow one request at a time. The three-argument
 * getView drives the paging by calling load() for the last row, then hands drawing to the
 * subclass's two-argument getView.
 */
package com.lordeza.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordeza.api.ApiCallback;
import com.lordeza.api.ApiCaller;
import com.lordeza.api.ApiParams;
import com.lordeza.api.ApiResponseListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Paged list: load() asks the server for the next page (from 1) with the subclass's request and
 * adds what the subclass parses; a page that brings nothing ends the paging. Showing the last row
 * asks for the next page.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	private ArrayList<T> items = new ArrayList<T>();
	/**
	 * Last page added; it is 0 before any reply, so the first request asks for page 1.
	 */
	private int page = 0;
	private boolean loading = false;
	private boolean hasMore = true;

	public BaseListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	protected abstract ApiParams createRequest(int page);

	protected abstract ArrayList<T> parseResponse(JSONObject response) throws Exception;

	protected abstract View getView(int position, View convertView);

	public final void load() {
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object obj) {
			}

			@Override
			public void onError(String errMsg) {
				// Clears the busy flag without moving page, so the next load() asks for the same
				// page again.
				loading = false;
			}
		};
		new ApiCaller(createRequest(page + 1), new ApiResponseListener() {
			@Override
			public void onSuccess(JSONObject result) {
				loading = false;
				try {
					ArrayList<T> pageItems = parseResponse(result);
					// Page and hasMore change only after parsing succeeds; an empty page, or a
					// parse failure below, stops all further loads.
					page++;
					hasMore = !pageItems.isEmpty();
					items.addAll(pageItems);
				} catch (Exception e) {
					hasMore = false;
				}
				notifyDataSetChanged();
			}
		}) {
		}.execute(callback);
	}

	public final T getItemAt(int position) {
		return items.get(position);
	}

	public final ArrayList<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// With 20 rows, drawing position 19 requests the next page; the guard in load() keeps
		// repeated draws of that row from sending duplicates.
		if (position == items.size() - 1) {
			load();
		}
		return getView(position, convertView);
	}
}
