/*
 * greenDAO entity for a pushed message: an integer code and its text, with an id assigned
 * automatically.
 */
package com.eldenex.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 推送到盒子的消息，code 1 为跑马灯
 */
@Entity
public class IotMessage {

    /**
     * Leave id null when inserting; greenDAO fills it from the database's autoincrement.
     */
    @Id(autoincrement = true)
    private Long id;
    private int code;
    private String msg;

    public IotMessage(Long id, int code, String msg) {
        this.id = id;
        this.code = code;
        this.msg = msg;
    }

    public IotMessage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
