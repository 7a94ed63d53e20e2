// Stand-in for the EaseMob 2.x chat SDK: base of the message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
