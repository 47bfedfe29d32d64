// Part of the stand-in backend (see StubServer): the points lottery (一元夺宝) of the old service
// (webservice_android.asmx, plain JSON or text answers): banner, goods and their periods
// (indianaPeriods), the users' purchases (indianaRecords, each with its lucky numbers), buying
// shares with the 星城券 balance (the wallet's), the winner of a sold-out period, the user's
// participations, wins and prizes, and the winners' prize addresses (indianaAddresses). A share costs 1 元; lucky numbers run from 10000001.
// A period is running (0) until its shares are sold out, then being drawn (1) until its
// lotteryDate, then drawn (2). At sell-out the lucky number is computed as the calculation page
// shows it: A is the sum of the last ten purchase times (HHmmssSSS) of the whole site up to the
// sell-out, B the 福彩3D number of the period (fc3d); (A + B) mod TotalCount + 10000001.
package stubserver;

import static stubserver.Endpoints.sessionUser;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Request;

final class IndianaEndpoints {

    static final String ASMX = "/appwebservice/webservice_android.asmx/";
    /** 每人每期最多参与的人次 */
    static final int MAX_PER_USER = 10;
    /** 售罄后到开奖的时间 */
    static final long DRAW_DELAY = 5 * 1000;
    static final int FIRST_NUM = 10000001;

