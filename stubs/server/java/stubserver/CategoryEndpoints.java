// Part of the stand-in backend (see StubServer): the category tab's merchant categories and the
// merchants of each category.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

final class CategoryEndpoints {

    private CategoryEndpoints() {
    }

    static void register() {
        // 商家分类列表（左侧）
        on("/api/GetSmallList", r -> ok(store().table("smallCategories")));
        // 分类下的商家（右侧）：按分类 id 取，不分页
        on("/api/GetWebsiteBySmallId", r -> ok(store().where("categoryWebsites", "smallId", r.param("id"))));
    }
}
