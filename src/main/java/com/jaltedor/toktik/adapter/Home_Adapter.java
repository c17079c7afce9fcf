/*
 * Feeds a full-screen vertical video list from a list of APIData items, one row per item, with
 * clickable hashtags and @mentions in the description. onBindViewHolder fills each row's text and
 * avatar and calls the holder's bind, which routes every tappable control to one
 * OnItemClickListener with the row's position, item and video URL. getSpans finds the tag ranges,
 * and setSpanComment and setSpanUname attach Hashtag and CalloutLink spans to them. Tapping a span
 * records the tag in a static list on SplashScreen and, when a connection is available, asks the
 * HomeFragment to open it; otherwise it shows a toast.
 */
package com.jaltedor.toktik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jaltedor.toktik.R;
import com.jaltedor.toktik.dashboard.SplashScreen;
import com.jaltedor.toktik.fragment.HomeFragment;
import com.jaltedor.toktik.model.APIData;
import com.jaltedor.toktik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Home_Adapter extends RecyclerView.Adapter<Home_Adapter.CustomViewHolder> {
    private ArrayList<APIData> dataList;
    private List<Object> recyclerViewItems;
    private ArrayList<APIData> dataList2;
    private HomeFragment homeFragment;
    public Context context;
    String s = "";

    APIData item;
    private OnItemClickListener listener;

    /**
     * Only keeps the references it is given; dataList is the only list that binding and
     * getItemCount read.
     */
    public Home_Adapter(Context context, ArrayList<APIData> dataList, List<Object> recyclerViewItems, ArrayList<APIData> dataList2, HomeFragment homeFragment, final OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.recyclerViewItems = recyclerViewItems;
        this.dataList2 = dataList2;
        this.homeFragment = homeFragment;
        this.listener = listener;
    }

    /**
     * Swaps in a new list and redraws every row, because notifyDataSetChanged reports no finer
     * change.
     */
    public void replaceData(ArrayList<APIData> dataList) {
        try {
            s = "";
            this.dataList = dataList;
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The view is inflated without a parent, so the layout's own root params are not applied;
        // the params below make each row fill the RecyclerView in both directions, giving one
        // video per screen.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_container, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));

        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Home_Adapter.CustomViewHolder holder, final int position) {

        getItemViewType(position);
        // The bound item is kept in a shared field, which is overwritten on every bind; the click
        // listeners and spans receive their own captured copies instead.
        item = dataList.get(position);
        if (item != null) {
            try {
                // Rows always show the data view and hide the ad container, so a recycled holder
                // never keeps an ad layout.
                holder.dataView.setVisibility(View.VISIBLE);
                holder.adContainerFrameLayout.setVisibility(View.GONE);

                // The video URL is read here and handed to bind, so clicks on this row report the
                // URL of the item that was bound.
                final String videoUrl = dataList.get(position).getFeedVideoUrl();
                holder.bind(position, item, videoUrl, listener);

                // An item with no text shows no description, not the one a recycled holder had.
                holder.textVideoDescription.setVisibility(View.GONE);
                // Tags are searched in the raw text; for example, "#fun with @amy" gives a hashtag
                // span at [0,4] and a mention span at [10,14].
                if (!item.getText().isEmpty()) {
                    holder.textVideoDescription.setVisibility(View.VISIBLE);
                    ArrayList<int[]> hashCordnates = getSpans(item.getText(), '#');
                    ArrayList<int[]> atCordnates = getSpans(item.getText(), '@');
                    SpannableString spannableString = new SpannableString(item.getText());
                    setSpanComment(spannableString, hashCordnates);
                    setSpanUname(spannableString, atCordnates, item.getAuthorMeta().getName(), item.getAuthorMeta().getId());
                    // LinkMovementMethod is what passes taps on a ClickableSpan to its onClick;
                    // without it the spans are only drawn.
                    holder.textVideoDescription.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.textVideoDescription.setText(spannableString);
                }
                holder.textMusicTitle.setText("original sound - " + item.getMusicMeta().getMusicName());
                holder.username.setText(item.getAuthorMeta().getName());
                holder.textNickName.setText(item.getAuthorMeta().getNickName());

                // The label shows the play count shortened by withSuffix, for example 1500 becomes
                // "1.5 k".
                holder.like_txt.setText(withSuffix(item.getPlayCount().intValue()));
                // The avatar URL is built from the author id, and the placeholder is shown until
                // Glide finishes loading.
                Glide.with(context).load(Utils.PROFILEPIC_URL + item.getAuthorMeta().getId() + ".jpeg").placeholder(R.drawable.profile_image_placeholder).into(holder.user_pic);

            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (dataList != null && dataList.size() > 0) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, APIData videoItem, String videoUrl, View view);
    }


    /**
     * Looks up every child view once per holder, so binding does no view searches.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public PlayerView playerView;
        public RelativeLayout dataView;
        public TextView textVideoDescription, username, textNickName, like_txt, DownloadCount, textMusicTitle;
        public LinearLayout likeView, downloadView, rateView, profileView, shareView;
        public RelativeLayout musicDishView;
        public ShapeableImageView user_pic;
        public FrameLayout adContainerFrameLayout;

        public CustomViewHolder(View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.videoView);
            dataView = itemView.findViewById(R.id.rl_dataView);
            adContainerFrameLayout = itemView.findViewById(R.id.native_ad_container);
            textVideoDescription = itemView.findViewById(R.id.tv_videoDescription);
            username = itemView.findViewById(R.id.tv_userName);
            textNickName = itemView.findViewById(R.id.tv_nickName);
            like_txt = itemView.findViewById(R.id.tv_like);
            textMusicTitle = itemView.findViewById(R.id.tv_music_title);
            likeView = itemView.findViewById(R.id.ll_like);
            downloadView = itemView.findViewById(R.id.ll_download);
            rateView = itemView.findViewById(R.id.ll_rate);
            profileView = itemView.findViewById(R.id.ll_profileview);
            user_pic = itemView.findViewById(R.id.iv_profile_pic);
            shareView = itemView.findViewById(R.id.ll_share);
            musicDishView = itemView.findViewById(R.id.ll_music);
            // A TextView only runs marquee scrolling while selected, so this lets a long music
            // title scroll if the layout enables it.
            textMusicTitle.setSelected(true);
        }

        /**
         * Every listener gets the same position, item and URL captured at bind time; the clicked
         * View passed as v is the only way the listener can tell which control was tapped.
         */
        public void bind(final int postion, final APIData item, final String videoItem, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            user_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            textNickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });
            rateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(postion, item, videoItem, v);
                }
            });

        }
    }


    public ArrayList<int[]> getSpans(String body, char prefix) {
        ArrayList<int[]> spans = new ArrayList<int[]>();

        // The prefix is joined in front of \w+, so a match is the prefix followed by letters,
        // digits or underscores, and stops at the first other character.
        Pattern pattern = Pattern.compile(prefix + "\\w+");
        Matcher matcher = pattern.matcher(body);

        // Check all occurrences
        while (matcher.find()) {
            // Each span is a pair holding the start index and the exclusive end index of the
            // match.
            int[] currentSpan = new int[2];
            currentSpan[0] = matcher.start();
            currentSpan[1] = matcher.end();
            spans.add(currentSpan);
        }

        return spans;
    }

    private void setSpanComment(SpannableString spannableString, ArrayList<int[]> hashCordnates) {
        for (int i = 0; i < hashCordnates.size(); i++) {
            int[] arr = hashCordnates.get(i);
            int start = arr[0];
            int end = arr[1];
            // Each range gets its own Hashtag instance, because onClick finds its word by looking
            // up where its own span starts and ends.
            spannableString.setSpan(new Hashtag(context), start, end, 0);
        }
    }

    private void setSpanUname(SpannableString spannableString, ArrayList<int[]> atCordnates, String name, String id) {
        for (int i = 0; i < atCordnates.size(); i++) {
            int[] arr = atCordnates.get(i);
            int start = arr[0];
            int end = arr[1];
            // Every mention in the text receives the author's name and id, whichever user the
            // mention names.
            spannableString.setSpan(new CalloutLink(context, name, id), start, end, 0);
        }
    }


    public class Hashtag extends ClickableSpan {
        Context context;
        TextPaint textPaint;

        public Hashtag(Context context) {
            this.context = context;
        }

        public void onClick(View widget) {
            // The word is read back from the widget's text through this span's bounds; skipping
            // the first character drops the '#', so "#fun" becomes "fun".
            Spanned s = (Spanned) ((TextView) widget).getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            String theWord = s.subSequence(start + 1, end).toString();
            // The tag is recorded before the connection check, so it is added to the list even
            // when offline.
            SplashScreen.hashtagList.add(theWord);
            if (Utils.isConnectingToInternet(context)) {
                homeFragment.openHashTag(theWord);

            } else
                Toast.makeText(context,
                        "Check connection !!!",
                        Toast.LENGTH_SHORT).show();
        }

        public void updateDrawState(TextPaint ds) {// override updateDrawState
            textPaint = ds;
            // setARGB runs after setColor and replaces it, so hashtags are drawn in RGB
            // (30,144,255).
            ds.setColor(textPaint.linkColor);
            ds.setARGB(255, 30, 144, 255);

        }
    }

    public class CalloutLink extends ClickableSpan {
        private Context context;
        String nm, i_d;

        public CalloutLink(Context context, String name, String id) {
            this.context = context;
            this.nm = name;
            this.i_d = id;
        }

        @Override
        public void onClick(View widget) {
            Spanned s = (Spanned) ((TextView) widget).getText();
            int start = s.getSpanStart(this);
            int end = s.getSpanEnd(this);
            // As with hashtags, dropping the first character turns "@amy" into "amy", and that
            // tapped text, not the stored author name or id, is what gets recorded and opened.
            String theWord = s.subSequence(start + 1, end).toString();
            SplashScreen.userList.add(theWord);
            if (Utils.isConnectingToInternet(context)) {
                homeFragment.openProfile(theWord, "");
            } else
                Toast.makeText(context,
                        "Check connection !!!",
                        Toast.LENGTH_SHORT).show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setARGB(255, 51, 51, 51);
            // setColor runs last and replaces the ARGB value, so mentions are drawn red.
            ds.setColor(Color.RED);
        }
    }

    /**
     * The exponent is the number of whole thousands, which picks the suffix letter; for example,
     * 2,500,000 gives exp 2, scaled 2.5 and "2.5 M", while values below 1000 are returned
     * unchanged.
     */
    public static String withSuffix(long count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

}
