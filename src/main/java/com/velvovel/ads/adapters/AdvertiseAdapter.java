/*
 * Supplies paged advertisement rows to a list. The base list adapter asks createRequest for each
 * page, passes the JSON reply to parseResponse, and calls getView for each row it shows.
 * parseResponse drops some ads for apps that are already installed. getView binds each row and
 * wires its buttons to the two listeners. The listeners are read only when a button is clicked, so
 * setting them after rows are shown still takes effect. Requests read AdConstants.userInfo, so it
 * must be set before loading.
 */
package com.velvovel.ads.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvovel.ads.R;
import com.velvovel.ads.entity.Advertise;
import com.velvovel.constants.AdConstants;
import com.lordeza.adapters.BaseListAdapter;
import com.lordeza.api.ApiParams;
import com.lordeza.entity.AndroidApplication;
import com.lordeza.utl.JsonMapper;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdvertiseAdapter extends BaseListAdapter <Advertise>{
	
	/**
	 * Gets the row's ad when its setup button is clicked; may be null, in which case the click
	 * does nothing.
	 */
	private OnAdvertiseActionListener setupListener;
	
	/**
	 * Gets the row's ad when the confirm button of a confirm-type row is clicked; null is allowed.
	 */
	private OnAdvertiseActionListener confirmListener;
	
	public AdvertiseAdapter(Context context){
		super(context);
	}

	public final void setSetupListener(OnAdvertiseActionListener setupListener) {
		this.setupListener = setupListener;
	}

	public final void setConfirmListener(OnAdvertiseActionListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * Builds the getListAdv request. The "params" value names, comma-separated, the keys added
	 * after it. Platform is fixed at "1" and page size at 10, and the page index passes through
	 * unchanged.
	 */
	@Override
	protected ApiParams createRequest(int pageIndex) {
		ApiParams params = new ApiParams();
		
		params.addParam("cmd", "getListAdv");
		params.addParam("params", "userId,platform,page,pagesize");
		
		params.addParam("userId", AdConstants.userInfo.getId() + "");
		params.addParam("platform", "1");
		params.addParam("page", pageIndex + "");
		params.addParam("pagesize", "10");
		
		return params;
	}

	@Override
	protected ArrayList<Advertise> parseResponse(JSONObject response) throws Exception {
		// A reply without a "data" array throws, and parseResponse passes that on to its caller.
		ArrayList<Advertise> lst = JsonMapper.fromJsonArray(Advertise.class, response.getJSONArray("data"));
		
		ArrayList<Advertise> lstResult = new ArrayList<Advertise>();
		
		// Installed apps are only listed when the ad is flagged for installed apps
		for(Advertise ad: lst){
			if(AndroidApplication.getInstance().isPackageInstalled(ad.getPackageName())){
				if(ad.getIsInstall() == AdConstants.installedValue){
					lstResult.add(ad);
				}
				
			}else{
				// An ad whose package is not installed is always kept, whatever its IsInstall
				// flag.
				lstResult.add(ad);
			}
		}
		
		return lstResult;
	}

	@Override
	protected final View getView(int position, View convertView) {
		// The list recycles rows, so a new one is inflated only when none is handed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_app, null);
		}
		
		final Advertise advertise = getItemAt(position);
		
		Button setupButton = (Button) convertView.findViewById(R.id.item_app_btnSetup);
		Button confirmButton = (Button) convertView.findViewById(R.id.item_app_btnConfirm);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.item_app_txtTile);
		TextView txtGuide = (TextView) convertView.findViewById(R.id.item_app_txtGuide);
		NetworkImageView imgIcon = (NetworkImageView) convertView.findViewById(R.id.item_app_imgIcon);
		TextView txtPriceUser = (TextView) convertView.findViewById(R.id.item_app_txtPriceUser);
		
		// The icon is fetched through the application instance's shared image loader.
		imgIcon.setImageUrl(advertise.getICon(), AndroidApplication.getInstance().getImageLoader());
		// Shows the user price with a "đ" suffix; click-type rows replace it below with the click
		// price.
		txtPriceUser.setText(advertise.getPriceUser() + "đ");
		txtTitle.setText(advertise.getTitle());
		
		// The handler captures the final local, so a recycled view reports the ad it shows now.
		setupButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(setupListener != null) setupListener.onAction(advertise);
			}
		});		
		
		// A recycled row may hold another item's buttons and texts, so they are reset first.
		setupButton.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		setupButton.setText("Cài đặt");
		txtGuide.setText("");
		
		// Confirm-type rows keep both buttons, and once the package is installed the setup button
		// is hidden and a guide text is shown. Any other type hides confirm, relabels setup and
		// shows the click price.
		if(advertise.getType() == AdConstants.typeConfirm){
			if(AndroidApplication.getInstance().isPackageInstalled(advertise.getPackageName())){
				setupButton.setVisibility(View.INVISIBLE);
				txtGuide.setText("Xác nhận để nhận");
			}
			
			setupButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(setupListener != null) setupListener.onAction(advertise);
				}
			});	
			
			confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(confirmListener != null) confirmListener.onAction(advertise);
				}
			});	
			
		}else{
			// INVISIBLE rather than GONE keeps the button's space, so rows keep the same layout.
			confirmButton.setVisibility(View.INVISIBLE);
			setupButton.setText("Click");
			txtPriceUser.setText(advertise.getPriceClick() + "đ");
			txtGuide.setText("Click đến GPlay để nhận");
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});	
		
		return convertView;
	}
	
	/**
	 * Receives the ad of the row whose button was clicked.
	 */
	public interface OnAdvertiseActionListener {
		public void onAction(Advertise advertise);
	}
}
