package com.solvevio.happyworld.services;

/**
 * Generic interface that wrap data to listener and error return.
 * It is used for an asynchronous callback.
 *
 * @param <T> object
 */
public interface ServiceResponseListener<T> {
    /**
     * Used for asynchronous callback
     *
     * @param data can be any object
     */
    void onDataResponse(T data);

    /**
     * Used for errors and string to be displayed on screen.
     * @param error is an error string to de displayed
     */
    void onError(String error);

}
