/*
 * Stand-in for the app's videos server, which can't be had here. It answers the services that
 * NetworkService calls (GET ?service=NAME&...) with {"header": {...}, "data": ...}, every answer
 * computed from the seed file beside it (seed.txt) and from what it was sent. JDK only.
 *
 * Start: java stubs/server/VideoServer.java PORT [--ads] [SEED_FILE]   (listens on 127.0.0.1 only)
 * --ads turns the ads setting on (the "commercial" service then answers isActive "1").
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoServer {
    public static final Path DEFAULT_SEED = Paths.get("stubs", "server", "seed.txt");
    private static final int PAGE = 20;
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)");

    private static final class City {
        int id;
        String name;
        String country;
        String latitude;
        String longitude;
    }

    private static final class Video {
        int id;
        City city;
        String youtubeId;
        long published;
        int viewCount;
        int up;
        int neutral;
        int down;
        String title;
        String description;

        double happyFactor() {
            int all = up + neutral + down;
            return all == 0 ? 0 : (up + neutral / 2.0) / all;
        }
    }

    private final Map<Integer, City> cities = new LinkedHashMap<>();
    private final List<Video> videos = new ArrayList<>();
    /** deviceId + " " + videoId of every vote taken. */
    private final Set<String> votes = new HashSet<>();
    /** YouTube ids (or whole links) waiting for review, with their location. */
    private final Map<String, String> waiting = new LinkedHashMap<>();
    private final boolean ads;
    /** Prints each request answered: on when started from the command line. */
    private boolean log = false;
    private HttpServer http;

    public VideoServer(Path seed, boolean ads) throws IOException {
        this.ads = ads;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("city")) {
                City c = new City();
                c.id = Integer.parseInt(f[1]);
                c.name = f[2];
                c.country = f[3];
                c.latitude = f[4];
                c.longitude = f[5];
                cities.put(c.id, c);
            } else if (f[0].equals("video")) {
                Video v = new Video();
                v.id = Integer.parseInt(f[1]);
                v.city = cities.get(Integer.parseInt(f[2]));
                v.youtubeId = f[3];
                v.published = Long.parseLong(f[4]);
                v.viewCount = Integer.parseInt(f[5]);
                v.up = Integer.parseInt(f[6]);
                v.neutral = Integer.parseInt(f[7]);
                v.down = Integer.parseInt(f[8]);
                v.title = f[9];
                v.description = f[10];
                videos.add(v);
            }
        }
    }

    /** Listens on 127.0.0.1:port (0 for a free port) and gives the port taken. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            if (log) {
                System.out.println(exchange.getRequestURI());
            }
            byte[] body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /** The JSON reply to one request, given its query parameters. */
    synchronized String answer(Map<String, String> p) {
        try {
            switch (p.getOrDefault("service", "")) {
                case "map":
                    return pins();
                case "city_video":
                    int cityId = Integer.parseInt(p.get("city_id"));
                    List<Video> found = new ArrayList<>();
                    for (Video v : videos) {
                        if (v.city.id == cityId) {
                            found.add(v);
                        }
                    }
                    found.sort(NEWEST);
                    return found.isEmpty() ? refusal("There are no videos for this city yet.") : list(found, 0);
                case "search":
                    String term = p.getOrDefault("term", "").toLowerCase(Locale.ROOT);
                    List<Video> matching = new ArrayList<>();
                    for (Video v : videos) {
                        String text = v.title + "\n" + v.description + "\n" + v.city.name + "\n" + v.city.country;
                        if (text.toLowerCase(Locale.ROOT).contains(term)) {
                            matching.add(v);
                        }
                    }
                    matching.sort(NEWEST);
                    return list(matching, Integer.parseInt(p.get("items")));
                case "top":
                    return top(Integer.parseInt(p.get("type")), Integer.parseInt(p.get("items")));
                case "increase_happy_factor":
                    return vote(Integer.parseInt(p.get("vote")), Integer.parseInt(p.get("video_id")), p.get("device_id"));
                case "publish_video":
                    return publish(p.get("location"), p.get("yt_link"));
                case "commercial":
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("isActive", ads ? "1" : "0");
                    return reply(1, 1, "", data);
                default:
                    return refusal("Unknown service.");
            }
        } catch (RuntimeException e) {
            // A missing or malformed parameter.
            return refusal("Bad request: " + e.getMessage());
        }
    }

    private static final Comparator<Video> NEWEST = Comparator.comparingLong((Video v) -> v.published).reversed()
            .thenComparingInt(v -> v.id);

    private String top(int type, int offset) {
        Comparator<Video> order;
        if (type == 1) {
            order = Comparator.comparingDouble(Video::happyFactor).reversed().thenComparingInt(v -> v.id);
        } else if (type == 2) {
            order = Comparator.comparingInt((Video v) -> v.viewCount).reversed().thenComparingInt(v -> v.id);
        } else if (type == 0) {
            order = NEWEST;
        } else {
            return refusal("Unknown list type " + type + ".");
        }
        List<Video> sorted = new ArrayList<>(videos);
        sorted.sort(order);
        return list(sorted, offset);
    }

    private String pins() {
        Map<City, Integer> counts = new LinkedHashMap<>();
        for (Video v : videos) {
            counts.merge(v.city, 1, Integer::sum);
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<City, Integer> e : counts.entrySet()) {
            Map<String, Object> pin = new LinkedHashMap<>();
            pin.put("id", String.valueOf(e.getKey().id));
            pin.put("name", e.getKey().name);
            pin.put("latitude", e.getKey().latitude);
            pin.put("longitude", e.getKey().longitude);
            pin.put("videosNo", String.valueOf(e.getValue()));
            data.add(pin);
        }
        return reply(1, data.size(), "", data);
    }

    /** PAGE videos from offset, as the app reads them: every field a string. */
    private String list(List<Video> all, int offset) {
        List<Object> data = new ArrayList<>();
        for (Video v : all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE, all.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(v.id));
            item.put("url", "https://www.youtube.com/watch?v=" + v.youtubeId);
            item.put("youtubeId", v.youtubeId);
            item.put("embedUrl", "https://www.youtube.com/embed/" + v.youtubeId);
            item.put("published", String.valueOf(v.published));
            item.put("title", v.title);
            item.put("description", v.description);
            item.put("viewCount", String.valueOf(v.viewCount));
            item.put("happyFactor", String.valueOf(v.happyFactor()));
            item.put("cityId", String.valueOf(v.city.id));
            item.put("cityName", v.city.name);
            item.put("countryName", v.city.country);
            item.put("sourceName", "YouTube");
            item.put("upVote", String.valueOf(v.up));
            item.put("downVote", String.valueOf(v.down));
            data.add(item);
        }
        return reply(1, data.size(), "", data);
    }

    /** vote 0 is happy (an up vote), 1 neutral, 2 not happy (a down vote). */
    private String vote(int vote, int videoId, String deviceId) {
        Video video = null;
        for (Video v : videos) {
            if (v.id == videoId) {
                video = v;
            }
        }
        if (video == null) {
            return refusal("There is no video " + videoId + ".");
        }
        if (vote < 0 || vote > 2) {
            return refusal("Unknown vote " + vote + ".");
        }
        if (!votes.add(deviceId + " " + videoId)) {
            return refusal("You have already voted for this video.");
        }
        if (vote == 0) {
            video.up++;
        } else if (vote == 1) {
            video.neutral++;
        } else {
            video.down++;
        }
        return reply(1, 0, "Your vote was counted.", new ArrayList<>());
    }

    private String publish(String location, String link) {
        if (location == null || location.isEmpty() || link == null || link.isEmpty()) {
            return refusal("A location and a link are needed.");
        }
        Matcher m = YOUTUBE_ID.matcher(link);
        String key = m.find() ? m.group(1) : link;
        boolean published = false;
        for (Video v : videos) {
            published |= v.youtubeId.equals(key);
        }
        if (published || waiting.containsKey(key)) {
            return refusal("This video is already published or waiting for review.");
        }
        waiting.put(key, location);
        return reply(1, 0, "Thank you! The video is waiting for review.", new ArrayList<>());
    }

    private String refusal(String message) {
        return reply(0, 0, message, new ArrayList<>());
    }

    private String reply(int successful, int itemsNo, String message, Object data) {
        int maxCount = 0;
        for (Video v : videos) {
            maxCount = Math.max(maxCount, v.viewCount);
        }
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("successful", successful);
        header.put("itemsNo", itemsNo);
        header.put("maxCount", maxCount);
        header.put("message", message);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("header", header);
        body.put("data", data);
        return json(body);
    }

    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        if (value instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            sb.append(']');
        } else if (value instanceof Number) {
            sb.append(value);
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        boolean ads = false;
        Path seed = DEFAULT_SEED;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("--ads")) {
                ads = true;
            } else {
                seed = Paths.get(args[i]);
            }
        }
        VideoServer server = new VideoServer(seed, ads);
        server.log = true;
        System.out.println("Videos server on http://127.0.0.1:" + server.start(port) + "/?service=");
    }
}
