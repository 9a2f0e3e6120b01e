/*
 * Shows one video's details and lets the user vote on it once. The intent carries either a numeric
 * id under MAP_KEY_VIDEO_ID, which is fetched through ConnectionManager, or a ParcelableVideoInfo
 * under LIST_KEY_VIDEO_ID, which is shown directly. Each onResume loads again, and populateVideo
 * fills the views and works out three wheel angles out of 360. It then starts IncrementTask to
 * animate them, stores the YouTube id in videoIdCue and initializes the player, whose success
 * callback cues that id.
 */
package com.solvevio.happyworld;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.solvevio.happyworld.components.ExpandableTextView;
import com.solvevio.happyworld.components.ProgressWheel;
import com.solvevio.happyworld.models.DataObject;
import com.solvevio.happyworld.models.ParcelableVideoInfo;
import com.solvevio.happyworld.models.VideoInfo;
import com.solvevio.happyworld.services.ConnectionManager;
import com.solvevio.happyworld.services.ServiceResponseListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoActivity extends YouTubeFailureRecoveryActivity implements RadioGroup.OnCheckedChangeListener {
    ParcelableVideoInfo parcelableVideoInfo;
    /**
     * Set by populateVideo. The view-on-site button and the vote handler both read it, so they
     * depend on a load having finished.
     */
    VideoInfo videoInfo;
    int videoId;
    /**
     * Written just before the player is initialized, because onInitializationSuccess reads it from
     * there.
     */
    String videoIdCue;
    /**
     * Lets only the first radio check send a vote. It is never reset, so each activity instance
     * votes at most once.
     */
    private boolean changed = false;
    private TextView tvVideoTitle;
    private TextView tvVideoDatePublished;
    private TextView tvUP;
    private TextView tvDown;
    private ExpandableTextView tvDescription;
    private ProgressWheel pwTotal;
    private ProgressWheel pwHappyFactor;
    private ProgressWheel pwRating;

    private RadioGroup rGroupVote;
    private Button btnViewOnSite;

    public static final String MAP_KEY_VIDEO_ID = "keyMap";
    public static final String LIST_KEY_VIDEO_ID = "keyList";



    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // On a restored player the previous state is kept, so the video is cued, which loads it
        // without starting playback, only on a fresh initialization.
        if (!wasRestored) {
            player.cueVideo(videoIdCue);
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout_activity);

        Intent intent = getIntent();
        // 0 is the default when no id was sent, and loadVideo treats only values above 0 as an id
        // to fetch.
        videoId = intent.getIntExtra(MAP_KEY_VIDEO_ID, 0);
        parcelableVideoInfo = intent.getParcelableExtra(LIST_KEY_VIDEO_ID);

        tvVideoTitle = (TextView) findViewById(R.id.tvVideoTitle);
        tvVideoDatePublished = (TextView) findViewById(R.id.tvUploaded);
        tvUP = (TextView) findViewById(R.id.tvUpvotes);
        tvDown = (TextView) findViewById(R.id.tvDownvotes);
        tvDescription = (ExpandableTextView) findViewById(R.id.tvInfo);
        pwTotal = (ProgressWheel) findViewById(R.id.pw_totalViews);
        pwHappyFactor = (ProgressWheel) findViewById(R.id.pw_happyFactor);
        pwRating = (ProgressWheel) findViewById(R.id.pw_rating);

        btnViewOnSite = (Button) findViewById(R.id.btnViewOnSite);
        rGroupVote = (RadioGroup) findViewById(R.id.radioGroupVote);
        rGroupVote.setOnCheckedChangeListener(this);
        
        btnViewOnSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the video's URL in whichever app handles ACTION_VIEW for it.
                i.setData(Uri.parse(videoInfo.getVideoUrl()));
                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after onCreate, so coming back to the activity reloads
        // the data and replays the wheel animation.
        loadVideo();
    }

    private void loadVideo() {
        // An id takes precedence over a parcel when the intent carries both.
        if (videoId > 0) {
            loadFromMap(videoId);
        } else if (parcelableVideoInfo != null){
            loadFromList(parcelableVideoInfo.getVideoInfo());
        } else {
            Toast.makeText(this, "Not possible to load video", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadFromList(VideoInfo vInfo) {
        populateVideo(vInfo);
    }

    private void loadFromMap(int videoId) {
        ConnectionManager.getInstance().loadVideos(videoId, new ServiceResponseListener<DataObject>() {
            @Override
            public void onError(String message) {
                Toast.makeText(VideoActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataResponse(DataObject response) {
                // The response is cast to an ArrayList, and only its first element is shown as the
                // video.
                populateVideo((VideoInfo) ((ArrayList) response.getResponse()).get(0));
            }
        });
    }

    private void populateVideo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        tvVideoTitle.setText(videoInfo.getTitle());
        tvVideoDatePublished.setText(videoInfo.getFormattedPublishDate());
        
        tvDescription.setText(videoInfo.getDescription());
        pwHappyFactor.setText(videoInfo.getHappyFactorPercentage());
        pwHappyFactor.setDelayMillis(200);

        // Groups thousands, so 1234567 views print as 1,234,567 with the default locale's
        // separator.
        DecimalFormat formatter = new DecimalFormat("#,###");
        pwTotal.setText(formatter.format(videoInfo.getViewCount()));
        tvUP.setText(Integer.toString(videoInfo.getUpVote()));
        tvDown.setText(Integer.toString(videoInfo.getDownVote()));

        pwHappyFactor.invalidate();
        pwTotal.invalidate();
        pwRating.invalidate();
        
        int total = 0;
        // Total views as a share of the app-wide max count, scaled to 360. For example, 250 views
        // with a max of 1000 gives 0.25 * 360 = 90. It stays 0 while the max count is 0, which
        // avoids dividing by zero.
        if (HappyApp.getInstance().getMaxCount() != 0)
            total = (int) (((double) videoInfo.getViewCount() / (double) HappyApp.getInstance().getMaxCount()) * 360);
        // The happy factor is scaled the same way, so 0.5 gives 180.
        int hp = (int) (videoInfo.getHappyFactor() * 360);
        int rating = 0;
        // Rating is the upvote share of all votes. For example, 30 up and 10 down gives 0.75 * 360
        // = 270, and no votes at all leaves 0.
        if ((videoInfo.getUpVote() + videoInfo.getDownVote()) > 0)
            rating = (int) (((double)videoInfo.getUpVote() / (double) (videoInfo.getUpVote() + videoInfo.getDownVote())) * 360);

        // The order total, happy, rating matches indices 0, 1 and 2 of the task's pws array.
        new IncrementTask().execute(total, hp, rating);
        // Must be set before initialize, since the success callback cues whatever videoIdCue holds
        // then.
        videoIdCue = videoInfo.getYoutubeId();
        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (!changed) {
            changed = true;

            Number selected = 0;
            // Maps the three radio ids to 0, 1 and 2. Any other id keeps the initial 0.
            switch (i) {
                case R.id.radio1:
                    selected = 0;
                    break;
                case R.id.radio2:
                    selected = 1;
                    break;
                case R.id.radio3:
                    selected = 2;
                    break;
            }

            // Disables every option so the choice stays visible but cannot be changed after the
            // vote is sent.
            for (int j = 0; j < rGroupVote.getChildCount(); j++) {
                rGroupVote.getChildAt(j).setEnabled(false);
            }

            // Sends the choice, the video's id and Installation.id for this context, then toasts
            // either the server's reply or the error message.
            ConnectionManager.getInstance().vote(selected, videoInfo.getId(), Installation.id(this), new ServiceResponseListener<String>() {
                @Override
                public void onDataResponse(String response) {
                    Toast.makeText(VideoActivity.this, response, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(VideoActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Animates the three wheels together. It counts from 0 to the largest target, publishing each
     * step with a 6 ms pause, so a target of 270 takes about 1.6 s. Each wheel gets one increment
     * per step while its own target is still above the counter.
     */
    private class IncrementTask extends AsyncTask<Integer, Integer, Void> {
        Integer[] pws = new Integer[3];
        int max = 0;

        @Override
        protected Void doInBackground(Integer... vals) {
            // Stores each target and tracks the largest one. This class is only executed with
            // three values, matching pws.
            for (int i = 0; i < vals.length; i++) {
                pws[i] = vals[i];
                if (max < vals[i])
                    max=vals[i];
            }

            // The largest target sets the number of steps, so smaller targets simply stop
            // incrementing earlier.
            for (int i = 0; i < max; i++) {
                publishProgress(i);
                try {
                    Thread.sleep(6);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the current counter from doInBackground. Its first step starts the wheels
            // from 0 again, so a load repeated on resume does not add to the last one.
            if (values[0] == 0) {
                pwTotal.resetCount();
                pwHappyFactor.resetCount();
                pwRating.resetCount();
            }
            // With targets 90, 180 and 270, at step 100 only the happy-factor and rating wheels
            // still increment, and after step 179 only rating does.
            if (pws[0] > values[0])
                pwTotal.incrementProgress();
            if (pws[1] > values[0])
                pwHappyFactor.incrementProgress();
            if (pws[2] > values[0])
                pwRating.incrementProgress();
        }
    }
}
