// Part of the stand-in backend (see StubServer): the home tab (HomeFragment) — banner, menu,
// activity image, hot buys (goods of the mall), hot activities and the app's share content.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.Endpoints.result;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

import com.google.gson.JsonObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer.Request;

final class HomeEndpoints {

    /** 热门活动每页条数 */
    static final int HOT_ACTIVITY_PAGE_SIZE = 10;

    private HomeEndpoints() {
    }

    static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    /** Rows of a table in their "sort" order. */
    static List<JsonObject> sorted(String table) {
        List<JsonObject> rows = store().table(table);
        rows.sort(Comparator.comparingInt(row -> row.get("sort").getAsInt()));
        return rows;
    }

    /** Rows whose startDate..endDate holds now. */
    static List<JsonObject> current(List<JsonObject> rows) throws Exception {
        Date now = new Date();
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!now.before(date(row.get("startDate").getAsString())) && !now.after(date(row.get("endDate").getAsString()))) {
                live.add(row);
            }
        }
        return live;
    }

    /** 热门活动：condition 0 按热度（sort），1 按名称，2 按最新（开始时间）；每行带剩余天数和序号 */
    static Object hotActivities(Request r) throws Exception {
        List<JsonObject> rows = current(sorted("hotActivities"));
        int condition = r.param("condition") == null ? 0 : Integer.parseInt(r.param("condition"));
        if (condition == 1) {
            Collator collator = Collator.getInstance(Locale.CHINA);
            rows.sort((a, b) -> collator.compare(a.get("Name").getAsString(), b.get("Name").getAsString()));
        } else if (condition == 2) {
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("startDate").getAsString()).reversed());
        }
        long now = System.currentTimeMillis();
        List<JsonObject> answer = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).deepCopy();
            long left = date(row.get("endDate").getAsString()).getTime() - now;
            row.addProperty("LeftDay", TimeUnit.MILLISECONDS.toDays(left));
            row.addProperty("rowId", i + 1);
            answer.add(row);
        }
        int page = r.param("_currentpage") == null ? 1 : Integer.parseInt(r.param("_currentpage"));
        List<JsonObject> rowsOfPage = Store.page(answer, page, HOT_ACTIVITY_PAGE_SIZE);
        return rowsOfPage.isEmpty() ? result(10201, "没有更多数据", rowsOfPage) : ok(rowsOfPage);
    }

    static void register() {
        // 首页轮播图
        on("/api/GetIndexBanner", r -> ok(sorted("homeBanners")));
        // 首页菜单（HomeVp2Pager 每页 10 个）
        on("/api/GetIndexMenu", r -> ok(sorted("homeMenus")));
        // 首页活动图：在有效期内的
        on("/api/GetIndexAd", r -> ok(current(store().table("indexAds"))));
        // 热门活动（分页）
        on("/api/GetHotActivity", HomeEndpoints::hotActivities);
        // 首页热购：上架的热购行，各为商城的一件商品（Id），带它的主图（Img）和副标题（subTitle）
        on("/api/mall/GetAllBuys", r -> {
            List<JsonObject> buys = new ArrayList<>();
            for (JsonObject row : store().where("hotBuys", b -> b.get("onSale").getAsBoolean())) {
                JsonObject goods = store().first("mallGoods", "Id", row.get("Id").getAsInt()).deepCopy();
                goods.add("Img", goods.get("pimg"));
                goods.add("subTitle", goods.get("Subtitle"));
                buys.add(goods);
            }
            return ok(buys);
        });
        // 应用分享内容
        on("/api/GetAppShare", r -> ok(store().table("appShare")));
    }
}
