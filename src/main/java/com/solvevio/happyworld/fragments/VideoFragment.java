/*
 * Shows the details of one video and embeds its YouTube player. Each onResume calls loadVideo,
 * which reads the fragment arguments. A positive map video id is fetched through
 * ConnectionManager.loadVideos; otherwise a ParcelableVideoInfo from a list is unwrapped and used
 * at once. Both paths store the result in videoInfo and call populateVideo, which writes into the
 * views bound by onCreateView. Those views exist before any load starts, because onResume follows
 * view creation.
 */
package com.solvevio.happyworld.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevio.happyworld.R;
import com.solvevio.happyworld.components.ExpandableTextView;
import com.solvevio.happyworld.components.ProgressWheel;
import com.solvevio.happyworld.models.DataObject;
import com.solvevio.happyworld.models.ParcelableVideoInfo;
import com.solvevio.happyworld.models.VideoInfo;
import com.solvevio.happyworld.services.ConnectionManager;
import com.solvevio.happyworld.services.ServiceResponseListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoFragment extends Fragment{

    /**
     * Bound in onCreateView and written only by populateVideo.
     */
    private TextView tvVideoTitle;
    private TextView tvVideoDatePublished;
    private ExpandableTextView tvDescription;
    private ProgressWheel pwTotal;
    private ProgressWheel pwHappyFactor;
    private ProgressWheel pwRating;
    private Button btnViewOnSite;
    private RadioGroup rGroupVote;

    /**
     * The video last shown; both load paths set it before the views are filled.
     */
    VideoInfo videoInfo;
    boolean running;
    int progress = 0;
    /**
     * The view this instance's onCreateView inflated last.
     */
    private View myFragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        myFragmentView = inflater.inflate(R.layout.video_fragment_layout, container, false);

        tvVideoTitle = (TextView) myFragmentView.findViewById(R.id.tvVideoTitle);
        tvVideoDatePublished = (TextView) myFragmentView.findViewById(R.id.tvUploaded);
        tvDescription = (ExpandableTextView) myFragmentView.findViewById(R.id.tvInfo);
        pwTotal = (ProgressWheel) myFragmentView.findViewById(R.id.pw_totalViews);
        pwHappyFactor = (ProgressWheel) myFragmentView.findViewById(R.id.pw_happyFactor);
        pwRating = (ProgressWheel) myFragmentView.findViewById(R.id.pw_rating);
        btnViewOnSite = (Button) myFragmentView.findViewById(R.id.btnViewOnSite);
        rGroupVote = (RadioGroup) myFragmentView.findViewById(R.id.radioGroupVote);
        /**
         * call setRetainInstance on the fragment to have state saved on
         * screen orientation changes
         **/
        setRetainInstance(true);

        return myFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, so returning to this screen fetches or unwraps the video again and
        // redraws it.
        loadVideo();
    }

    private void loadVideo() {

        // The arguments bundle must be set. A missing id reads as 0, so only a positive id selects
        // the map path, and that path wins even when a parcelable is also present.
        int mapVideoId = getArguments().getInt("MAP_KEY_VIDEO_ID", 0);
        ParcelableVideoInfo parcelableVideoInfo = getArguments().getParcelable("LIST_KEY_VIDEO_ID");

        // We get a video id from a map marker
        if (mapVideoId > 0)
            loadFromMap(mapVideoId);
        // We get single video info
        else if (parcelableVideoInfo != null)
            loadFromList(parcelableVideoInfo.getVideoInfo());
        else
            Toast.makeText(getActivity(), "Not possible to load video", Toast.LENGTH_SHORT).show();
    }

    private void loadFromList(VideoInfo vInfo) {

        videoInfo = vInfo;
        // This path makes no request; the views are filled within the same call.
        populateVideo(vInfo);
    }

    private void loadFromMap(int videoId) {

        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // The callback can arrive after the fragment has been detached, which is why both branches
        // check getActivity before showing a toast or updating views.
        connectionManager.loadVideos(videoId, new ServiceResponseListener<DataObject>() {
            @Override
            public void onError(String message) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDataResponse(DataObject response) {
                // A fragment that has left its activity loads again on its next resume.
                if (getActivity() == null) {
                    return;
                }
                // The response object is cast to a list of VideoInfo and its first entry is shown,
                // so the request must return at least one video.
                ArrayList<VideoInfo> videoInfoList = (ArrayList<VideoInfo>) response.getResponse();
                videoInfo = videoInfoList.get(0);
                populateVideo(videoInfo);

            }
        });
    }

    private void populateVideo(VideoInfo videoInfo) {

        tvVideoTitle.setText(videoInfo.getTitle());
        tvVideoDatePublished.setText(videoInfo.getFormattedPublishDate());
        tvDescription.setText(videoInfo.getDescription());
        pwHappyFactor.setText(videoInfo.getHappyFactorPercentage());
        // Groups the view count by thousands using the default locale's separator; for example,
        // 1234567 becomes "1,234,567" in an English locale.
        DecimalFormat formatter = new DecimalFormat("#,###");
        pwTotal.setText(formatter.format(videoInfo.getViewCount()));
        // Shows the up-vote count above the down-vote count on two lines, for example 12 over 3.
        pwRating.setText(videoInfo.getUpVote() + "\n" + videoInfo.getDownVote());
        // Each wheel is asked to redraw with its new text, and then only the happy-factor wheel is
        // set spinning.
        pwHappyFactor.invalidate();
        pwTotal.invalidate();
        pwRating.invalidate();
        pwHappyFactor.spin();

        // replace removes any player already in rlYoutubeVideo, so repeated loads leave a single
        // player. The change is scheduled, not applied at once, and is allowed after the state is
        // saved, since the next resume loads the video again.
        YoutubeVideoFragment f =
                YoutubeVideoFragment.newInstance(videoInfo.getYoutubeId());
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.rlYoutubeVideo, f)
                .commitAllowingStateLoss();
    }



}
