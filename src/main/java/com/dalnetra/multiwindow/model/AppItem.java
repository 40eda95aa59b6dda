/*
 * Plain holder for one listed app: its display name, the link opened on tap, and its icon URL,
 * each null until set.
 */
package com.dalnetra.multiwindow.model;

public class AppItem {

    private String name;
    private String link;
    private String iconLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }
}
