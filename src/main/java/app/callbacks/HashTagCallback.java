/*
 * Handles the parsed hashtag-info response for HashTagActivity. In every case the pull-to-refresh
 * spinner stops. A non-null result becomes the only entry of hashtagInfoList and fills the name
 * and view-count texts. A null result or a request error shows the no-data view and hides the
 * video list. Each UI step sits in a try block whose exceptions are dropped.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jaltedor.toktik.dashboard.HashTagActivity;
import com.jaltedor.toktik.model.hHashtagInfo;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

public class HashTagCallback implements ParsedRequestListener
{

    public final HashTagActivity activity;

    @Override
    public void onError(ANError anError)
    {
        try
        {
            activity.swiperefresh.setRefreshing(false);
            Log.e("HashTagActivity+++", "HashTag_Error : " + anError.getMessage());
            activity.progressBar.setVisibility(View.GONE);
            activity.noData.setVisibility(View.VISIBLE);
            activity.hashtagVideosRecyclerView.setVisibility(View.GONE);

            // A 500 or 404 also meets the != 200 check below, so such an error logs two lines.
            if (anError.getErrorCode() == 500 )
            {
                Log.e("HashTagActivity+++", "Server is not responding! Sorry try again later..");
            }
            if (anError.getErrorCode() == 404) {
                Log.e("HashTagActivity+++","Sorry! Page not found! Check the URL");
            }
            if ( anError.getErrorCode() != 200 )
            {
                Log.e("HashTagActivity+++", "ERROR! Response status is" + anError.getErrorCode());
            }
        }
        catch (Exception e) {}
    }

    @Override
    public void onResponse(Object response)
    {
        // The cast runs before the try, so a response of another type throws outside the catch.
        hHashtagInfo hashtagInfo = (hHashtagInfo) response;

        try
        {
            activity.swiperefresh.setRefreshing(false);

            if (hashtagInfo == null)
            {
                activity.progressBar.setVisibility(View.GONE);
                activity.noData.setVisibility(View.VISIBLE);
            }
            else
            {
                // Clearing first keeps the list at one entry however often the info is fetched
                // again.
                activity.hashtagInfoList.clear();
                activity.hashtagInfoList.add(hashtagInfo);

                if (activity.hashtagInfoList.size() > 0)
                {
                    TextView hashTagName = activity.hashTagName;
                    // For a name "cats" the label reads "# cats". The views value is shown as its
                    // plain decimal string.
                    hashTagName.setText("# " + hashtagInfo.name);
                    activity.viewsCount.setText(String.valueOf(hashtagInfo.views));
                    return;
                }
                else
                {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.noData.setVisibility(View.VISIBLE);
                }
            }
            // Reached only when hashtagInfo is null, because the other branch returns first.
            activity.noData.setVisibility(View.VISIBLE);
            activity.hashtagVideosRecyclerView.setVisibility(View.GONE);
        }
        catch (Exception e) {}
    }

    public HashTagCallback(HashTagActivity activity)
    {
        this.activity = activity;
    }
}
