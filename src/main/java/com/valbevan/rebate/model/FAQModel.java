/*
 * A question with its escaped HTML answer, plus a local flag that defaults to false, so every item
 * starts collapsed.
 */
package com.valbevan.rebate.model;

/**
 * 常见问题：问题和回答（回答为转义过的 HTML）
 */
public class FAQModel {
    private String Question;
    private String Answer;
    // 列表中是否展开回答
    private boolean isVisible;

    public String getQuestion() {
        return Question;
    }

    public String getAnswer() {
        return Answer;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
