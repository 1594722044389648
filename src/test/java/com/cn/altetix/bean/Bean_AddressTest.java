package com.cn.altetix.bean;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The server's default-address flag arrives under the key "default".
 */
public class Bean_AddressTest {

    @Test
    public void defaultKeyIsRead() {
        Bean_Address address = JSON.parseObject("{\"id\":3,\"mobile\":\"13800000000\",\"default\":1}", Bean_Address.class);
        assertEquals(1, address.getDefault_());
        assertEquals("13800000000", address.getMobile());
    }
}
