/*
 * Supplies a list view with videos one server page at a time through three overrides of
 * BaseListAdapter. createRequest builds the parameters for a given page. parseResponse turns the
 * reply's "data" array into YoutubeVideo items. getView binds the item returned by getItemAt to
 * one row.
 */
package com.mobile.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.mobile.entity.YoutubeVideo;
import com.mobile.fivesonline.R;
import com.lordeza.adapters.BaseListAdapter;
import com.lordeza.api.ApiParams;
import com.lordeza.entity.AndroidApplication;
import com.lordeza.utl.JsonMapper;

import java.util.ArrayList;

import org.json.JSONObject;

public final class VideoListAdapter extends BaseListAdapter<YoutubeVideo> {

  /**
   * Holds the four child views of one row so they can be read from a view's tag instead of being
   * looked up again.
   */
  public static final class ViewHolder {
    public NetworkImageView coverImage;
    public TextView durationText;
    public TextView titleText;
    public TextView viewCountText;
  }

  public VideoListAdapter(Context context) {
    super(context);
  }

  @Override
  protected View getView(int position, View convertView) {
    ViewHolder holder;
    // A new row is inflated when there is no view to reuse or its tag is not a ViewHolder;
    // otherwise the holder is taken from that tag.
    if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
      convertView = inflater.inflate(R.layout.item_list_video, null);
      holder = new ViewHolder();
      holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.item_list_video_imgCover);
      holder.durationText = (TextView) convertView.findViewById(R.id.item_list_video_txtTime);
      holder.titleText = (TextView) convertView.findViewById(R.id.item_list_video_txtTitle);
      holder.viewCountText = (TextView) convertView.findViewById(R.id.item_list_video_txtView);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    YoutubeVideo video = getItemAt(position);
    // The thumbnail URL is loaded through the application's shared Volley image loader.
    holder.coverImage.setImageUrl(video.getThumb(), AndroidApplication.getInstance().getImageLoader());
    holder.titleText.setText(video.getTitle());
    holder.durationText.setText(video.getTime());
    // Appending an empty string turns the count into text, so 1520 is shown as "1520".
    holder.viewCountText.setText(video.getViewCount() + "");
    return convertView;
  }

  @Override
  protected ApiParams createRequest(int page) {
    ApiParams params = new ApiParams();
    params.addParam("cmd", "getListVideo");
    params.addParam("params", "page,pagesize");
    params.addParam("page", page + "");
    // The page size is fixed at 10, so only the page number differs between requests.
    params.addParam("pagesize", "10");
    return params;
  }

  @Override
  protected ArrayList<YoutubeVideo> parseResponse(JSONObject response) throws Exception {
    // If the reply has no "data" array, getJSONArray throws and the exception passes to the caller
    // of parseResponse.
    return JsonMapper.fromJsonArray(YoutubeVideo.class, response.getJSONArray("data"));
  }
}
