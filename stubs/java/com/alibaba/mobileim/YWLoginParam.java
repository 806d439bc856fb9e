// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the login id (any password is taken).
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String userId;

    private YWLoginParam(String userId) {
        this.userId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }

    public String getUserId() {
        return userId;
    }
}
