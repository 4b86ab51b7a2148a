package com.bytedance.sdk.openadsdk;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test and example helpers: the app's side of the ad SDK's interfaces. */
public final class Fakes {

    private Fakes() {
    }

    /** A listener of the given type that writes each callback, as name(args), to calls. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return settings(type, new HashMap<String, Object>(), calls);
    }

    /** The app's settings of the given type: each getter answers from values, by its name. */
    public static <T> T settings(Class<T> type, Map<String, Object> values) {
        return settings(type, values, null);
    }

    private static <T> T settings(Class<T> type, Map<String, Object> values, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getSimpleName();
                }
            }
            if (calls != null) {
                calls.add(method.getName() + "(" + show(args) + ")");
            }
            Object value = values.get(method.getName());
            Class<?> r = method.getReturnType();
            if (value != null || !r.isPrimitive() || r == void.class) {
                return value;
            }
            return r == boolean.class ? false : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d
                    : r == long.class ? (Object) 0L : (Object) 0;
        }));
    }

    private static String show(Object[] args) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; args != null && i < args.length; i++) {
            Object arg = args[i];
            out.append(i > 0 ? ", " : "");
            if (arg instanceof List) {
                List<String> items = new ArrayList<>();
                for (Object item : (List<?>) arg) {
                    items.add(item.getClass().getSimpleName());
                }
                out.append(items);
            } else {
                out.append(arg == null || arg instanceof String || arg instanceof Number
                        ? String.valueOf(arg) : arg.getClass().getSimpleName());
            }
        }
        return out.toString();
    }

    /** A value set holding the given values in slots 0, 1, ... */
    public static ValueSet slots(Object... values) {
        e builder = e.gk(values.length);
        for (int i = 0; i < values.length; i++) {
            builder.gk(i, values[i]);
        }
        return builder.e();
    }

    /** A plugin-side ad: a bridge that answers nothing. */
    public static Bridge ad() {
        return e.e_3;
    }

    /** The app's own dislike word. */
    public static class Word implements FilterWord {
        private final String id;
        private final String name;
        private boolean selected;
        private List<FilterWord> options = new ArrayList<>();

        public Word(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean getIsSelected() {
            return selected;
        }

        public void setIsSelected(boolean isSelected) {
            selected = isSelected;
        }

        public List<FilterWord> getOptions() {
            return options;
        }

        public void setOptions(List<FilterWord> options) {
            this.options = options;
        }

        public void addOption(FilterWord option) {
            options.add(option);
        }

        public boolean isValid() {
            return id != null && name != null;
        }

        public boolean hasSecondOptions() {
            return !options.isEmpty();
        }
    }
}
