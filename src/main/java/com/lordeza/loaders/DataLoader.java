/*
 * Background loader that first checks connectivity and then synchronously fetches the remote
 * config, registering GCM on success. After that it runs the subclass's doLoad. The result is 2
 * with no network, 1 when the config fetch fails, or otherwise doLoad's code (0 by default).
 */
package com.lordeza.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.lordeza.api.ApiCallback;
import com.lordeza.entity.AndroidApplication;
import com.lordeza.utl.NetworkUtils;

public abstract class DataLoader extends AsyncTaskLoader {

	Boolean enabled = false;
	protected int status;
	private String logTag = "DataLoader";
	private Context context;
	private Boolean registerOnSuccess = true;

	public DataLoader(Context context) {
		super(context);
		this.context = context;
	}

	public Integer doLoad() {
		return 0;
	}

	@Override
	public Object loadInBackground() {

		status = 0;
		if (!NetworkUtils.isNetworkAvailable(this.context)) {
			// no connection: report status 2 without touching the stored status
			return 2;
		} else {

			AndroidApplication.getInstance().fetchConfig(new ApiCallback() {

				@Override
				public void onSuccess(Object results) {
					if (registerOnSuccess) {
						AndroidApplication.getInstance().registerGcm();
					}
					status = 0;
				}

				@Override
				public void onError(String message) {
					status = 1;

				}

				@Override
				public void onStart() {

				}
			});
			// fetchConfig runs synchronously, so its callback has already set status by this
			// point.
			if (status != 0) {
				return status;
			}

			status = doLoad();
			return status;
		}
	}
}