    private IndianaEndpoints() {
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static int id(JsonObject row, String field) {
        return row.get(field).getAsInt();
    }

    static JsonObject period(Request r) {
        return store().first("indianaPeriods", "id", r.intParam("PeriodsID", -1));
    }

    static JsonObject goods(JsonObject period) {
        return store().first("indianaGoods", "id", id(period, "goodsId"));
    }

    static List<JsonObject> records(JsonObject period) {
        return store().where("indianaRecords", "periodsId", id(period, "id"));
    }

    static int sold(JsonObject period) {
        int sold = 0;
        for (JsonObject record : records(period)) {
            sold += id(record, "count");
        }
        return sold;
    }

    /** 0 进行中，1 揭晓中，2 已揭晓 */
    static int state(JsonObject period) throws Exception {
        List<JsonObject> records = records(period);
        if (sold(period) < id(period, "TotalCount")) {
            return 0;
        }
        if (!period.has("lotteryNum")) {
            // 种子数据里已售罄的一期
            records.sort((a, b) -> b.get("payDate").getAsString().compareTo(a.get("payDate").getAsString()));
            draw(period, records.get(0).get("payDate").getAsString());
        }
        return now("yyyy-MM-dd HH:mm:ss").compareTo(period.get("lotteryDate").getAsString()) < 0 ? 1 : 2;
    }

    /** 账号：手机号，没有时用邮箱 */
    static String userName(int userId) {
        JsonObject u = store().first("users", "id", userId);
        return u == null ? "" : u.get("phone").getAsString().isEmpty() ? u.get("email").getAsString() : u.get("phone").getAsString();
    }

    /** 截止售罄时全站最后十条参与记录，新的在前 */
    static List<JsonObject> lastTen(JsonObject period) {
        String end = period.get("soldOutTime").getAsString();
        List<JsonObject> rows = store().where("indianaRecords", r -> r.get("payDate").getAsString().compareTo(end) <= 0);
        rows.sort((a, b) -> b.get("payDate").getAsString().compareTo(a.get("payDate").getAsString()));
        return Store.page(rows, 1, 10);
    }

    static String timeToNum(JsonObject record) {
        return record.get("payDate").getAsString().substring(11).replaceAll("\\D", "");
    }

    /** 售罄的一期：定开奖时间，算幸运号码和中奖者 */
    static void draw(JsonObject period, String soldOutTime) throws Exception {
        period.addProperty("soldOutTime", soldOutTime);
        Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(soldOutTime);
        period.addProperty("lotteryDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(at.getTime() + DRAW_DELAY)));
        BigInteger a = BigInteger.ZERO;
        for (JsonObject record : lastTen(period)) {
            a = a.add(new BigInteger(timeToNum(record)));
        }
        period.addProperty("numA", a.toString());
        int lucky = a.add(new BigInteger(period.get("fc3d").getAsString()))
                .mod(BigInteger.valueOf(id(period, "TotalCount"))).intValue() + FIRST_NUM;
        period.addProperty("lotteryNum", String.valueOf(lucky));
        for (JsonObject record : records(period)) {
            for (com.google.gson.JsonElement n : record.getAsJsonArray("luckyNums")) {
                if (n.getAsInt() == lucky) {
                    period.addProperty("winnerId", id(record, "userId"));
                }
            }
        }
    }

    /** 列表和详情共用的一期信息 */
    static String lastBuyTime(JsonObject period) {
        String last = "";
        for (JsonObject record : records(period)) {
            last = record.get("payDate").getAsString().compareTo(last) > 0 ? record.get("payDate").getAsString() : last;
        }
        return last;
    }

    static Map<String, Object> row(JsonObject period) throws Exception {
        JsonObject g = goods(period);
        boolean drawn = state(period) == 2;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("PeriodsID", id(period, "id"));
        row.put("periodNum", id(period, "periodNum"));
        row.put("goodsid", id(period, "goodsId"));
        row.put("GoodsID", id(period, "goodsId"));
        row.put("GoodsName", g.get("GoodsName").getAsString());
        row.put("GoodsIntroduction", g.get("GoodsIntroduction").getAsString());
        row.put("goodsPhoto", g.get("goodsPhoto").getAsString());
        row.put("Photo", g.get("goodsPhoto").getAsString());
        row.put("TypeId", id(g, "TypeId"));
        row.put("TotalCount", id(period, "TotalCount"));
        row.put("buycount", sold(period));
        row.put("MaxFrequency", MAX_PER_USER);
        row.put("Lotterying", state(period));
        row.put("LotteryDate", period.get("lotteryDate").getAsString());
        row.put("lotteryDate", period.get("lotteryDate").getAsString());
        row.put("endDate", period.get("endDate").getAsString());
        row.put("lastBuyTime", lastBuyTime(period));
        row.put("lotteryNum", drawn ? period.get("lotteryNum").getAsString() : "");
        row.put("username", drawn ? userName(id(period, "winnerId")) : "");
        row.put("UserId", drawn ? period.get("winnerId").getAsString() : "");
        return row;
    }

    static List<Object> luckyNums(List<JsonObject> records) {
        List<Object> list = new ArrayList<>();
        for (JsonObject record : records) {
            for (com.google.gson.JsonElement n : record.getAsJsonArray("luckyNums")) {
                list.add(one("LuckyNum", n.getAsString()));
            }
        }
        return list;
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(key, value);
        return row;
    }

    /** 星城券余额（元）：钱包的余额 */
    static float coupon(JsonObject u) {
        return (float) WalletEndpoints.balance(u);
    }

    /** 会话用户在这一期买过的人次 */
    static int boughtBy(JsonObject period, JsonObject u) {
        int count = 0;
        for (JsonObject record : records(period)) {
            count += id(record, "userId") == id(u, "id") ? id(record, "count") : 0;
        }
        return count;
    }

    static List<Object> periods(int state) throws Exception {
        List<Object> list = new ArrayList<>();
        for (JsonObject period : store().table("indianaPeriods")) {
            if (state == 2 ? state(period) == 2 : state(period) < 2) {
                list.add(row(period));
            }
        }
        return list;
    }

    static List<Object> single(Request r) throws Exception {
        List<Object> list = new ArrayList<>();
        JsonObject period = period(r);
        if (period != null) {
            list.add(row(period));
        }
        return list;
    }

    /** 参与夺宝：>0 成功（记录号），-1 未登录，-3 星城券不足，-5 超过可参与人次，-8 已抢完，-2 参数错误 */
    static Object buy(Request r) throws Exception {
        JsonObject u = sessionUser(r);
        JsonObject period = period(r);
        int count = r.intParam("BuyCount", 0);
        if (u == null) {
            return "-1";
        }
        if (period == null || count <= 0) {
            return "-2";
        }
        int left = id(period, "TotalCount") - sold(period);
        if (left == 0) {
            return "-8";
        }
        if (count > left || boughtBy(period, u) + count > MAX_PER_USER) {
            return "-5";
        }
        if (coupon(u) < count) {
            return "-3";
        }
        WalletEndpoints.spend(u, count, "参与一元夺宝", "已支付");
        // 从未发出的号码里随机取
        List<Integer> free = new ArrayList<>();
        for (int n = FIRST_NUM; n < FIRST_NUM + id(period, "TotalCount"); n++) {
            free.add(n);
        }
        for (JsonObject record : records(period)) {
            for (com.google.gson.JsonElement n : record.getAsJsonArray("luckyNums")) {
                free.remove(Integer.valueOf(n.getAsInt()));
            }
        }
        JsonArray nums = new JsonArray();
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            nums.add(free.remove(random.nextInt(free.size())));
        }
        String payDate = now("yyyy-MM-dd HH:mm:ss.SSS");
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("periodsId", id(period, "id"));
        values.put("userId", id(u, "id"));
        values.put("count", count);
        values.put("payDate", payDate);
        values.put("userIP", "");
        JsonObject record = store().insert("indianaRecords", values);
        record.add("luckyNums", nums);
        if (count == left) {
            draw(period, payDate);
        }
        return String.valueOf(id(record, "id"));
    }

    /** 会话用户参与过的各期（wonOnly 时只取中奖的），最近参与的在前 */
    static List<JsonObject> takenBy(JsonObject u, boolean wonOnly) throws Exception {
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject period : store().table("indianaPeriods")) {
            if (boughtBy(period, u) > 0 && (!wonOnly || state(period) == 2 && id(period, "winnerId") == id(u, "id"))) {
                taken.add(period);
            }
        }
        taken.sort((a, b) -> lastBuyTime(b).compareTo(lastBuyTime(a)));
        return taken;
    }

