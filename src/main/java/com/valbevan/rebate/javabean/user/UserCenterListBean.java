/*
 * Shared row type for the user center's order, invite-menu and list sections, so any change to its
 * fields affects all three sections.
 */
package com.valbevan.rebate.javabean.user;

/**
 * 个人中心菜单的一项（order、inviteMenu、list）：标题、说明（可为空）和点击打开的链接。
 */
public class UserCenterListBean {
    private String title;
    /**
     * The only field documented as possibly empty.
     */
    private String desc;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
