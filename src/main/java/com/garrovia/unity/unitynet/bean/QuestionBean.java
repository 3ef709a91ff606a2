/*
 * Holds an FAQ question: NormalQuestionAdapter shows its content, and NormalQuestion2Adapter shows
 * the content of each PagesBean.
 */
package com.garrovia.unity.unitynet.bean;

import java.util.List;

//常见问题
public class QuestionBean {
    private String content;
    private List<PagesBean> pages;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * pages has no getter here; it is only set.
     */
    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * Inner non-static class, so each page belongs to an enclosing QuestionBean.
     */
    public class PagesBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
