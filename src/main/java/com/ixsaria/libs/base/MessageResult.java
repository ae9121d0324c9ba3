package com.ixsaria.libs.base;

/**
 * @see MessageBase
 * <p>
 * 用来包装具体信息，在线程之间传递
 */
public class MessageResult {

}
