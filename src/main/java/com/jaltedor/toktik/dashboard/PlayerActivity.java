/*
 * Plays one video taken from the intent's "item" in a looping ExoPlayer, fills the author,
 * caption, music and count views, and loads the author picture twice. Playback follows the
 * lifecycle: onResume starts it along with the disc animation, onPause and onStop halt it, and
 * onDestroy releases the player. When storage permission request 1 is granted and a connection
 * exists, DownloadVideoActivity opens with joStory as a string. A file path returned for request
 * 301 is then written back into joStory. The player callbacks only toggle the progress bar and
 * controller.
 */
package com.jaltedor.toktik.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.TokTikApp;
import com.jaltedor.toktik.model.pCollector;
import com.jaltedor.toktik.utils.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.gms.ads.MobileAds;
import app.callbacks.PlayerAdListener;
import app.callbacks.PlayerPermissionClickListener;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity implements Player.Listener {
	/**
	 * ButterKnife fills these view fields during bind in onCreate, so they are null before that
	 * call.
	 */
	@BindView(R.id.videoView)
	public PlayerView playerView;
	@BindView(R.id.p_bar)
	public ProgressBar p_bar;
	@BindView(R.id.tv_videoDescription)
	public TextView textVideoDescription;
	@BindView(R.id.tv_music_title)
	public TextView textMusicTitle;
	@BindView(R.id.tv_userName)
	public TextView username;
	@BindView(R.id.tv_nickName)
	public TextView textNickName;
	@BindView(R.id.tv_like)
	public TextView like_txt;
	@BindView(R.id.ll_download)
	public LinearLayout downloadView;
	@BindView(R.id.ll_share)
	public LinearLayout shareView;
	@BindView(R.id.ll_profileview)
	public LinearLayout profileView;
	@BindView(R.id.iv_profile_pic)
	public ShapeableImageView user_pic;
	@BindView(R.id.ll_music)
	public RelativeLayout musicDishView;
	@BindView(R.id.rl_dataView)
	public RelativeLayout dataView;
	@BindView(R.id.iv_disk_profile_pic)
	public ShapeableImageView disk_pic;
	public Animation sound_animation;
	/**
	 * Stays null when the intent has no item, which is why each lifecycle method checks it.
	 */
	public SimpleExoPlayer privious_player;
	public pCollector item;
	/**
	 * Sent to DownloadVideoActivity as a string. "playUrl" holds the video url. "isDownload"
	 * starts empty and later takes the saved file path.
	 */
	public JSONObject joStory = new JSONObject();
	/**
	 * Sent as the "from" extra to the download screen. Nothing in this class changes it from "".
	 */
	public String fromData = "";
	/**
	 * Null when the intent has no "from" extra.
	 */
	public String from = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		ButterKnife.bind(this);

		// Keeps the screen on while this activity is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try {
			MobileAds.initialize(this, new PlayerAdListener(this));
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			sound_animation = AnimationUtils.loadAnimation(this, R.anim.d_clockwise_rotation);
			SharedPreferences.Editor socialConnectPreferenceEditor = getSharedPreferences("TokTicPreference", 0).edit();
			TokTikApp app = (TokTikApp) getApplication();
			// Runs inside the try, so a setup failure leaves an empty player with no message to
			// the user.
			getIntentData();
		} catch (Exception e) {

		}
	}

	/**
	 * Does nothing when the "item" extra is missing, so privious_player stays null. Any failure
	 * while filling views or building the player is only logged.
	 */
	public final void getIntentData() {
		Intent intentData = getIntent();
		int position = intentData.getIntExtra("position", 0);
		from = intentData.getStringExtra("from");
		item = (pCollector) intentData.getSerializableExtra("item");
		if (item != null) {
			try {
				joStory.put("isDownload", "");
				joStory.put("playUrl", item.feedVideoUrl);

				username.setText(item.authorName);
				textNickName.setText(item.nickName);
				textVideoDescription.setText(item.text);
				textMusicTitle.setText("original sound - " + item.musicName);
				// The like field shows the item's playCount.
				like_txt.setText(String.valueOf(item.playCount));

				// The player is prepared and set to loop, but it does not play until onResume sets
				// playWhenReady.
				privious_player = new SimpleExoPlayer.Builder(this).build();
				privious_player.setMediaItem(MediaItem.fromUri(item.feedVideoUrl));
				privious_player.prepare();
				privious_player.setRepeatMode(Player.REPEAT_MODE_ALL);
				privious_player.addListener(this);
				playerView.setPlayer(privious_player);

				// The URL is PROFILEPIC_URL + authorId + ".jpeg"; authorId 42 gives PROFILEPIC_URL
				// + "42.jpeg". A placeholder shows while loading and a fallback image on error.
				Picasso.get().load(Utils.PROFILEPIC_URL + item.authorId + ".jpeg").placeholder(R.drawable.profile_image_placeholder).error(R.drawable.place_holder_ic).into(user_pic);
				Picasso.get().load(Utils.PROFILEPIC_URL + item.authorId + ".jpeg").placeholder(R.drawable.profile_image_placeholder).error(R.drawable.place_holder_ic).into(disk_pic);
			} catch (Exception e) {
				Log.e("PlayerActivity+++", "Error :" + e.getMessage());
			}
		}

	}

	public final void requestPermission() {
		// Request code 1 is the only one onRequestPermissionsResult handles.
		ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,

		}, 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			// Only the first grant result is checked. It matches the single permission requested.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (Utils.isConnectingToInternet(PlayerActivity.this)) {
					Bundle newData = new Bundle();
					newData.putString("story", String.valueOf(joStory));
					newData.putString("from", fromData);
					Intent videoPlayIntent = new Intent(PlayerActivity.this, DownloadVideoActivity.class);
					videoPlayIntent.putExtras(newData);
					// Request code 301 is the one onActivityResult checks for the returned file
					// path.
					startActivityForResult(videoPlayIntent, 301);
				} else {
					Toast.makeText(this, "Please Connect to Internet", Toast.LENGTH_LONG).show();
				}

			} else {
				try {
					// If the system says a rationale should be shown, it explains and offers to
					// ask again. Otherwise it opens this app's settings page, where the permission
					// can be granted by hand.
					boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (showRationale) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
						alertDialog.setCancelable(true);
						alertDialog.setTitle("Permission necessary");
						alertDialog.setMessage("Write Storage permission is necessary to Download Videos!!!");
						alertDialog.setPositiveButton(android.R.string.yes, new PlayerPermissionClickListener(this));
						alertDialog.create().show();
					} else {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", this.getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				} catch (Exception e) {
				}

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK on request 301 with a non-empty "videoFilePath" changes joStory. Later
		// downloads then carry that saved path.
		switch (resultCode) {
			case Activity.RESULT_OK: {
				if (requestCode == 301) {
					if (data.getStringExtra("videoFilePath") != null && !data.getStringExtra("videoFilePath").equalsIgnoreCase("")) {
						try {
							joStory.put("isDownload", data.getStringExtra("videoFilePath"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (privious_player != null) {
			// Releases the player's resources. It must not be used after this.
			privious_player.release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (privious_player != null) {
			privious_player.setPlayWhenReady(true);
			if (musicDishView != null) {
				if (sound_animation != null) {
					musicDishView.startAnimation(sound_animation);
				}
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (privious_player != null) {
			// Pauses without releasing, so onResume can continue from the same position.
			privious_player.setPlayWhenReady(false);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (privious_player != null) {
			// Also paused here. onPause already stops playback, so this repeats that step.
			privious_player.setPlayWhenReady(false);
		}
	}

	/**
	 * Empty Player.Listener callbacks. These events are not acted on.
	 */
	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
	}

	@Override
	public void onPlayerError(PlaybackException error) {
	}

	@Override
	public void onTimelineChanged(Timeline timeline, int reason) {
	}

	@Override
	public void onTracksChanged(Tracks tracks) {
	}

	@Override
	public void onPositionDiscontinuity(int reason) {
	}

	@Override
	public void onRepeatModeChanged(int mode) {

	}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

	}

	/**
	 * Shows the spinner while buffering. Once ready, it hides the spinner and turns on the
	 * controller, so controls appear only after the video can play. Other states leave both views
	 * unchanged.
	 */
	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		try {
			// 2: buffering, 3: ready
			if (playbackState == Player.STATE_BUFFERING) {
				p_bar.setVisibility(View.VISIBLE);
			} else if (playbackState == Player.STATE_READY) {
				p_bar.setVisibility(View.GONE);
				playerView.setUseController(true);
			}
		} catch (Exception e) {

		}
	}

}
