/*
 * Binds the views of PlayerActivity from a layout root and attaches click handlers for the
 * download, profile, share and back controls; unbind reverses the binding. The constructor writes
 * each found view into a field of the target. It keeps the four clickable views in view, view2,
 * view3 and view4 so that unbind can detach their listeners. Download and share both start
 * DownloadVideoActivity with request code 301, and fromData tells it which action asked. A second
 * call to unbind throws.
 */
package com.jaltedor.toktik.dashboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jaltedor.toktik.R;

import androidx.core.content.ContextCompat;

/**
 * The target field doubles as the bound flag: it is set in the constructor and set to null by
 * unbind.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  public PlayerActivity target;

  /**
   * view is the download row, view2 the profile row, view3 the share row and view4 the back
   * button, each kept only so unbind can clear its listener.
   */
  public View view;

  public View view2;

  public View view3;

  public View view4;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view: it is looked up, cast into the target field,
    // copied into its holder field and then given a listener.
    View view;
    // The findRequired helpers fail when the id is absent from the layout, so every id used here
    // must exist in the inflated layout.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'playerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'downloadView' and method 'onClickDownload'");
    target.downloadView = Utils.castView(view, R.id.ll_download, "field 'downloadView'", LinearLayout.class);
    this.view = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap starts at most
    // one download activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        try {
          String message;
          // An empty "isDownload" value (optString also returns that for a missing key) means the
          // video is not saved yet. Any other value means it is already saved, and the click only
          // shows the "saved" toast.
          if (target.joStory.optString("isDownload").equalsIgnoreCase("")) {
            // fromData is set before the permission check, so it already reads "download" when
            // requestPermission runs.
            target.fromData = "download";
            // Any result but PERMISSION_GRANTED asks for the permission and stops; the download starts
            // only on a later click.
            if (ContextCompat.checkSelfPermission(target, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              target.requestPermission();
              return;
            }
            // With the permission granted and the device online, the story JSON as a string plus
            // from="download" go to DownloadVideoActivity. The result returns to PlayerActivity
            // under 301. When offline, control falls through to the connect toast.
            if (com.jaltedor.toktik.utils.Utils.isConnectingToInternet(target)) {
              Bundle bundle = new Bundle();
              bundle.putString("story", String.valueOf(target.joStory));
              bundle.putString("from", target.fromData);
              Intent intent = new Intent(target, DownloadVideoActivity.class);
              intent.putExtras(bundle);
              target.startActivityForResult(intent, 301);
              return;
            }
            message = "Please Connect to Internet";
          } else {
            message = "Video saved to TokTik";
          }
          Toast.makeText(target, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profileview, "field 'profileView' and method 'onClickProfileView'");
    target.profileView = Utils.castView(view, R.id.ll_profileview, "field 'profileView'", LinearLayout.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        try {
          // The profile opens only when target.from equals "hashtag", ignoring case; any other
          // value makes the click do nothing. onPause is called directly on the activity before
          // the intent is built.
          if (target.from.equalsIgnoreCase("hashtag")) {
            target.onPause();
            Intent intent = new Intent(target, ProfileActivity.class);
            if (target.item != null) {
              // authorId is sent as both "Pic_No" and "ID". ProfileActivity reads the "Name" extra
              // as the user to load.
              intent.putExtra("Pic_No", target.item.authorId);
              intent.putExtra("Name", target.item.authorName);
              intent.putExtra("ID", target.item.authorId);
              target.startActivity(intent);
            }
          }
        } catch (Exception e) {
        }
      }
    });
    target.like_txt = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'like_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'shareView' and method 'onClickShare'");
    target.shareView = Utils.castView(view, R.id.ll_share, "field 'shareView'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        try {
          if (target.joStory.optString("isDownload").equalsIgnoreCase("")) {
            // The share path keeps the download path's rules in the other branch order: a missing
            // permission is requested, no connection gives the toast, and otherwise
            // DownloadVideoActivity starts with from="share".
            target.fromData = "share";
            if (ContextCompat.checkSelfPermission(target, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
              if (!com.jaltedor.toktik.utils.Utils.isConnectingToInternet(target)) {
                Toast.makeText(target, "Please Connect to Internet", Toast.LENGTH_LONG).show();
              } else {
                Bundle bundle = new Bundle();
                bundle.putString("story", String.valueOf(target.joStory));
                bundle.putString("from", target.fromData);
                Intent intent = new Intent(target, DownloadVideoActivity.class);
                intent.putExtras(bundle);
                target.startActivityForResult(intent, 301);
              }
            } else {
              target.requestPermission();
            }
          } else {
            // Already downloaded: share the saved file directly
            String savedPath = target.joStory.optString("isDownload");
            // The stored "isDownload" path is sent as a FileProvider URI without a check. Any
            // exception thrown while building or starting the chooser is dropped by the catch
            // below.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra(Intent.EXTRA_STREAM, com.jaltedor.toktik.utils.Utils.fileUri(target, savedPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            target.startActivity(Intent.createChooser(intent, "Share video"));
          }
        } catch (Exception e) {
        }
      }
    });
    target.dataView = Utils.findRequiredViewAsType(source, R.id.rl_dataView, "field 'dataView'", RelativeLayout.class);
    target.textVideoDescription = Utils.findRequiredViewAsType(source, R.id.tv_videoDescription, "field 'textVideoDescription'", TextView.class);
    target.textMusicTitle = Utils.findRequiredViewAsType(source, R.id.tv_music_title, "field 'textMusicTitle'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'username'", TextView.class);
    target.textNickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'textNickName'", TextView.class);
    target.musicDishView = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'musicDishView'", RelativeLayout.class);
    target.p_bar = Utils.findRequiredViewAsType(source, R.id.p_bar, "field 'p_bar'", ProgressBar.class);
    target.user_pic = Utils.findRequiredViewAsType(source, R.id.iv_profile_pic, "field 'user_pic'", ShapeableImageView.class);
    target.disk_pic = Utils.findRequiredViewAsType(source, R.id.iv_disk_profile_pic, "field 'disk_pic'", ShapeableImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button sets the shared flag Utils.bt before finishing, so other screens can see
        // the player was left this way.
        com.jaltedor.toktik.utils.Utils.bt = true;
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // The null check makes a second unbind fail at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
    target.like_txt = null;
    target.textVideoDescription = null;
    target.textMusicTitle = null;
    target.username = null;
    target.textNickName = null;
    target.musicDishView = null;
    target.p_bar = null;
    target.user_pic = null;
    target.disk_pic = null;

    // Clearing the listeners drops the anonymous handlers, which hold the activity, before the
    // holder fields are released.
    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
