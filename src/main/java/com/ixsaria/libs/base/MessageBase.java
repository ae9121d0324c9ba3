package com.ixsaria.libs.base;

/**
 * {@link Dispatcher#assemblyData} 组装数据成{@link MessageBase}
 * <p>
 * {@link Dispatcher#analyData} 将{@link MessageBase}解析成具体数据{@link MessageResult}
 */
public class MessageBase {

}
