// Stand-in for the app's server, which can't be had: an in-memory replacement for tests and the start command.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Second-hand machines: machine varieties with their brands and the emission standards (reference data
 * from data.json), machines published with their photos under the seller, listed newest first, paged,
 * detailed and closed. Region names come from the region picker's data file (com/lljjcoder/regions.json).
 */
public class SecondHandApi implements Api {


    private final List<Map<String, String>> cars = new ArrayList<>();
    private final Map<String, String> regionNames = new HashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        loadRegions();
        server.route("/v1x/app_authentication/machine_variety_list",
                req -> Collections.singletonMap("machineVarietieList", server.data().get("machineVarietieList")));
        server.route("/v1x/second_hand_car/emission_standard_list",
                req -> Collections.singletonMap("emissionStandardList", server.data().get("emissionStandardList")));
        server.route("/v1x/second_hand_car/release_second_hand_car", this::release);
        server.route("/v1x/second_hand_car/second_hand_car_list", this::list);
        server.route("/v1x/second_hand_car/second_hand_car_detail", this::detail);
    }

    @Override
    public synchronized void reset() {
        cars.clear();
    }

    /** A seller's machines, open and closed, newest first: the "secondHandCars" page of my_something / other_something type "3". */
    public synchronized Map<String, Object> carsOf(String userUuid, int page) {
        return page(sellersCars(userUuid), page);
    }

    /** How many machines a seller has: what other_something type "3" lists. */
    public synchronized int countOf(String userUuid) {
        return sellersCars(userUuid).size();
    }

    private List<Map<String, String>> sellersCars(String userUuid) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> car : cars) {
            if (car.get("user_uuid").equals(userUuid)) mine.add(car);
        }
        return mine;
    }

    /** Takes a machine off sale (close_something type "1"). */
    public synchronized void close(String uuid) throws ApiError {
        existing(uuid).put("state", "0");
    }

    private synchronized Object release(Request req) throws ApiError {
        String userUuid = server.api(UserApi.class).known(req.param("user_uuid"));
        JsonObject variety = StubServer.find(server.data().getAsJsonArray("machineVarietieList"),
                req.require("machine_variety_uuid", "品种不能为空"), "品种不存在");
        JsonObject brand = StubServer.find(variety.getAsJsonArray("brandList"), req.require("brand_uuid", "品牌不能为空"), "品牌不存在");
        JsonObject emission = StubServer.find(server.data().getAsJsonArray("emissionStandardList"),
                req.require("emission_standard_uuid", "排放标准不能为空"), "排放标准不存在");
        String price = req.require("price", "价格不能为空");
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            throw new ApiError("价格格式不正确");
        }
        Map<String, String> car = new LinkedHashMap<>();
        car.put("uuid", StubServer.newId());
        car.put("user_uuid", userUuid);
        car.put("machine_variety_uuid", variety.get("uuid").getAsString());
        car.put("machine_variety_name", variety.get("name").getAsString());
        car.put("brand_uuid", brand.get("uuid").getAsString());
        car.put("brand_name", brand.get("name").getAsString());
        car.put("kind", req.require("kind", "型号不能为空"));
        car.put("province_id", req.require("province_id", "所在地区不能为空"));
        car.put("city_id", req.require("city_id", "所在地区不能为空"));
        car.put("area_id", req.require("area_id", "所在地区不能为空"));
        car.put("province_name", region(car.get("province_id")));
        car.put("city_name", region(car.get("city_id")));
        car.put("area_name", region(car.get("area_id")));
        car.put("record_date", req.require("record_date", "登记日期不能为空"));
        car.put("emission_standard_uuid", emission.get("uuid").getAsString());
        car.put("emission_standard_name", emission.get("name").getAsString());
        car.put("descript", req.require("description", "描述不能为空"));
        car.put("price", price);
        for (int i = 1; i <= 5; i++) {
            Request.Upload pic = req.file("pic" + i);
            car.put("pic" + i, pic == null ? "" : server.storeUpload(pic));
        }
        car.put("create_date", String.valueOf(System.currentTimeMillis()));
        car.put("state", "1");
        cars.add(0, car);
        return Collections.singletonMap("uuid", car.get("uuid"));
    }

    private synchronized Object list(Request req) {
        List<Map<String, String>> open = new ArrayList<>();
        for (Map<String, String> car : cars) {
            if ("1".equals(car.get("state"))) open.add(car);
        }
        return page(open, req.page());
    }

    private synchronized Object detail(Request req) throws ApiError {
        return Collections.singletonMap("secondHandCar", withSeller(existing(req.param("second_hand_car_uuid"))));
    }

    private Map<String, Object> page(List<Map<String, String>> all, int page) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> car : StubServer.page(all, page)) {
            rows.add(withSeller(car));
        }
        return Collections.singletonMap("secondHandCars", rows);
    }

    /** A copy of the machine with its seller's current name and picture. */
    private Map<String, String> withSeller(Map<String, String> car) {
        Map<String, String> copy = new LinkedHashMap<>(car);
        Map<String, String> seller = server.api(UserApi.class).user(car.get("user_uuid"));
        copy.put("user_name", seller == null ? "" : seller.get("user_name"));
        copy.put("user_head_pic", seller == null ? "" : seller.get("user_head_pic"));
        return copy;
    }

    private Map<String, String> existing(String uuid) throws ApiError {
        for (Map<String, String> car : cars) {
            if (car.get("uuid").equals(uuid == null ? "" : uuid.trim())) return car;
        }
        throw new ApiError("二手车不存在");
    }

    private String region(String id) throws ApiError {
        String name = regionNames.get(id);
        if (name == null) throw new ApiError("所在地区不存在");
        return name;
    }

    private void loadRegions() {
        try (Reader r = new InputStreamReader(SecondHandApi.class.getResourceAsStream("/com/lljjcoder/regions.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement p : JsonParser.parseReader(r).getAsJsonArray()) {
                regionNames.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject().get("name").getAsString());
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                    regionNames.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject().get("name").getAsString());
                    for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                        regionNames.put(d.getAsJsonObject().get("id").getAsString(), d.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("region data could not be read", e);
        }
    }
}
