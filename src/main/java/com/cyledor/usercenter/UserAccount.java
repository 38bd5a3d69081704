package com.cyledor.usercenter;

/**
 * A user-center account as the login and register requests send it: item9 the user name, item0
 * the password, then platform, email, nickname, phone, from_id, gender, age and avatar (items 1-8).
 */
public final class UserAccount {
    private final String[] items = { "", "", "", "", "", "", "", "", "", "" };

    public UserAccount(String userName, String password) {
        items[9] = userName;
        items[0] = password;
    }

    public final String getPassword() { return items[0]; }
    public final String getPlatform() { return items[1]; }
    public final String getEmail() { return items[2]; }
    public final String getNickname() { return items[3]; }
    public final String getPhone() { return items[4]; }
    public final String getFromId() { return items[5]; }
    public final String getGender() { return items[6]; }
    public final String getAge() { return items[7]; }
    public final String getAvatar() { return items[8]; }
    public final String getUserName() { return items[9]; }
}
