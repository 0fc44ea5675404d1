/*
 * A request packet with an id taken from one atomic counter shared by all packets, and a data
 * string that can be replaced at any time.
 */
package com.zennodor.platform.core.call;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 请求数据包
 *
 */
public final class Packet
{
    /**
     * 包ID序列，从创建时刻起递增，不同进程间也不重复
     */
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    /**
     * 包ID
     */
    private final long id;

    /**
     * 数据（加密后的请求正文）
     */
    private String data;

    public Packet()
    {
        // The counter starts at the class-load time in ms, so the first packet gets that value
        // plus 1 and the next plus 2; concurrent constructors in one process never get the same
        // id.
        this.id = SEQUENCE.incrementAndGet();
    }

    /**
     * 获取包ID
     *
     * @return
     */
    public long getId()
    {
        return this.id;
    }

    /**
     * 获取数据
     *
     * @return
     */
    public String getData()
    {
        return this.data;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(String data)
    {
        this.data = data;
    }
}
