package com.solvevio.happyworld.models;

/**
 * One map pin: a city, with the id that its videos are loaded by, and how many videos it holds.
 */
public class PinInfo {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private int videosNumber;

    public PinInfo(int id, String name, double latitude, double longitude, int videosNumber) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.videosNumber = videosNumber;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getVideosNumber() {
        return videosNumber;
    }
}
