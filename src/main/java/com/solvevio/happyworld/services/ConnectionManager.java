package com.solvevio.happyworld.services;

import com.solvevio.happyworld.HappyApp;
import com.solvevio.happyworld.models.DataObject;
import com.solvevio.happyworld.models.PinInfo;
import com.solvevio.happyworld.models.ResponseHeader;
import com.solvevio.happyworld.models.VideoInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class connects application with services.
 * Responsibility of class is: Create and establish communication.
 * There is two connection type a simple Connection and a fake connection.
 */
public class ConnectionManager {
    /**
     * Holds each service from the moment its request is issued until one of its callbacks removes it.
     * It is static, so every caller shares the same list.
     */
    private static ArrayList<Service> connections = new ArrayList();
    /**
     * Created lazily by getInstance on the first call and then reused.
     */
    private static ConnectionManager singleton;
    private ConnectionType connectionType;

    /**
     * Default connection type is network
     */
    private ConnectionManager() {
        connectionType = ConnectionType.NETWORK;
    }

    /**
     * Getting a singleton instance of class
     *
     * @return single instance of class
     */
    public static ConnectionManager getInstance() {
        // The first call creates the instance with the NETWORK type. Later calls return the same
        // object, so a type set with setConnectionType applies to every caller.
        if (singleton == null) {
            singleton = new ConnectionManager();
        }
        return singleton;
    }

    /**
     * Sets a connectionType
     *
     * @param connectionType of connection
     */
    public void setConnectionType(ConnectionType connectionType) {
        // Affects only services made by later newService calls. Services already running keep the
        // class they were created with.
        this.connectionType = connectionType;
    }

    /**
     * Makes an instance of a service
     *
     * @return new service instance
     */
    public Service newService() {
        // A fresh service is built for every request and nothing is reused between calls.
        Service service;
        if (connectionType == ConnectionType.NETWORK) {
            service = new NetworkService();
        } else {
            service = new NetworkService();
        }
        return service;
    }


