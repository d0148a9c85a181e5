package com.tx.weituyuncommunity.view.accessibility.wechatphonetutil;

import java.util.List;

/**
 * The task handed to WeChat: the task screens fill these fields, then open WeChat. flagstart names
 * the running task (0 none; 1 personal auto-reply, 2 group auto-reply, 3 accept friend requests,
 * 5 add friends by phone number, 31 send to groups, 32 send to friends, 34 group assistant).
 */
public class Constant {
    public static int flagstart;
    /** How many contacts the group assistant ticks. */
    public static int powder;
    /** The message a group send carries. */
    public static String sendmessage;
    /** The groups a group send goes to. */
    public static List<String> groupnames;
    /** The phone numbers to add as friends. */
    public static List<String> phonelist;
}
