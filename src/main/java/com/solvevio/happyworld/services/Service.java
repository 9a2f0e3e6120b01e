package com.solvevio.happyworld.services;

/**
 * Service act as abstract class to create a different type of connections
 */
public abstract class Service {

    /**
     * Getting a map pins from service
     * @param responseListener is a wrapper for data
     */
    abstract public void getMapPins(final ServiceResponseListener<DataResponse> responseListener);


    /**
     * Getting a videos from service
     * @param cityId is selected city id
     * @param responseListener is a wrapper for data
     */
    abstract public void getVideo(int cityId, final ServiceResponseListener<DataResponse> responseListener);

    /**
     * Getting a videos form service
     * @param query is a string to search for
     * @param currentNumberOfItems is a number of already loaded videos
     * @param responseListener is a wrapper for data
     */
    abstract public void searchVideos(String query, int currentNumberOfItems, final ServiceResponseListener<DataResponse> responseListener);

    /**
     * Gets top videos of the given type
     * @param type of videos to get
     * @param currentNumberOfItems is a number of already loaded videos
     * @param responseListener is a wrapper for data
     */
    abstract public void searchTopVideos(int type, int currentNumberOfItems, final ServiceResponseListener<DataResponse> responseListener);

    /**
     * Publishing videos with YouTube link on service
     * @param location is name of city
     * @param link is a YouTube link
     * @param responseListener is a wrapper for data
     */
    abstract public void publishVideo(final String location, final String link, final ServiceResponseListener<MessageResponse> responseListener);


    /**
     * Helper method to increase a happy factor on service
     * @param vote Number that represent a vote by name
     * @param videoId is an ID of a video
     * @param deviceId is an ID of a device
     * @param responseListener is a wrapper for data
     */
    abstract public void vote(Number vote, int videoId, String deviceId, final ServiceResponseListener<MessageResponse> responseListener);


    /**
     * Checks whether service wants to show advertisement
     * @param responseListener is a wrapper for data
     */
    abstract public void isCommercialAvailable(final ServiceResponseListener<Integer> responseListener);

}
