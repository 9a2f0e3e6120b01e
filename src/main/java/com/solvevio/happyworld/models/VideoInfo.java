/*
 * Holds one video's data in fields set once by the constructor, with a getter for each. Two extra
 * methods turn the happy factor and the publish time into display strings.
 */
package com.solvevio.happyworld.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoInfo {

    private int id;
    private String videoUrl;
    private String youtubeId;
    private String embedUrl;
    private long publishedDate;
    private String title;
    private String description;
    private int viewCount;
    private double happyFactor;
    private int cityId;
    private String cityName;
    private String countryName;
    private String sourceName;
    private int upVote;
    private int downVote;

    /**
     * ParcelableVideoInfo reads parcel values in this parameter order, so any change here must be
     * matched there.
     */
    public VideoInfo(int id, String videoUrl, String youtubeId, String embedUrl, long publishedDate, String title,
                     String description, int viewCount, double happyFactor, int cityId, String cityName,
                     String countryName, String sourceName, int upVote, int downVote) {
        this.id = id;
        this.videoUrl = videoUrl;
        this.youtubeId = youtubeId;
        this.embedUrl = embedUrl;
        this.publishedDate = publishedDate;
        this.title = title;
        this.description = description;
        this.viewCount = viewCount;
        this.happyFactor = happyFactor;
        this.cityId = cityId;
        this.cityName = cityName;
        this.countryName = countryName;
        this.sourceName = sourceName;
        this.upVote = upVote;
        this.downVote = downVote;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getUpVote() {
        return upVote;
    }

    public int getDownVote() {
        return downVote;
    }

    public int getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public long getPublishedDate() {
        return publishedDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getViewCount() {
        return viewCount;
    }

    public double getHappyFactor() {
        return happyFactor;
    }

    public int getCityId() {
        return cityId;
    }

    public String getHappyFactorPercentage(){
        // Scales the fraction to a percentage with one decimal; for example, 0.857 gives "85.7%".
        // String.format uses the default locale, so a German device shows "85,7%".
        return String.format("%.1f", happyFactor * 100) + "%";
    }

    public String getFormattedPublishDate(){
        // The stored time is in seconds and Date expects milliseconds. For example, 86400 becomes
        // 86,400,000 ms, which formats as 01/02/70 in UTC.
        Date date = new Date(getPublishedDate()*1000L);
        // the format of the date
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());

        return sdf.format(date);
    }
}
