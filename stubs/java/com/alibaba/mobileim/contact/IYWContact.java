// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the sender of pushed messages.
package com.alibaba.mobileim.contact;

public interface IYWContact {
}
