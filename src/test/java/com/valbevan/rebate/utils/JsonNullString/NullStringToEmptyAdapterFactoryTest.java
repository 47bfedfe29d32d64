/*
 * Reads JSON through a Gson built with NullStringToEmptyAdapterFactory and checks that only String
 * fields change: a null string becomes the empty string, a present string is kept, and a null
 * Integer stays null.
 */
package com.valbevan.rebate.utils.JsonNullString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class NullStringToEmptyAdapterFactoryTest {

    static class Item {
        String name;
        String url;
        Integer count;
    }

    @Test
    public void nullStringsReadAsEmptyAndOtherValuesStay() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();
        Item item = gson.fromJson("{\"name\":null,\"url\":\"http://a\",\"count\":null}", Item.class);
        assertEquals("", item.name);
        assertEquals("http://a", item.url);
        assertNull(item.count);
    }
}
