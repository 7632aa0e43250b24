/*
 * Read-only record of one service: id, name, two separate amounts (money and price) held as text,
 * a picture reference and a content description.
 */
package com.cloud.photography.app.modle;

/**
 * 我的服务
 */
public class MyService {
    private int id;
    private String name;
    private String money;
    private String price;
    private String picture;
    private String content;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getPrice() {
        return price;
    }

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }
}
