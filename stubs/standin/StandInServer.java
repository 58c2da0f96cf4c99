/*
 * Stand-in for the four servers the app talks to, none of which can be had here: the listings
 * feed (POST /api/feed.php), the customer service (/<service>/v1.0/<controller>/<action>), Google's
 * driving directions (/maps/api/directions/json) and the crash-report script (/report.php). One
 * HTTP server on 127.0.0.1 answers them all from its own data file (data.json beside this file),
 * computing each reply from the request: it searches and filters the cottages, builds the
 * availability of the dates asked, keeps accounts, sessions, customer details, preferences and
 * favourite lists as they change, makes the hashes of the links it would mail (kept for lastLink),
 * works out directions between two postcodes, and keeps the crash reports it is sent.
 * The app reaches it through the setting uk.co.melledex.cottagefinder.config.system.Environment.SERVER.
 */
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    /* The data file. */

    static class Place {
        int id;
        int region;
        String name;
        double lat;
        double lng;
    }

    static class Cottage {
        int id;
        String name;
        String village;
        int area;
        String postcode;
        double lat;
        double lng;
        int sleeps;
        int beds;
        int baths;
        int pets;
        int rating;
        String changeover;
        String type;
        int price;
        List<String> features;
        int images;
        String shortDescription;
        String description;
        String accommodation;
        String amenities;
    }

    static class Category {
        String key;
        String name;
        List<Integer> properties;
    }

    static class ReviewData {
        String name;
        String location;
        int daysAgo;
        int rating;
        String source;
        String review;
    }

    static class FavouriteList {
        int listId;
        String name;
        boolean isDefault;
        List<Integer> properties = new ArrayList<Integer>();
    }

    static class BookingData {
        String reference;
        int property;
        int startInDays;
        int nights;
        int adults;
        int children;
        int infants;
        double paid;
        double outstanding;
        String keyTel1;
        String keyTel2;
        String keyArrangement;
    }

    static class Customer {
        String email;
        String password;
        int loginId;
        int customerId;
        boolean active;
        Map<String, String> details = new LinkedHashMap<String, String>();
        Map<String, String> preferences = new LinkedHashMap<String, String>();
        List<FavouriteList> lists = new ArrayList<FavouriteList>();
        List<BookingData> bookings = new ArrayList<BookingData>();
    }

    static class Data {
        List<Place> regions;
        List<Place> areas;
        List<Cottage> properties;
        List<Category> featured;
        Map<String, List<ReviewData>> reviews;
        Map<String, double[]> postcodes;
        List<Customer> customers;
    }

    /** A mailed link waiting to be opened: what it confirms, for whom. */
    private static class Confirmation {
        final String action;
        final Customer customer;
        final String password;

        Confirmation(String action, Customer customer, String password) {
            this.action = action;
            this.customer = customer;
            this.password = password;
        }
    }

    private static final String[] DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
    private static final int BOOKING_FEE = 30;
    private static final int INSURANCE = 15;

    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    private final Data mData;
    private final HttpServer mServer;
    private final Map<String, Customer> mSessions = new HashMap<String, Customer>();
    private final Map<String, Confirmation> mConfirmations = new HashMap<String, Confirmation>();
    private final Map<String, String> mMailbox = new HashMap<String, String>();
    private final List<String> mReports = new ArrayList<String>();
    private int mNextId = 100;

    /** Serves on 127.0.0.1 at the port, or at a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        try {
            mData = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(new InputStreamReader(in, "UTF-8"), Data.class);
        } finally {
            in.close();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
    }

    /** The value for Environment.SERVER. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The last link mailed to the address, or null. */
    public synchronized String lastLink(String email) {
        return mMailbox.get(email);
    }

    /** The customer's favourite lists as the server holds them: name (with "*" for the default) to cottage ids. */
    public synchronized Map<String, List<Integer>> favourites(String email) {
        Map<String, List<Integer>> lists = new LinkedHashMap<String, List<Integer>>();
        for (FavouriteList list : customer(email).lists) {
            lists.put(list.name + (list.isDefault ? "*" : ""), new ArrayList<Integer>(list.properties));
        }
        return lists;
    }

    /** The customer's account as the server holds it: its details, its preferences (as "preference_<name>") and its password. */
    public synchronized Map<String, String> account(String email) {
        Customer customer = customer(email);
        Map<String, String> account = new LinkedHashMap<String, String>(customer.details);
        for (Map.Entry<String, String> preference : customer.preferences.entrySet()) {
            account.put("preference_" + preference.getKey(), preference.getValue());
        }
        account.put("password", customer.password);
        return account;
    }

    /** The crash reports received, as sent. */
    public synchronized List<String> reports() {
        return new ArrayList<String>(mReports);
    }

    /* HTTP */

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(readBody(exchange.getRequestBody()), params);
        Object reply;
        int code = 200;
        synchronized (this) {
            if (path.equals("/api/feed.php")) {
                reply = feed(params);
            } else if (path.equals("/maps/api/directions/json")) {
                reply = directions(params.get("origin"), params.get("destination"));
            } else if (path.equals("/report.php")) {
                mReports.add(params.get("data"));
                reply = service("success", "Report received");
            } else if (path.matches("/\\w+/v1\\.0/\\w+/\\w+")) {
                String[] parts = path.split("/");
                reply = service(exchange, parts[1], parts[3], parts[4], params);
            } else {
                reply = null;
                code = 404;
            }
        }
        byte[] body = reply == null ? new byte[0] : mGson.toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Form or query text into decoded names and values, e.g. "params[input][term]" = "cor". */
    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                into.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /* The listings feed: {"status":1,"data":...}, status 0 for no data. */

    private Map<String, Object> feed(Map<String, String> params) {
        Map<String, String> input = new HashMap<String, String>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey().startsWith("params[input][")) {
                input.put(param.getKey().substring(14, param.getKey().length() - 1), param.getValue());
            }
        }
        String call = params.get("action") + "/" + params.get("entity");
        Object data = null;
        if (call.equals("getFeatured/Property")) {
            List<Object> output = new ArrayList<Object>();
            for (Category category : mData.featured) {
                List<Object> cottages = new ArrayList<Object>();
                for (int id : category.properties) {
                    cottages.add(listing(cottage(id)));
                }
                output.add(map("name", category.name, "key", category.key, "properties", cottages));
            }
            data = output;
        } else if (call.equals("run/SuperSearch")) {
            data = search(input);
        } else if (call.equals("getDetails/Property")) {
            Cottage cottage = cottage(parseInt(input.get("propertyid")));
            if (cottage != null) {
                Map<String, Object> details = listing(cottage);
                details.put("caccomdet", cottage.accommodation);
                details.put("camenitydet", cottage.amenities);
                details.put("cgeneraldet", cottage.description);
                return map("status", 1, "message", "OK", "data", map("images", images(cottage), "details", details));
            }
        } else if (call.equals("getAvailabilityData/Property")) {
            Cottage cottage = cottage(parseInt(input.get("propertyid")));
            if (cottage != null) {
                data = availability(cottage, input.get("start"), input.get("end"), parseInt(input.get("duration")));
            }
        } else if (call.equals("reviews/Property")) {
            data = reviews(parseInt(input.get("propertyid")));
        } else if (call.equals("autoComplete/Gazetteer")) {
            data = autoComplete(input.get("term"), parseInt(input.get("limit")));
        }
        if (data == null || (data instanceof List && ((List<?>) data).isEmpty())) {
            return map("status", 0, "message", "No results");
        }
        int count = data instanceof List ? ((List<?>) data).size() : 1;
        return map("status", 1, "message", "OK", "data", map("count", count, "page", 1, "output", data));
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Cottage cottage(int id) {
        for (Cottage cottage : mData.properties) {
            if (cottage.id == id) {
                return cottage;
            }
        }
        return null;
    }

    private Place area(int id) {
        for (Place area : mData.areas) {
            if (area.id == id) {
                return area;
            }
        }
        return null;
    }

    private Place region(int id) {
        for (Place region : mData.regions) {
            if (region.id == id) {
                return region;
            }
        }
        return null;
    }

    /** A cottage as the search and featured lists give it. */
    private Map<String, Object> listing(Cottage cottage) {
        Place area = area(cottage.area);
        return map("id", cottage.id, "npropertyid", cottage.id, "cname", cottage.name, "nsleeps", cottage.sleeps,
                "pets", cottage.pets, "nbeds", cottage.beds, "nbathshower", cottage.baths, "nsykesticks", cottage.rating,
                "nchgoverday", cottage.changeover, "wsb_price", cottage.price, "cshortdesc", cottage.shortDescription,
                "nlatitude", cottage.lat, "nlongitude", cottage.lng,
                "displayarea", area.name + ", " + region(area.region).name, "name", cottage.village,
                "images", images(cottage));
    }

    private static List<Object> images(Cottage cottage) {
        List<Object> images = new ArrayList<Object>();
        for (int i = 1; i <= cottage.images; i++) {
            String file = cottage.id + "-" + i + ".jpg";
            images.add(map("id", String.valueOf(cottage.id * 10 + i), "file_name", file, "org_file_name", file,
                    "position", String.valueOf(i), "npropertyid", String.valueOf(cottage.id), "width", "800",
                    "height", "600", "enabled", "1", "notes", ""));
        }
        return images;
    }

    /** SuperSearch: the cottages that meet every input given. */
    private List<Object> search(Map<String, String> input) {
        List<Integer> only = null;
        if (input.containsKey("findcottage")) {
            only = new ArrayList<Integer>();
            for (String id : input.get("findcottage").split(",")) {
                only.add(parseInt(id));
            }
        }
        Date start = null;
        if (input.containsKey("start_date")) {
            try {
                start = new SimpleDateFormat("dd/MM/yyyy", Locale.UK).parse(input.get("start_date"));
            } catch (java.text.ParseException e) {
                return null;
            }
        }
        int nights = input.containsKey("duration") ? parseInt(input.get("duration")) : 7;
        List<Object> output = new ArrayList<Object>();
        for (Cottage cottage : mData.properties) {
            Place area = area(cottage.area);
            boolean match = (only == null || only.contains(cottage.id))
                    && (!input.containsKey("region") || area.region == parseInt(input.get("region")))
                    && (!input.containsKey("area") || cottage.area == parseInt(input.get("area")))
                    && (!input.containsKey("findlocation")
                            || near(cottage, input.get("findlocation"), parseInt(input.get("findlocationdist"))))
                    && (!input.containsKey("pets") || cottage.pets > 0)
                    && cottage.sleeps >= parseInt(input.get("sleeps"))
                    && (start == null || free(cottage, start, nights));
            for (Map.Entry<String, String> feature : input.entrySet()) {
                if (feature.getKey().equals("propertytype")) {
                    match &= feature.getValue().equals(cottage.type);
                } else if (isFeature(feature.getKey())) {
                    match &= cottage.features.contains(feature.getKey());
                }
            }
            if (match) {
                output.add(listing(cottage));
            }
        }
        return output;
    }

    private boolean isFeature(String key) {
        for (Cottage cottage : mData.properties) {
            if (cottage.features.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** The text names the cottage, its village, area, region or postcode, or an area within the distance (miles). */
    private boolean near(Cottage cottage, String text, int miles) {
        String term = text.trim().toLowerCase(Locale.UK);
        Place area = area(cottage.area);
        if ((cottage.name + "|" + cottage.village + "|" + area.name + "|" + region(area.region).name + "|" + cottage.postcode)
                .toLowerCase(Locale.UK).contains(term)) {
            return true;
        }
        for (Place place : mData.areas) {
            if (place.name.toLowerCase(Locale.UK).equals(term) && metres(place.lat, place.lng, cottage.lat, cottage.lng) <= miles * 1609.344) {
                return true;
            }
        }
        return false;
    }

    /* Availability: every day of the dates asked, whether it is free, and on each changeover day whose stay is free the price of that stay. */

    private static String ymd(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(day.getTime());
    }

    private static Calendar today() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    /** Days from today, midnight to midnight. */
    private static int daysFromToday(Date date) {
        return (int) Math.round((date.getTime() - today().getTimeInMillis()) / 86400000.0);
    }

    /** No customer's booking overlaps the stay, and the owner has not let the week elsewhere. */
    private boolean free(Cottage cottage, Date start, int nights) {
        int from = daysFromToday(start);
        for (Customer customer : mData.customers) {
            for (BookingData booking : customer.bookings) {
                if (booking.property == cottage.id && from < booking.startInDays + booking.nights && booking.startInDays < from + nights) {
                    return false;
                }
            }
        }
        // The owner lets one week in five through other agents: the fifth week of each five, counted
        // from 1 January 1970 and shifted by the cottage's id.
        for (int day = 0; day < nights; day++) {
            long week = (start.getTime() / 86400000L + day) / 7;
            if ((week + cottage.id) % 5 == 0) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> availability(Cottage cottage, String start, String end, int nights) {
        Calendar day = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            day.setTime(format.parse(start));
            last.setTime(format.parse(end));
        } catch (Exception e) {
            return null;
        }
        int stay = nights > 0 ? nights : 7;
        Map<String, Object> years = new LinkedHashMap<String, Object>();
        for (; !day.after(last); day.add(Calendar.DATE, 1)) {
            boolean changeover = DAYS[day.get(Calendar.DAY_OF_WEEK) - 1].equals(cottage.changeover);
            boolean future = daysFromToday(day.getTime()) >= 0;
            List<Object> prices = new ArrayList<Object>();
            if (changeover && future && free(cottage, day.getTime(), stay)) {
                prices.add(price(cottage, day, stay));
            }
            Map<String, Object> entry = map("avail", future && free(cottage, day.getTime(), 1),
                    "chg", changeover ? "true" : "false", "prices", prices);
            String year = String.valueOf(day.get(Calendar.YEAR));
            String month = String.valueOf(day.get(Calendar.MONTH) + 1);
            @SuppressWarnings("unchecked")
            Map<String, Object> months = (Map<String, Object>) years.get(year);
            if (months == null) {
                years.put(year, months = new LinkedHashMap<String, Object>());
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> days = (Map<String, Object>) months.get(month);
            if (days == null) {
                months.put(month, days = new LinkedHashMap<String, Object>());
            }
            days.put(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), entry);
        }
        return years;
    }

    /**
     * The weekly price by season: summer x1.6, spring and autumn x1.2, Christmas x1.4, pro rata for
     * the nights, to the nearest 5. Prices are set 12 months ahead: later stays have no rent and are
     * enquiries. A stay starting within 21 days is a late offer at 10% off.
     */
    private static Map<String, Object> price(Cottage cottage, Calendar day, int nights) {
        int month = day.get(Calendar.MONTH);
        int date = day.get(Calendar.DAY_OF_MONTH);
        double season = 1.0;
        if (month >= Calendar.JUNE && month <= Calendar.AUGUST) {
            season = 1.6;
        } else if ((month >= Calendar.APRIL && month <= Calendar.MAY) || (month >= Calendar.SEPTEMBER && month <= Calendar.OCTOBER)) {
            season = 1.2;
        } else if ((month == Calendar.DECEMBER && date >= 20) || (month == Calendar.JANUARY && date <= 2)) {
            season = 1.4;
        }
        int inDays = daysFromToday(day.getTime());
        int rent = inDays > 365 ? 0 : (int) (Math.round(cottage.price * season * nights / 7 / 5.0) * 5);
        boolean offer = rent > 0 && inDays <= 21;
        int discount = offer ? -(int) Math.round(rent * 0.1) : 0;
        return map("rent", rent, "discount", discount, "booking_fee", rent > 0 ? BOOKING_FEE : 0, "insurance", INSURANCE,
                "duration", nights, "offer", offer ? "true" : "false");
    }

    private List<Object> reviews(int propertyId) {
        List<Object> output = new ArrayList<Object>();
        List<ReviewData> reviews = mData.reviews.get(String.valueOf(propertyId));
        if (reviews != null) {
            for (ReviewData review : reviews) {
                Calendar date = today();
                date.add(Calendar.DATE, -review.daysAgo);
                output.add(map("name", review.name, "review", review.review, "location", review.location,
                        "date", ymd(date), "rating", String.valueOf(review.rating), "source", review.source));
            }
        }
        return output;
    }

    /** Regions, areas and villages whose name starts with the term, or has a word that does. */
    private List<Object> autoComplete(String term, int limit) {
        List<Object> output = new ArrayList<Object>();
        if (term == null || term.trim().isEmpty()) {
            return output;
        }
        String prefix = term.trim().toLowerCase(Locale.UK);
        List<String> villages = new ArrayList<String>();
        for (Place region : mData.regions) {
            if (startsWord(region.name, prefix)) {
                output.add(map("value", String.valueOf(region.id), "name", region.name, "source", "region"));
            }
        }
        for (Place area : mData.areas) {
            if (startsWord(area.name, prefix)) {
                output.add(map("value", String.valueOf(area.id), "name", area.name, "source", "area"));
            }
        }
        for (Cottage cottage : mData.properties) {
            if (startsWord(cottage.village, prefix) && !villages.contains(cottage.village) && area(cottage.area).name.equals(cottage.village) == false) {
                villages.add(cottage.village);
                output.add(map("value", "0", "name", cottage.village, "source", "town"));
            }
        }
        return output.size() > limit && limit > 0 ? output.subList(0, limit) : output;
    }

    private static boolean startsWord(String name, String prefix) {
        for (String word : name.toLowerCase(Locale.UK).split("[ -]")) {
            if (word.startsWith(prefix)) {
                return true;
            }
        }
        return name.toLowerCase(Locale.UK).startsWith(prefix);
    }

    /* Driving directions between two postcodes, as Google's directions API answers. */

    private double[] where(String postcode) {
        if (postcode == null) {
            return null;
        }
        String code = postcode.trim().toUpperCase(Locale.UK);
        for (Cottage cottage : mData.properties) {
            if (cottage.postcode.equals(code)) {
                return new double[] { cottage.lat, cottage.lng };
            }
        }
        return mData.postcodes.get(code);
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The road is taken as 1.3 times the straight line, driven at 50 km/h on average. */
    private Map<String, Object> directions(String origin, String destination) {
        double[] from = where(origin);
        double[] to = where(destination);
        if (from == null || to == null) {
            return map("routes", new ArrayList<Object>(), "status", "NOT_FOUND");
        }
        long metres = Math.round(metres(from[0], from[1], to[0], to[1]) * 1.3);
        long seconds = Math.round(metres / (50000.0 / 3600));
        String[] headings = { "north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west" };
        double bearing = Math.toDegrees(Math.atan2(to[1] - from[1], to[0] - from[0]));
        String heading = headings[(int) Math.round(((bearing + 360) % 360) / 45) % 8];
        List<Object> steps = new ArrayList<Object>();
        steps.add(map("html_instructions", "Head <b>" + heading + "</b> from <b>" + origin.trim().toUpperCase(Locale.UK) + "</b>"));
        steps.add(map("html_instructions", "Continue for <b>" + Math.round(metres / 1609.344) + " miles</b>"));
        steps.add(map("html_instructions", "Arrive at <b>" + destination.trim().toUpperCase(Locale.UK) + "</b>"));
        Map<String, Object> leg = map("distance", map("value", metres, "text", Math.round(metres / 1609.344) + " mi"),
                "duration", map("value", seconds, "text", (seconds / 3600) + " h " + (seconds % 3600 / 60) + " min"),
                "steps", steps);
        List<Object> legs = new ArrayList<Object>();
        legs.add(leg);
        List<Object> routes = new ArrayList<Object>();
        routes.add(map("legs", legs));
        return map("routes", routes, "status", "OK");
    }

    /* The customer service: {"status":"success"|"fail","payload":...}. */

    private static Map<String, Object> service(String status, Object payload) {
        return map("status", status, "payload", payload);
    }

    private Customer customer(String email) {
        for (Customer customer : mData.customers) {
            if (customer.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return customer;
            }
        }
        return null;
    }

    /** Keeps the link as mailed to the customer, with a new hash that confirms the action. */
    private void mail(Customer customer, String callback, String action, String password) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        mConfirmations.put(hash, new Confirmation(action, customer, password));
        mMailbox.put(customer.email, callback + "?hash=" + hash);
    }

    private Map<String, Object> service(HttpExchange exchange, String service, String controller, String action, Map<String, String> params) {
        String method = exchange.getRequestMethod();
        if (exchange.getRequestHeaders().getFirst("key") == null || exchange.getRequestHeaders().getFirst("password") == null) {
            return service("fail", "Missing consumer key");
        }
        String call = method + " " + service + "/" + controller + "/" + action;
        if (call.equals("POST authentication/authentication/authenticate")) {
            Customer customer = customer(params.get("email_address"));
            if (parseInt(params.get("type")) == 3) {
                return service("fail", "Facebook sign-in is not available.");
            }
            if (customer == null || !customer.password.equals(params.get("key"))) {
                return service("fail", "The e-mail address or password is incorrect.");
            }
            if (!customer.active) {
                return service("fail", "Please activate your account from the link in the e-mail we sent you.");
            }
            String token = UUID.randomUUID().toString();
            mSessions.put(token, customer);
            List<Object> customers = new ArrayList<Object>();
            customers.add(map("entity_id", String.valueOf(customer.customerId)));
            return service("success", map("login_id", String.valueOf(customer.loginId), "token", token,
                    "entity_details", map("customer", customers)));
        }
        if (call.equals("POST authentication/authentication/register")) {
            String email = params.get("email_address");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return service("fail", "Please give a valid e-mail address.");
            }
            if (customer(email) != null) {
                return service("fail", "An account already exists for this e-mail address.");
            }
            Customer customer = new Customer();
            customer.email = email.trim();
            customer.password = params.get("password");
            customer.loginId = ++mNextId;
            customer.customerId = ++mNextId;
            customer.details.put("email_address_1", customer.email);
            customer.preferences.put("postal", "0");
            customer.preferences.put("email", "0");
            customer.preferences.put("text", "0");
            mData.customers.add(customer);
            mail(customer, params.get("callback_url"), "registration", null);
            return service("success", "Thank you for registering. Please open the link in the e-mail we have sent you.");
        }
        if (call.equals("POST authentication/authentication/request_password_reset")) {
            Customer customer = customer(params.get("email_address"));
            if (customer == null) {
                return service("fail", "No account uses this e-mail address.");
            }
            mail(customer, params.get("callback_url"), "password_reset", null);
            return service("success", "We have sent you an e-mail with a link to set a new password.");
        }
        if (method.equals("PUT") && controller.equals("confirmation")) {
            Confirmation confirmation = mConfirmations.get(params.get("hash"));
            if (confirmation == null || !confirmation.action.equals(action)) {
                return service("fail", "This link has expired or has already been used.");
            }
            if (action.equals("password_reset")) {
                String password = params.get("password");
                if (password == null || password.length() < 8) {
                    return service("fail", "Passwords need at least 8 characters.");
                }
                confirmation.customer.password = password;
            } else if (action.equals("password_change")) {
                confirmation.customer.password = confirmation.password;
            } else {
                confirmation.customer.active = true;
            }
            mConfirmations.remove(params.get("hash"));
            return service("success", "Confirmed.");
        }

        Customer customer = mSessions.get(exchange.getRequestHeaders().getFirst("token"));
        if (customer == null) {
            return service("fail", "Please log in.");
        }
        if (params.containsKey("customer_id") && parseInt(params.get("customer_id")) != customer.customerId) {
            return service("fail", "This record is not yours.");
        }
        if (call.equals("POST authentication/authentication/request_password_change")) {
            if (!customer.password.equals(params.get("password"))) {
                return service("fail", "Your current password is not right.");
            }
            mail(customer, params.get("callback_url"), "password_change", params.get("new_password"));
            return service("success", "We have sent you an e-mail to confirm the change.");
        }
        if (call.equals("GET customer/customer/details")) {
            return service("success", customer.details);
        }
        if (call.equals("PUT customer/customer/details")) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey().startsWith("fields[")) {
                    customer.details.put(param.getKey().substring(7, param.getKey().length() - 1), param.getValue());
                }
            }
            return service("success", customer.details);
        }
        if (call.equals("GET customer/customer/marketing_preferences")) {
            return service("success", customer.preferences);
        }
        if (call.equals("PUT customer/customer/marketing_preferences")) {
            String[][] keys = { { "Email", "email" }, { "Text", "text" }, { "Postal", "postal" } };
            for (String[] key : keys) {
                if (params.containsKey("preferences[" + key[0] + "]")) {
                    customer.preferences.put(key[1], parseInt(params.get("preferences[" + key[0] + "]")) > 0 ? "1" : "0");
                }
            }
            return service("success", customer.preferences);
        }
        if (call.equals("GET customer/customer/booking_list")) {
            List<Object> bookings = new ArrayList<Object>();
            for (BookingData booking : customer.bookings) {
                bookings.add(booking(customer, booking));
            }
            return service("success", bookings);
        }
        if (controller.equals("favourites")) {
            return favourites(customer, method, action, params);
        }
        return service("fail", "Unknown call " + call);
    }

    private Map<String, Object> booking(Customer customer, BookingData booking) {
        Cottage cottage = cottage(booking.property);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        Calendar start = today();
        start.add(Calendar.DATE, booking.startInDays);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, booking.nights);
        Calendar created = (Calendar) start.clone();
        created.add(Calendar.DATE, -90);
        Calendar balanceDue = (Calendar) start.clone();
        balanceDue.add(Calendar.DATE, -42);
        return map("booking_reference", booking.reference, "brand_id", 1, "brand", "CottageFinder",
                "start_date", format.format(start.getTime()), "end_date", format.format(end.getTime()),
                "created_date", format.format(created.getTime()) + " 10:00:00", "duration", booking.nights,
                "status", "Confirmed", "status_id", 1, "expiry", "", "currency", "GBP", "currency_id", 1,
                "property_id", cottage.id, "property_name", cottage.name, "property_postcode", cottage.postcode,
                "key_collection_1_tel_1", booking.keyTel1, "key_collection_1_tel_2", booking.keyTel2,
                "key_collection_2_tel_1", "", "key_collection_2_tel_2", "",
                "key_collection_arrangement_1", booking.keyArrangement, "key_collection_arrangement_2", "",
                "feedback_good", "", "feedback_bad", "", "web_comment", "", "has_feedback", "0",
                "balance_due_date", format.format(balanceDue.getTime()), "deposit_due", 0.0,
                "amount_paid", booking.paid, "outstanding_balance", booking.outstanding, "directions", null,
                "party_size", booking.adults + booking.children + booking.infants, "adults", booking.adults,
                "children", booking.children, "infants", booking.infants, "property_image", "");
    }

    private FavouriteList list(Customer customer, int listId) {
        for (FavouriteList list : customer.lists) {
            if (list.listId == listId) {
                return list;
            }
        }
        return null;
    }

    private void makeDefault(Customer customer, FavouriteList chosen) {
        for (FavouriteList list : customer.lists) {
            list.isDefault = list == chosen;
        }
    }

    private Map<String, Object> favourites(Customer customer, String method, String action, Map<String, String> params) {
        if (action.equals("list_all")) {
            List<Object> lists = new ArrayList<Object>();
            for (FavouriteList list : customer.lists) {
                lists.add(map("list_id", String.valueOf(list.listId), "name", list.name, "default", list.isDefault ? "1" : "0",
                        "properties", properties(list)));
            }
            return service("success", lists);
        }
        if (action.equals("list") && method.equals("POST")) {
            String name = params.get("name");
            if (name == null || name.trim().isEmpty()) {
                return service("fail", "A list needs a name.");
            }
            FavouriteList list = new FavouriteList();
            list.listId = ++mNextId;
            list.name = name.trim();
            customer.lists.add(list);
            if (parseInt(params.get("is_default")) > 0) {
                makeDefault(customer, list);
            }
            return service("success", list.listId);
        }
        FavouriteList list = list(customer, parseInt(params.get("list_id")));
        if (list == null) {
            return service("fail", "There is no such list.");
        }
        if (action.equals("list") && method.equals("DELETE")) {
            customer.lists.remove(list);
        } else if (action.equals("list") && method.equals("PUT") || action.equals("list_rename")) {
            if (params.containsKey("name")) {
                list.name = params.get("name").trim();
            }
            if (params.containsKey("is_default")) {
                if (parseInt(params.get("is_default")) > 0) {
                    makeDefault(customer, list);
                } else {
                    list.isDefault = false;
                }
            }
        } else if (action.equals("list_default")) {
            makeDefault(customer, list);
        } else if (action.equals("property") && method.equals("GET")) {
            return service("success", properties(list));
        } else if (action.equals("property") && method.equals("POST")) {
            int id = parseInt(params.get("property_id"));
            if (cottage(id) == null) {
                return service("fail", "There is no such cottage.");
            }
            if (!list.properties.contains(id)) {
                list.properties.add(id);
            }
        } else if (action.equals("property") && method.equals("DELETE")) {
            list.properties.remove(Integer.valueOf(parseInt(params.get("property_id"))));
        } else {
            return service("fail", "Unknown call " + method + " " + action);
        }
        return service("success", "Saved.");
    }

    private List<Object> properties(FavouriteList list) {
        List<Object> properties = new ArrayList<Object>();
        for (int id : list.properties) {
            properties.add(map("property_id", String.valueOf(id), "property_name", cottage(id).name));
        }
        return properties;
    }
}
