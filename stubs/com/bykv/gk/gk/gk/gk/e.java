package com.bykv.gk.gk.gk.gk;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad plugin protocol's ValueSet builder: keeps the values it is given and hands
 * them back by key from the ValueSet that e() builds. gk is the empty set, e_3 a bridge that
 * answers nothing.
 */
public final class e {

    public static final ValueSet gk = new e(0).e();

    public static final Bridge e_3 = new Bridge() {
        @Override
        public ValueSet values() {
            return gk;
        }

        @Override
        public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
            return null;
        }
    };

    private final Map<Integer, Object> values;

    private e(int size) {
        this.values = new HashMap<>(size);
    }

    public static e gk() {
        return new e(16);
    }

    public static e gk(int size) {
        return new e(size);
    }

    public e gk(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet e() {
        final Map<Integer, Object> copy = new HashMap<>(values);
        return new ValueSet() {
            private Object get(int key) {
                Object value = copy.get(key);
                return value instanceof ValueGetter ? ((ValueGetter) value).get() : value;
            }

            @Override
            public int intValue(int key) {
                Object value = get(key);
                return value instanceof Number ? ((Number) value).intValue() : 0;
            }

            @Override
            public long longValue(int key) {
                Object value = get(key);
                return value instanceof Number ? ((Number) value).longValue() : 0L;
            }

            @Override
            public boolean booleanValue(int key) {
                Object value = get(key);
                return value instanceof Boolean && (Boolean) value;
            }

            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object value = get(key);
                return type.isInstance(value) ? type.cast(value) : null;
            }
        };
    }
}
