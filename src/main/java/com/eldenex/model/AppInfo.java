/*
 * greenDAO entity that puts one package in one group at a position. The unique index on pkgname
 * and tag allows a package to be in several groups, but only once in each group.
 */
package com.eldenex.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

/**
 * tag 为应用所在的分组，如收藏 "app_favo"
 */
@Entity(indexes = {@Index(value = "pkgname, tag", unique = true)})
public class AppInfo {

    // A null id on insert lets the database assign the next one.
    @Id(autoincrement = true)
    private Long id;
    private String tag;
    private String pkgname;
    private int position;

    // Inserting a second row with the same pkgname and tag violates the unique index, and the
    // insert fails.
    public AppInfo(Long id, String tag, String pkgname, int position) {
        this.id = id;
        this.tag = tag;
        this.pkgname = pkgname;
        this.position = position;
    }

    public AppInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPkgname() {
        return this.pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
