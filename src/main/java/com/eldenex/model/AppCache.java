/*
 * greenDAO entity that stores one string value under a string key, in fields named keyy and val.
 */
package com.eldenex.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppCache {

    /**
     * With autoincrement, leave id null on insert and the database assigns it.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Nothing here makes keys unique, unlike AppInfo's index.
     */
    private String keyy;
    private String val;

    public AppCache(Long id, String keyy, String val) {
        this.id = id;
        this.keyy = keyy;
        this.val = val;
    }

    public AppCache() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyy() {
        return this.keyy;
    }

    public void setKeyy(String keyy) {
        this.keyy = keyy;
    }

    public String getVal() {
        return this.val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
