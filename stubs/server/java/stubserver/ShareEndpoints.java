// Part of the stand-in backend (see StubServer): sharing and inviting friends (ShareActivity) — the
// invite's share content and the link of the invite page.
package stubserver;

import static stubserver.Endpoints.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.store;

final class ShareEndpoints {

    private ShareEndpoints() {
    }

    static void register() {
        // 邀请好友的分享内容（标题、简介、图片、链接）
        on("/api/GetInviteShare", r -> ok(store().table("inviteShare")));
        // 邀请页的链接（App 在后面加上 ?u=用户名）
        on("/api/GetSignShareUrl", r -> ok(store().first("shareLinks", "name", "invite").get("url").getAsString()));
    }
}