    /** 我的参与、我的中奖的一行 */
    static Map<String, Object> mine(JsonObject period, JsonObject u) throws Exception {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("periodsID", id(period, "id"));
        row.put("periodnum", id(period, "periodNum"));
        row.put("goodsname", goods(period).get("GoodsName").getAsString());
        row.put("totalcount", id(period, "TotalCount"));
        row.put("userBuyCount", boughtBy(period, u));
        row.put("buycount", boughtBy(period, u));
        row.put("status", new String[]{"进行中", "揭晓中", "已揭晓"}[state(period)]);
        row.put("lastBuyTime", lastBuyTime(period));
        row.put("UserId", u.get("id").getAsString());
        return row;
    }

    static void register() {
        // 服务器时间，纯文本
        on(ASMX + "GetServerTime", r -> now("yyyy-MM-dd HH:mm:ss"));
        // 夺宝广告栏
        on(ASMX + "GetIndianaBanner", r -> HomeEndpoints.sorted("indianaBanners"));
        // 进行中和揭晓中的各期
        on(ASMX + "GetIndianaGoodsList", r -> periods(0));
        // 已揭晓的各期，新揭晓的在前
        on(ASMX + "GetIndianaLotteryedList", r -> {
            List<Object> list = periods(2);
            list.sort((a, b) -> String.valueOf(((Map<?, ?>) b).get("lotteryDate")).compareTo(String.valueOf(((Map<?, ?>) a).get("lotteryDate"))));
            return list;
        });
        // 一期的详情（进行中、揭晓中、已揭晓三个地址答同样的内容）
        on(ASMX + "GetIndianaGoodsByPeriodsId", IndianaEndpoints::single);
        on(ASMX + "GetIndianaLotteryingByPeriodsId", IndianaEndpoints::single);
        on(ASMX + "GetIndianaLotteryedByPeriodsId", IndianaEndpoints::single);
        // 是否绑定手机：-1 未登录，0 未绑定，1 已绑定
        on(ASMX + "CheckBindPhone", r -> {
            JsonObject u = sessionUser(r);
            return u == null ? "-1" : u.get("phone").getAsString().isEmpty() ? "0" : "1";
        });
        // 用户本期是否参与：statu -1 未登录，0 未参与，1 已参与；maxCount 还可参与的人次
        on(ASMX + "GetIndianaUserTake", r -> {
            JsonObject u = sessionUser(r);
            JsonObject period = period(r);
            Map<String, Object> row = new LinkedHashMap<>();
            if (u == null || period == null) {
                row.put("statu", "-1");
            } else {
                int bought = boughtBy(period, u);
                row.put("statu", bought > 0 ? "1" : "0");
                row.put("maxCount", Math.min(MAX_PER_USER - bought, id(period, "TotalCount") - sold(period)));
                row.put("userId", u.get("id").getAsString());
            }
            List<Object> list = new ArrayList<>();
            list.add(row);
            return list;
        });
        // 用户本期是否中奖：-1 未登录或未揭晓，-2 未参与，0 未中奖，1 中奖
        on(ASMX + "GetIndianaUserLottery", r -> {
            JsonObject u = sessionUser(r);
            JsonObject period = period(r);
            if (u == null || period == null || state(period) != 2) {
                return "-1";
            }
            return boughtBy(period, u) == 0 ? "-2" : id(period, "winnerId") == id(u, "id") ? "1" : "0";
        });
        // 参与记录，新的在前
        on(ASMX + "GetIndianaParticipator", r -> {
            List<Object> list = new ArrayList<>();
            JsonObject period = period(r);
            List<JsonObject> records = period == null ? new ArrayList<>() : records(period);
            records.sort((a, b) -> b.get("payDate").getAsString().compareTo(a.get("payDate").getAsString()));
            for (JsonObject record : records) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("RecordId", id(record, "id"));
                row.put("UserId", id(record, "userId"));
                row.put("username", userName(id(record, "userId")));
                row.put("UserIP", record.get("userIP").getAsString());
                row.put("BuyingCount", id(record, "count"));
                row.put("payDate", record.get("payDate").getAsString());
                list.add(row);
            }
            return list;
        });
        // 一次参与的幸运号码
        on(ASMX + "GetIndianaLuckyNumByRecordId", r -> luckyNums(store().where("indianaRecords", "id", r.intParam("RecordId", -1))));
        // 某用户在某期的全部幸运号码
        on(ASMX + "GetIndianaLuckyNumByPeriodIdAndUserId", r -> luckyNums(store().where("indianaRecords",
                rec -> id(rec, "periodsId") == r.intParam("PeriodsID", -1) && rec.get("userId").getAsString().equals(r.param("UserId")))));
        // 商品图文详情
        on(ASMX + "GetIndianaGoodsDetailByGoodsId", r -> {
            List<Object> list = new ArrayList<>();
            JsonObject g = store().first("indianaGoods", "id", r.intParam("GoodsID", -1));
            if (g != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= 5; i++) {
                    row.put("photo" + i, g.has("photo" + i) ? g.get("photo" + i).getAsString() : "");
                }
                list.add(row);
            }
            return list;
        });
        // 该商品往期揭晓
        on(ASMX + "GetIndianaAwordedByGoodsId", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject period : store().where("indianaPeriods", "goodsId", r.intParam("GoodsId", -1))) {
                if (state(period) == 2) {
                    Map<String, Object> row = row(period);
                    row.put("LotteryNum", row.get("lotteryNum"));
                    row.put("buyCount", boughtBy(period, store().first("users", "id", id(period, "winnerId"))));
                    list.add(row);
                }
            }
            list.sort((a, b) -> (Integer) ((Map<?, ?>) b).get("periodNum") - (Integer) ((Map<?, ?>) a).get("periodNum"));
            return list;
        });
        // 参与夺宝
        on(ASMX + "IndianaBuy", IndianaEndpoints::buy);
        // 本期剩余人次
        on(ASMX + "GetIndianaLeftCount", r -> {
            List<Object> list = new ArrayList<>();
            JsonObject period = period(r);
            if (period != null) {
                Map<String, Object> row = one("leftCount", id(period, "TotalCount") - sold(period));
                row.put("checktime", now("yyyy-MM-dd HH:mm:ss"));
                list.add(row);
            }
            return list;
        });
        // 我的参与
        on(ASMX + "GetIndianaUserBuyRecord", r -> {
            JsonObject u = sessionUser(r);
            List<Object> list = new ArrayList<>();
            for (JsonObject period : u == null ? new ArrayList<JsonObject>() : takenBy(u, false)) {
                list.add(mine(period, u));
            }
            return list;
        });
        // 我的中奖
        on(ASMX + "GetIndianaUserBuyLotteryed", r -> {
            JsonObject u = sessionUser(r);
            List<Object> list = new ArrayList<>();
            for (JsonObject period : u == null ? new ArrayList<JsonObject>() : takenBy(u, true)) {
                list.add(mine(period, u));
            }
            return list;
        });
        // 我的奖品：中奖的各期和领奖地址（AddressId 为 0 时还没有填）
        on(ASMX + "GetIndianaUserPrize", r -> {
            JsonObject u = sessionUser(r);
            List<Object> list = new ArrayList<>();
            for (JsonObject period : u == null ? new ArrayList<JsonObject>() : takenBy(u, true)) {
                JsonObject address = store().first("indianaAddresses", "periodsId", id(period, "id"));
                Map<String, Object> row = one("PeriodsID", id(period, "id"));
                row.put("periodNum", id(period, "periodNum"));
                row.put("GoodsName", goods(period).get("GoodsName").getAsString());
                row.put("WapGoodsSamplePhoto", goods(period).get("goodsPhoto").getAsString());
                row.put("AddressId", address == null ? 0 : id(address, "id"));
                for (String field : new String[]{"Contactor", "MobilePhone", "Address", "SendGiftStatus"}) {
                    row.put(field, address == null || !address.has(field) ? "" : address.get(field).getAsString());
                }
                list.add(row);
            }
            return list;
        });
        // 填写奖品收货地址：只有本期的中奖者能填，填过的改为新地址；status 1 成功，0 失败
        on(ASMX + "AddIndianaUserAddress", r -> {
            JsonObject u = sessionUser(r);
            JsonObject period = period(r);
            List<Object> list = new ArrayList<>();
            if (u == null || period == null || state(period) != 2 || id(period, "winnerId") != id(u, "id")) {
                Map<String, Object> row = one("status", "0");
                row.put("message", "不是本期的中奖者");
                list.add(row);
                return list;
            }
            store().delete("indianaAddresses", a -> id(a, "periodsId") == id(period, "id"));
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("periodsId", id(period, "id"));
            address.put("userId", id(u, "id"));
            for (String field : new String[]{"Contactor", "MobilePhone", "Address", "PostCode"}) {
                address.put(field, r.param(field));
            }
            store().insert("indianaAddresses", address);
            Map<String, Object> row = one("status", "1");
            row.put("message", "添加成功");
            list.add(row);
            return list;
        });
        // 计算结果：已售罄的一期
        on(ASMX + "GetIndianaCalculateNum", r -> {
            List<Object> list = new ArrayList<>();
            JsonObject period = period(r);
            if (period != null && state(period) > 0) {
                Map<String, Object> row = one("LotteryNum", period.get("lotteryNum").getAsString());
                row.put("NumA", period.get("numA").getAsString());
                row.put("NumB", period.get("fc3d").getAsString());
                row.put("totalCount", id(period, "TotalCount"));
                row.put("SearchUrl", "https://m.rebate.example/fc3d/history.html");
                list.add(row);
            }
            return list;
        });
        // 计算用的最后十条参与记录
        on(ASMX + "GetIndianaLastRecord", r -> {
            List<Object> list = new ArrayList<>();
            JsonObject period = period(r);
            if (period != null && state(period) > 0) {
                for (JsonObject record : lastTen(period)) {
                    Map<String, Object> row = one("updateDate", record.get("payDate").getAsString());
                    row.put("timeToNum", timeToNum(record));
                    row.put("username", userName(id(record, "userId")));
                    list.add(row);
                }
            }
            return list;
        });
    }
}
