/*
 * Serializable holder of a single int id with a getter and a setter; no member here uses the type
 * parameter T.
 */
package com.cloud.photography.app.modle;

import java.io.Serializable;

/**
 * 带id的模型
 */
public class BaseModel<T> implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
