/*
 * Starts a loader at launch and waits for its Integer status. On success it checks for an update,
 * shows the notification dialog, puts the video list fragment in the content area and shows the ad
 * view; a failure only shows an alert. Once the ad view exists, it also receives the activity
 * results.
 */
package com.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.lordeza.entity.AndroidApplication;
import com.lordeza.entity.NotificationHelper;
import com.lordeza.loaders.DataLoader;
import com.mobile.fragments.VideoListFragment;
import com.velvovel.ads.AdView;

/**
 * Launcher: loads the server config (which starts push registration), then shows the video list
 * and opens the offer wall on top of it.
 */
public class SplashActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object> {
  private AdView adView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // forceLoad makes the loader run now.
    getSupportLoaderManager().initLoader(0, null, this).forceLoad();
  }

  @Override
  public Loader<Object> onCreateLoader(int id, Bundle args) {
    return new DataLoader(this) {
    };
  }

  @Override
  public void onLoadFinished(Loader<Object> loader, Object result) {
    // Status 0 is success; 2 gives the Internet-connection message and any other value gives the
    // load-failed one.
    int status = (Integer) result;
    if (status != 0) {
      String message = status == 2 ? "Vui lòng kiểm tra lại, kết nối Internet" : "Không tải được dữ liệu, vui lòng thử lại sau";
      AndroidApplication.buildAlertDialog(this, "Thông báo", message).setNeutralButton("OK", null).show();
      return;
    }
    AndroidApplication.getInstance().checkForUpdate(this);
    new NotificationHelper(this).showAlertDialog();
    // Loader callbacks refuse plain commits.
    getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VideoListFragment()).commitAllowingStateLoss();
    adView = new AdView(this);
    adView.show();
  }

  @Override
  public void onLoaderReset(Loader<Object> loader) {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // adView stays null until a load succeeds, so earlier results go only to super.
    if (adView != null) {
      adView.onActivityResult(requestCode, resultCode, data);
    }
  }
}
