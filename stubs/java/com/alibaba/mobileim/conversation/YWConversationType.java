// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// kinds of conversation; all conversations here are P2P.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P, Tribe
}
