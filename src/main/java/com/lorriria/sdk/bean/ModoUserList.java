/*
 * Holds the stored login history as one list, newest account first.
 */
package com.lorriria.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 历史登录账号列表, 最近登录的在前
 */
public class ModoUserList {
    public List<ModoUserinfo> userList = new ArrayList<>();
}
