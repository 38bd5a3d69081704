package com.cyledor.usercenter;

/**
 * A user-center account as the login and register requests send it: item9 the user name, item0
 * the password, then platform, email, nickname, phone, from_id, gender, age and avatar (items 1-8).
 */
public final class OrderInfo2 {
    private final String[] items = { "", "", "", "", "", "", "", "", "", "" };

    public OrderInfo2(String userName, String password) {
        items[9] = userName;
        items[0] = password;
    }

    public final String getItem0() { return items[0]; }
    public final String getItem1() { return items[1]; }
    public final String getItem2() { return items[2]; }
    public final String getItem3() { return items[3]; }
    public final String getItem4() { return items[4]; }
    public final String getItem5() { return items[5]; }
    public final String getItem6() { return items[6]; }
    public final String getItem7() { return items[7]; }
    public final String getItem8() { return items[8]; }
    public final String getItem9() { return items[9]; }
}