    /**
     * Calls newService to make an instance of a service and loads map pins.
     *
     * @param responseListener Generic type listener from network callback
     */
    public void loadMapPins(final ServiceResponseListener<ArrayList<PinInfo>> responseListener) {
        // The service is registered before the request is issued, so it is already in the list
        // when a callback removes it.
        final Service connection = newService();
        connections.add(connection);

        connection.getMapPins(new ServiceResponseListener<DataResponse>() {
            @Override
            public void onDataResponse(DataResponse data) {
                ArrayList<PinInfo> newPins = new ArrayList<>();

                PinInfo temp;
                // Parsing happens only when no error is attached and the data array is present. An
                // empty array still passes and yields an empty pin list.
                if (data.getError() == null && data.getResponse() != null) {
                    JSONArray jArray = data.getResponse();

                    //Map pin JSON parsing
                    try {
                        // Only a flag of 1 counts as success. Any other value sends the header's
                        // "message" to onError and delivers no pins.
                        int successFlag = data.getHeader().getInt("successful");
                        if (successFlag == 1) {

                            // Numeric fields are read as strings and then parsed. For example,
                            // "45.81" gives latitude 45.81 and "7" gives videoNo 7.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);
                                //Get city id
                                int id = Integer.parseInt(obj.getString("id"));
                                //Get city name
                                String name = obj.getString("name");
                                //Get latitude
                                double lat = Double.parseDouble(obj.getString("latitude"));
                                //Get longitude
                                double lng = Double.parseDouble(obj.getString("longitude"));
                                //Get video number for city and lat, lng
                                int videoNo = Integer.parseInt(obj.getString("videosNo"));
                                //Make a new pin and add it to the list
                                temp = new PinInfo(id, name, lat, lng, videoNo);
                                newPins.add(temp);

                            }
                            // The listener gets the whole list once, after every entry is parsed,
                            // with pins in array order.
                            responseListener.onDataResponse(newPins);

                        } else {
                            responseListener.onError(data.getHeader().getString("message"));
                        }
                    } catch (JSONException | NumberFormatException e) {
                        // A missing or mistyped field fails the whole reply, as in NetworkService.
                        responseListener.onError("Parsing error");
                    }
                } else {
                    // An attached error takes precedence over a missing array. With neither an
                    // error nor data, the fixed text "Data format error!" is reported.
                    if (data.getError() != null) {
                        responseListener.onError(data.getError().getMessage());
                    } else {
                        responseListener.onError("Data format error!");
                    }
                }
                // Removal happens only after the listener has been called.
                connections.remove(connection);
            }



            @Override
            public void onError(String message) {
                // Failures reported by the service are passed on with their text unchanged.
                responseListener.onError(message);
                connections.remove(connection);
            }
        });
    }

    /**
     * Calls newService method to make an instance of a service.
     * On return list of VideoInfo object are returned in data variable.
     *
     * @param responseListener Generic type listener from network callback
     */
    public void loadVideos(int cityId, final ServiceResponseListener<DataObject> responseListener) {
        // The request asks for the videos of one city. The caller gets the parsed header together
        // with the list.
        final Service connection = newService();
        connections.add(connection);

        connection.getVideo(cityId, new ServiceResponseListener<DataResponse>() {
            @Override
            public void onDataResponse(DataResponse data) {

                //Creating a new VideoInfo objects from a received Array and add it to an array list
                ArrayList<VideoInfo> newVideos = new ArrayList<>();

                VideoInfo temp;

                //Does a parsing check
                if (data.getError() == null && data.getResponse() != null) {
                    JSONArray jArray = data.getResponse();
                    JSONObject jObj = data.getHeader();
                    //Video info parsing
                    try {
                        // All four header keys are read up front, even when only the message is
                        // used later.
                        ResponseHeader header = new ResponseHeader(jObj.getInt("successful"),
                                jObj.getInt("itemsNo"),
                                jObj.getInt("maxCount"), jObj.getString("message"));
                        // The app-wide maximum only ever grows. For example, with 40 stored, a
                        // header of 25 keeps 40 and a header of 60 sets 60. This runs before the
                        // success check, so a response reporting failure can still raise it.
                        if (header.getMaxCount() > HappyApp.getInstance().getMaxCount()) {
                            HappyApp.getInstance().setMaxCount(header.getMaxCount());
                        }

                        // Only 1 is success. Other values deliver the header message as the error
                        // and no videos.
                        if (header.getSuccessful() == 1) {

                            // Each entry is mapped field by field, and numbers arrive as strings.
                            // For example, a "viewCount" of "120" becomes 120 and a "happyFactor"
                            // of "3.5" becomes 3.5.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);

                                // Url of video => url
                                temp = new VideoInfo(Integer.parseInt(obj.getString("id")),
                                        obj.getString("url"),
                                        obj.getString("youtubeId"),
                                        obj.getString("embedUrl"),
                                        Long.parseLong(obj.getString("published")),
                                        obj.getString("title"),
                                        obj.getString("description"),
                                        Integer.parseInt(obj.getString("viewCount")),
                                        Double.parseDouble(obj.getString("happyFactor")),
                                        Integer.parseInt(obj.getString("cityId")),
                                        obj.getString("cityName"),
                                        obj.getString("countryName"),
                                        obj.getString("sourceName"),
                                        Integer.parseInt(obj.getString("upVote")),
                                        Integer.parseInt(obj.getString("downVote")));

                                newVideos.add(temp);
                            }
                            // The header travels with the list, so callers can read itemsNo and
                            // maxCount for paging.
                            responseListener.onDataResponse(new DataObject(header, newVideos));

                        } else {
                            responseListener.onError(header.getMessage());
                        }

                    } catch (JSONException | NumberFormatException e) {
                        // A missing or mistyped field fails the whole reply, as in NetworkService.
                        responseListener.onError("Parsing error");
                    }

                } else {
                    if (data.getError() != null) {
                        responseListener.onError(data.getError().getMessage());
                    } else {
                        responseListener.onError("Data format error!");
                    }
                }
                connections.remove(connection);
            }

            @Override
            public void onError(String message) {
                responseListener.onError(message);
                connections.remove(connection);
            }
        });
    }

    /**
     * Calls newService method to make an instance of a service.
     * On return list of VideoInfo objects are returned in data variable.
     *
     * @param responseListener Generic type listener from network callback
     */
    public void searchVideos(String query, int currentNumberOfItems, final ServiceResponseListener<DataObject> responseListener) {

        // Same header, maximum and parsing rules as loadVideos. The request also carries the
        // search text and the count of items already loaded.
        final Service connection = newService();
        connections.add(connection);

        connection.searchVideos(query, currentNumberOfItems, new ServiceResponseListener<DataResponse>() {
            @Override
            public void onDataResponse(DataResponse data) {

                //Creating a new VideoInfo objects from a received Array and add it to an array list
                ArrayList<VideoInfo> newVideos = new ArrayList<>();

                VideoInfo temp;

                //Does a parsing check
                if (data.getError() == null && data.getResponse() != null) {
                    JSONArray jArray = data.getResponse();
                    JSONObject jObj = data.getHeader();
                    //Video info parsing
                    try {
                        ResponseHeader header = new ResponseHeader(jObj.getInt("successful"),
                                jObj.getInt("itemsNo"),
                                jObj.getInt("maxCount"), jObj.getString("message"));
                        // Same grow-only update of the app-wide maximum as in loadVideos.
                        if (header.getMaxCount() > HappyApp.getInstance().getMaxCount()) {
                            HappyApp.getInstance().setMaxCount(header.getMaxCount());
                        }

                        // Only 1 is success. Other values send the header message to onError.
                        if (header.getSuccessful() == 1) {

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);

                                // Url of video => url
                                temp = new VideoInfo(Integer.parseInt(obj.getString("id")),
                                        obj.getString("url"),
                                        obj.getString("youtubeId"),
                                        obj.getString("embedUrl"),
                                        Long.parseLong(obj.getString("published")),
                                        obj.getString("title"),
                                        obj.getString("description"),
                                        Integer.parseInt(obj.getString("viewCount")),
                                        Double.parseDouble(obj.getString("happyFactor")),
                                        Integer.parseInt(obj.getString("cityId")),
                                        obj.getString("cityName"),
                                        obj.getString("countryName"),
                                        obj.getString("sourceName"),
                                        Integer.parseInt(obj.getString("upVote")),
                                        Integer.parseInt(obj.getString("downVote")));

                                newVideos.add(temp);
                            }

                            responseListener.onDataResponse(new DataObject(header, newVideos));

                        } else {
                            responseListener.onError(header.getMessage());
                        }

                    } catch (JSONException | NumberFormatException e) {
                        // A missing or mistyped field fails the whole reply, as in NetworkService.
                        responseListener.onError("Parsing error");
                    }

                } else {
                    if (data.getError() != null) {
                        responseListener.onError(data.getError().getMessage());
                    } else {
                        responseListener.onError("Data format error!");
                    }
                }
                connections.remove(connection);
            }

            @Override
            public void onError(String message) {
                responseListener.onError(message);
                connections.remove(connection);
            }
        });
    }

    /**
     * Calls newService method to make an instance of a service.
     * On return list of VideoInfo objects are returned in data variable.
     *
     * @param responseListener Generic type listener from network callback
     */

    public void searchTopVideos(int type, int currentNumberOfItems, final ServiceResponseListener<DataObject> responseListener) {

        // Same header, maximum and parsing rules as loadVideos. The type and the count of items
        // already loaded are sent as given.
        final Service connection = newService();
        connections.add(connection);

        connection.searchTopVideos(type, currentNumberOfItems, new ServiceResponseListener<DataResponse>() {
            @Override
            public void onDataResponse(DataResponse data) {

                //Creating a new VideoInfo objects from a received Array and add it to an array list
                ArrayList<VideoInfo> newVideos = new ArrayList<>();

                VideoInfo temp;

                //Does a parsing check
                if (data.getError() == null && data.getResponse() != null) {
                    JSONArray jArray = data.getResponse();
                    JSONObject jObj = data.getHeader();
                    //Video info parsing
                    try {
                        ResponseHeader header = new ResponseHeader(jObj.getInt("successful"),
                                jObj.getInt("itemsNo"),
                                jObj.getInt("maxCount"), jObj.getString("message"));
                        // Same grow-only update of the app-wide maximum, done before the success
                        // check.
                        if (header.getMaxCount() > HappyApp.getInstance().getMaxCount()) {
                            HappyApp.getInstance().setMaxCount(header.getMaxCount());
                        }

                        if (header.getSuccessful() == 1) {

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject obj = jArray.getJSONObject(i);

                                // Url of video => url
                                temp = new VideoInfo(Integer.parseInt(obj.getString("id")),
                                        obj.getString("url"),
                                        obj.getString("youtubeId"),
                                        obj.getString("embedUrl"),
                                        Long.parseLong(obj.getString("published")),
                                        obj.getString("title"),
                                        obj.getString("description"),
                                        Integer.parseInt(obj.getString("viewCount")),
                                        Double.parseDouble(obj.getString("happyFactor")),
                                        Integer.parseInt(obj.getString("cityId")),
                                        obj.getString("cityName"),
                                        obj.getString("countryName"),
                                        obj.getString("sourceName"),
                                        Integer.parseInt(obj.getString("upVote")),
                                        Integer.parseInt(obj.getString("downVote")));

                                newVideos.add(temp);

                            }

                            responseListener.onDataResponse(new DataObject(header, newVideos));

                        } else {
                            responseListener.onError(header.getMessage());
                        }

                    } catch (JSONException | NumberFormatException e) {
                        // A missing or mistyped field fails the whole reply, as in NetworkService.
                        responseListener.onError("Parsing error");
                    }

                } else {
                    if (data.getError() != null) {
                        responseListener.onError(data.getError().getMessage());
                    } else {
                        responseListener.onError("Data format error!");
                    }
                }
                connections.remove(connection);
            }

            @Override
            public void onError(String message) {
                responseListener.onError(message);
                connections.remove(connection);
            }
        });
    }


    /**
     * Calls newService method to make an instance of a service.
     *
     * @param vote             Number that represent a vote by name
     * @param videoId          is an ID of a video
     * @param deviceId         is an ID of a device
     * @param responseListener Generic type listener from network callback
     */

    public void vote(Number vote, int videoId, String deviceId, final ServiceResponseListener<String> responseListener) {
        // On success the listener gets plain text. NetworkService fixes that text as "You have
        // voted successfully!", and a server refusal arrives through onError instead.
        final Service connection = newService();
        connections.add(connection);

        connection.vote(vote, videoId, deviceId, new ServiceResponseListener<MessageResponse>() {
            @Override
            public void onDataResponse(MessageResponse data) {
                // Only a MessageResponse that carries an error is turned into onError here. Header
                // refusals already come through onError.
                if (data.getError() == null) {
                    responseListener.onDataResponse(data.getMessage());
                } else {
                    responseListener.onError(data.getError().getMessage());
                }
                connections.remove(connection);
            }

            @Override
            public void onError(String message) {
                responseListener.onError(message);
                connections.remove(connection);
            }
        });
    }



    /**
     * Calls newService method to make an instance of a service.
     *
     * @param location         is a name of city
     * @param ytLink           is a link from youtube
     * @param responseListener Generic type listener from network callback
     */
    public void publish(String location, String ytLink, final ServiceResponseListener<String> responseListener) {
        // On success the listener gets the server's header message as text.
        final Service connection = newService();
        connections.add(connection);

        connection.publishVideo(location, ytLink, new ServiceResponseListener<MessageResponse>() {
            @Override
            public void onDataResponse(MessageResponse data) {
                if (data.getError() == null) {
                    // The text shown on success is whatever message the server put in the header.
                    responseListener.onDataResponse(data.getMessage());
                } else {
                    responseListener.onError(data.getError().getMessage());
                }
                connections.remove(connection);
            }

            @Override
            public void onError(String message) {
                responseListener.onError(message);
                connections.remove(connection);
            }
        });
    }

    /**
     * The service's isActive value is forwarded unchanged, for example 1 or 0 as parsed by the
     * service.
     */
    public void isCommerciallTurnedOn(final ServiceResponseListener<Integer> responseListener){
        final Service connection = newService();
        connections.add(connection);
        connection.isCommercialAvailable(new ServiceResponseListener<Integer>() {
            @Override
            public void onDataResponse(Integer data) {
                responseListener.onDataResponse(data);
                connections.remove(connection);
            }

            @Override
            public void onError(String message) {
                connections.remove(connection);
            }
        });
    }
}
