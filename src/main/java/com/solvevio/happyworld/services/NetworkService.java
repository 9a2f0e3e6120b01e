/*
 * Sends the app's server calls as Volley GET requests. Each method adds an endpoint name and its
 * query parameters to BASE_URL, puts a JsonObjectRequest with a shared retry policy on the queue
 * from HappyApp, and reports the JSON reply to the given listener. The list endpoints pass on the
 * "data" array and the "header" object untouched in a DataResponse and leave the header's
 * "successful" flag for the caller to check. The publish and vote calls check that flag themselves
 * and return only a message. No state is kept between calls besides the constants.
 */
package com.solvevio.happyworld.services;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solvevio.happyworld.HappyApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that get data from network.
 * Responsible for creating a JSON object and sending it by request
 */
public class NetworkService extends Service {
    /**
     * Every endpoint is chosen by the service parameter. All other parameters are appended with
     * "&", so this base must end inside a query string. The system property happyworld.base_url
     * points the app at another server.
     */
    private final String BASE_URL = System.getProperty("happyworld.base_url", "https://videos.example/?service=");
    /**
     * With Volley's DefaultRetryPolicy the timeout is in milliseconds, and each retry grows it by
     * current timeout times the multiplier. So attempts wait 2000, 6000, 18000, 54000, 162000 and
     * 486000 ms, which is the first try plus five retries.
     */
    private final int TIMEOUT = 2000;
    private final int MAX_RETRIES = 5;
    private final int BACKOFF_MULTIPLIER = 2;

    /**
     * Getting map pins with list of pins.
     * Listener is used for an asynchronous callback.
     *
     * @param responseListener Generic type listener from network callback
     */
    @Override
    public void getMapPins(final ServiceResponseListener<DataResponse> responseListener) {
        // The map endpoint takes no further parameters, so the default URL ends with
        // "?service=map".
        String url = BASE_URL + "map";

        // The null body makes this a plain GET, and all input travels in the URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getJSONArray and getJSONObject throw if "data" is missing or not an
                            // array, or if "header" is not an object. The reply is then failed as
                            // a whole and no DataResponse is built.
                            JSONArray array = response.getJSONArray("data");
                            // The error slot is null because network failures reach the listener
                            // through onError instead.
                            responseListener.onDataResponse(new DataResponse(array, response.getJSONObject("header"), null));

                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // Volley calls this once its retries are spent or the server answers with
                        // an error status. Only the exception's message is passed on, and a
                        // Throwable's message may be null.
                        responseListener.onError(e.getMessage());

                    }
                });

        // The policy is set before the request is queued, because the queue may start dispatching
        // as soon as the request is added.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        // The request runs asynchronously, so this method returns before either listener callback
        // fires.
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }

    /**
     * Getting videos with list of videos.
     * Listener is used for an asynchronous callback.
     *
     * @param responseListener Generic type listener from network callback
     */
    @Override
    public void getVideo(int cityId, final ServiceResponseListener<DataResponse> responseListener) {
        // The city id is written in decimal, so 42 gives "city_video&city_id=42" after the base.
        String url = BASE_URL + "city_video" + "&city_id=" + Integer.toString(cityId);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("data");
                            responseListener.onDataResponse(new DataResponse(array, response.getJSONObject("header"), null));

                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        responseListener.onError(e.getMessage());

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }

    @Override
    public void searchVideos(String query, int currentNumberOfItems, final ServiceResponseListener<DataResponse> responseListener) {
        // Uri.encode escapes spaces, "&" and "=" in the search term, so "new york" is sent as
        // "new%20york" and cannot add stray parameters. The items count is the number of videos
        // already loaded, which lets the server page the results.
        String url = BASE_URL + "search" + "&term=" + Uri.encode(query) + "&items=" + Integer.toString(currentNumberOfItems);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("data");
                            responseListener.onDataResponse(new DataResponse(array, response.getJSONObject("header"), null));

                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        responseListener.onError(e.getMessage());

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }

    @Override
    public void searchTopVideos(int type, int currentNumberOfItems, final ServiceResponseListener<DataResponse> responseListener) {
        // Both values are plain integers and need no encoding. The server returns a "data" array
        // and a "header" object here, the same shape as the other list endpoints.
        String url = BASE_URL + "top" + "&type=" + Integer.toString(type) + "&items=" + Integer.toString(currentNumberOfItems);


        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("data");
                            responseListener.onDataResponse(new DataResponse(array, response.getJSONObject("header"), null));

                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        responseListener.onError(e.getMessage());

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }

    @Override
    public void publishVideo(final String location, final String link, final ServiceResponseListener<MessageResponse> responseListener) {
        // Both values are encoded. This matters most for the YouTube link, whose own "?", "&" and
        // "=" would otherwise split into separate parameters of this URL.
        String url = BASE_URL + "publish_video" + "&location=" + Uri.encode(location) + "&yt_link=" + Uri.encode(link);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a flag of exactly 0 counts as failure, with the server's
                            // message as the error text. Any other value, such as 1 or 2, counts
                            // as success and passes the same header message on.
                            if (response.getJSONObject("header").getInt("successful") == 0) {
                                responseListener.onError(response.getJSONObject("header").getString("message"));
                            } else {
                                responseListener.onDataResponse(new MessageResponse(response.getJSONObject("header").getString("message"), null));
                            }
                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        responseListener.onError(e.getMessage());

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }

    @Override
    public void vote(Number vote, int videoId, String deviceId, final ServiceResponseListener<MessageResponse> responseListener) {
        // The vote goes through Number.toString, so an Integer 1 is sent as "1" and a Double 1.0
        // as "1.0". The device id is encoded, and the video id is written in decimal.
        String url = BASE_URL + "increase_happy_factor" + "&vote=" + vote.toString() + "&video_id=" + Integer.toString(videoId) + "&device_id=" + Uri.encode(deviceId);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getJSONObject("header").getInt("successful") == 0) {
                                responseListener.onError(response.getJSONObject("header").getString("message"));
                            } else {
                                // On success the server's own message is dropped and this fixed
                                // text is returned instead.
                                responseListener.onDataResponse(new MessageResponse("You have voted successfully!", null));
                            }
                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        responseListener.onError(e.getMessage());

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }

    @Override
    public void isCommercialAvailable(final ServiceResponseListener<Integer> responseListener) {
        // The commercial endpoint takes no parameters. Its "data" field is a single object rather
        // than an array.
        String url = BASE_URL + "commercial";

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The listener is called only when the flag is exactly 1. The
                            // "isActive" string is then parsed into the Integer it receives, so
                            // "1" becomes 1.
                            if (response.getJSONObject("header").getInt("successful") == 1) {
                                responseListener.onDataResponse(
                                        Integer.parseInt(
                                                response.getJSONObject("data")
                                                .getString("isActive")));

                            }
                        } catch (JSONException e) {
                            responseListener.onError("Parsing error");
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        responseListener.onError(e.getMessage());

                    }
                });

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT,
                MAX_RETRIES,
                BACKOFF_MULTIPLIER));
        HappyApp.getInstance().getQueue().add(jsObjRequest);
    }
}
