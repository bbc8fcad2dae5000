package com.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the YouTube video whose id comes in the "videoid" extra on its embed page; back returns
 * to the list.
 */
public class VideoActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // JavaScript is turned on for the embed page's player. The id is appended to the URL as given.
    WebView webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoid"));
    setContentView(webView);
  }
}
