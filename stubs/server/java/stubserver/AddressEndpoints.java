// Part of the stand-in backend (see StubServer): the shipping addresses of the user of the
// request's session (table addresses; "address" is the province, city and county text of its
// AreaId), and the province/city/county tables that the address picker reads.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.StubServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AddressEndpoints {

    private AddressEndpoints() {
    }

    /** 省市区的全称（无分隔，与地址选择框拼出的一样），地区不存在时为 null。 */
    static String areaText(int areaId) {
        JsonObject area = store().first("areas", "areaid", areaId);
        if (area == null) {
            return null;
        }
        JsonObject city = store().first("cities", "cityid", area.get("cityid").getAsInt());
        JsonObject province = store().first("provinces", "provinceid", city.get("provinceid").getAsInt());
        return province.get("province").getAsString() + city.get("city").getAsString() + area.get("area").getAsString();
    }

    /** 本人的一条地址（id 参数），不是本人的为 null。 */
    private static JsonObject own(JsonObject u, Request r) {
        JsonObject a = store().first("addresses", "id", r.intParam("id", 0));
        return a == null || a.get("userId").getAsInt() != u.get("id").getAsInt() ? null : a;
    }

    /** Fills the address fields from the form; false when the area or a field is missing. */
    private static boolean fill(JsonObject a, Request r) {
        int areaId = r.intParam("areaid", -1);
        String[][] fields = {{"contactor", "Contactor"}, {"contactphone", "ContactPhone"},
                {"contactaddress", "contactaddrss"}, {"postcode", "PostCode"}};
        if (areaText(areaId) == null) {
            return false;
        }
        for (String[] f : fields) {
            if (r.param(f[0]) == null || r.param(f[0]).isEmpty()) {
                return false;
            }
        }
        a.addProperty("AreaId", areaId);
        for (String[] f : fields) {
            a.addProperty(f[1], r.param(f[0]));
        }
        return true;
    }

    static void register() {
        // 本人的收货地址，默认地址在前
        on("/api/mall/GetUserAddress", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : store().where("addresses", "userId", u.get("id").getAsInt())) {
                JsonObject row = a.deepCopy();
                row.remove("userId");
                row.addProperty("address", areaText(a.get("AreaId").getAsInt()));
                list.add(row);
            }
            list.sort((a, b) -> Boolean.compare(b.get("isdefault").getAsBoolean(), a.get("isdefault").getAsBoolean()));
            return ok(list);
        });
        // 设为默认：成功为 1，本人其他地址取消默认
        on("/api/mall/SetDefaultAddress", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject a = own(u, r);
            if (a == null) {
                return result(0, "地址不存在", "");
            }
            for (JsonObject other : store().where("addresses", "userId", u.get("id").getAsInt())) {
                other.addProperty("isdefault", false);
            }
            a.addProperty("isdefault", true);
            return result(1, "设置成功", "");
        });
        // 删除：成功为 1；删掉的是默认地址时，剩下的第一条成为默认
        on("/api/mall/DeleteUserAddress", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject a = own(u, r);
            if (a == null) {
                return result(0, "地址不存在", "");
            }
            store().delete("addresses", row -> row.get("id").getAsInt() == a.get("id").getAsInt());
            List<JsonObject> rest = store().where("addresses", "userId", u.get("id").getAsInt());
            if (a.get("isdefault").getAsBoolean() && !rest.isEmpty()) {
                rest.get(0).addProperty("isdefault", true);
            }
            return result(1, "删除成功", "");
        });
        // 新增：成功为 10200，result 为新地址的 id；本人的第一条地址为默认
        on("/api/mall/AddUserAddress", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject a = new JsonObject();
            if (!fill(a, r)) {
                return result(10003, "参数错误", "");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", u.get("id").getAsInt());
            row.put("Contactor", a.get("Contactor").getAsString());
            row.put("ContactPhone", a.get("ContactPhone").getAsString());
            row.put("AreaId", a.get("AreaId").getAsInt());
            row.put("contactaddrss", a.get("contactaddrss").getAsString());
            row.put("PostCode", a.get("PostCode").getAsString());
            row.put("isdefault", store().where("addresses", "userId", u.get("id").getAsInt()).isEmpty());
            return ok(store().insert("addresses", row).get("id").getAsInt());
        });
        // 修改：成功为 20100
        on("/api/mall/UpdateUserAddress", r -> {
            JsonObject u = sessionUser(r);
            if (u == null) {
                return MemberEndpoints.notLoggedIn();
            }
            JsonObject a = own(u, r);
            if (a == null) {
                return result(0, "地址不存在", "");
            }
            JsonObject changed = a.deepCopy();
            if (!fill(changed, r)) {
                return result(10003, "参数错误", "");
            }
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                a.add(e.getKey(), e.getValue());
            }
            return result(20100, "修改成功", "");
        });
        // 地区 id 的省市区文字
        on("/api/mall/GetAddressByAreaId", r -> {
            String text = areaText(r.intParam("areaId", -1));
            return text == null ? result(10404, "地区不存在", "") : ok(text);
        });
        // 地区 id 所在省份的 id（文字），用于判断禁售省份
        on("/api/mall/GetProviceIdByAreaId", r -> {
            JsonObject area = store().first("areas", "areaid", r.intParam("areaid", -1));
            return area == null ? result(10404, "地区不存在", "")
                    : ok(store().first("cities", "cityid", area.get("cityid").getAsInt()).get("provinceid").getAsString());
        });
        // 地址选择框：省、某省的市、某市的区县
        on("/api/mall/GetProvince", r -> ok(store().table("provinces")));
        on("/api/mall/GetCity", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store().where("cities", "provinceid", r.intParam("provinceId", 0))) {
                JsonObject row = c.deepCopy();
                row.remove("provinceid");
                list.add(row);
            }
            return ok(list);
        });
        on("/api/mall/GetArea", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : store().where("areas", "cityid", r.intParam("cityid", 0))) {
                JsonObject row = c.deepCopy();
                row.remove("cityid");
                list.add(row);
            }
            return ok(list);
        });
    }
}
