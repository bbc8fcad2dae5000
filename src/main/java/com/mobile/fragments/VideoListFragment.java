/*
 * Shows the paged video list with a banner ad and an interstitial ad, and opens the video screen
 * when a row is tapped. getLayoutId, initViews and loadData override BaseFragment. loadData reads
 * adContainer and listView, so initViews must run before it. The interstitial shows itself as soon
 * as it loads, so each load requested here, on first load and on return from the video screen,
 * leads to a full-screen ad whenever one arrives.
 */
package com.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mobile.activity.VideoActivity;
import com.mobile.adapters.VideoListAdapter;
import com.mobile.entity.YoutubeVideo;
import com.mobile.fivesonline.AdUnitIds;
import com.mobile.fivesonline.R;
import com.lordeza.fragments.BaseFragment;

public final class VideoListFragment extends BaseFragment {
  LinearLayout adContainer;
  ListView listView;
  VideoListAdapter adapter;
  AdView adView;
  private InterstitialAd interstitialAd;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_listvideo;
  }

  @Override
  public void initViews(View view) {
    adContainer = (LinearLayout) view.findViewById(R.id.fragment_listvideo_llAdview);
    listView = (ListView) view.findViewById(R.id.fragment_listvideo_lvList);
  }

  @Override
  public void loadData() {
    // The banner is created in code and added to the container taken from the layout.
    adView = new AdView(getActivity());
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId(AdUnitIds.bannerAdUnitId);
    adContainer.addView(adView);

    interstitialAd = new InterstitialAd(getActivity());
    interstitialAd.setAdUnitId(AdUnitIds.interstitialAdUnitId);
    // Showing from onAdLoaded makes every successful interstitial load appear at once.
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        interstitialAd.show();
      }
    });

    loadBannerAd();
    loadInterstitialAd();

    adapter = new VideoListAdapter(getActivity());
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's video id goes to VideoActivity under the key "videoid".
        YoutubeVideo video = adapter.getItemAt(position);
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoid", video.getId());
        intent.putExtras(bundle);
        // Request code 100 is the value onActivityResult matches to load the next interstitial.
        startActivityForResult(intent, 100);
      }
    });
    adapter.load();
  }

  private void loadBannerAd() {
    AdRequest request = new AdRequest.Builder().build();
    adView.loadAd(request);
  }

  private void loadInterstitialAd() {
    AdRequest request = new AdRequest.Builder().build();
    interstitialAd.loadAd(request);
  }

  @Override
  public void onResume() {
    super.onResume();
    // adView stays null until loadData has run, so a resume before then does nothing; after that,
    // every resume requests a fresh banner.
    if (adView != null) {
      loadBannerAd();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Returning from the video screen loads another interstitial
    if (requestCode == 100) {
      loadInterstitialAd();
    }
  }
}
