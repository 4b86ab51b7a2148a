/*
 * Adapts FilterWord across a Bridge in both directions. Built from a FilterWord, the wrapper
 * answers incoming call() codes 241101 to 241108 by running the matching FilterWord method on the
 * wrapped word. Built from a Bridge, it implements FilterWord by sending those same codes through
 * that bridge and returning the results. Nested options cross as further FilterWordBridge
 * instances, so each side can call back into the other's words.
 */
package com.bytedance.sdk.openadsdk.bridge.filter;

import com.bykv.gk.gk.gk.gk.e;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterWordBridge implements Bridge, FilterWord {
    private final Bridge bridge;
    /**
     * Non-null only when the FilterWord constructor is used; the Bridge constructor leaves it
     * null, so call() on such a wrapper returns null for every code.
     */
    private FilterWord option;

    public FilterWordBridge(FilterWord option) {
        this.option = option;
        this.bridge = e.e_3;
    }

    public FilterWordBridge(Bridge option) {
        // Every FilterWord method below forwards to this field.
        this.bridge = option == null ? e.e_3 : option;
    }

    @Override
    public String getId() {
        e params = e.gk(0);
        return this.bridge.call(241103, params.e(), String.class);
    }

    @Override
    public String getName() {
        e params = e.gk(0);
        return this.bridge.call(241104, params.e(), String.class);
    }

    @Override
    public boolean getIsSelected() {
        e params = e.gk(0);
        return this.bridge.call(241105, params.e(), boolean.class).booleanValue();
    }

    @Override
    public List<FilterWord> getOptions() {
        // The reply is treated as a list of Bridge objects; each is wrapped again so callers get
        // FilterWord views, and a null reply becomes an empty list.
        e params = e.gk(0);
        List options = this.bridge.call(241108, params.e(), List.class);
        if (options == null) {
            options = new ArrayList(0);
        }

        List<FilterWord> result = new ArrayList<>();
        Iterator iterator = options.iterator();

        while (iterator.hasNext()) {
            Bridge item = (Bridge) iterator.next();
            result.add(new FilterWordBridge(item));
        }

        return result;
    }

    @Override
    public boolean isValid() {
        e params = e.gk(0);
        return this.bridge.call(241107, params.e(), boolean.class).booleanValue();
    }

    @Override
    public boolean hasSecondOptions() {
        e params = e.gk(0);
        return this.bridge.call(241106, params.e(), boolean.class).booleanValue();
    }

    @Override
    public ValueSet values() {
        return e.gk;
    }

    // Hook for subclasses; runs after every call dispatched to the wrapped filter word.
    protected void afterCall(int method, ValueSet valueSet, Class returnType) {
    }

    @Override
    public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
        if (this.option == null) {
            return null;
        } else {
            FilterWordBridge added;
            switch (method) {
                case 241101:
                    // The incoming argument at index 0 is a Bridge from the far side; wrapping it
                    // lets the local word store it as a FilterWord.
                    added = new FilterWordBridge(valueSet.objectValue(0, Bridge.class));
                    this.option.addOption(added);
                    break;
                case 241102:
                    boolean selected = valueSet.booleanValue(0);
                    this.option.setIsSelected(selected);
                    break;
                case 241103:
                    // Getter codes return at once, so afterCall does not run for 241103 to 241108.
                    return (T) this.option.getId();
                case 241104:
                    return (T) this.option.getName();
                case 241105:
                    return (T) Boolean.class.cast(this.option.getIsSelected());
                case 241106:
                    return (T) Boolean.class.cast(this.option.hasSecondOptions());
                case 241107:
                    return (T) Boolean.class.cast(this.option.isValid());
                case 241108:
                    // The options go across as bridges, as in 241101, so that the far side can
                    // call back into each.
                    List<FilterWord> words = this.option.getOptions();
                    // A null option list is passed back as null, which the calling side's
                    // getOptions turns into an empty list.
                    if (words == null) {
                        return null;
                    }
                    List<Bridge> wrappedWords = new ArrayList<>();
                    for (FilterWord word : words) {
                        wrappedWords.add(new FilterWordBridge(word));
                    }
                    return (T) wrappedWords;
                default:
                    break;
            }

            // Reached only after 241101, 241102 or an unknown code.
            this.afterCall(method, valueSet, returnType);
            return null;
        }
    }

    @Override
    public void addOption(FilterWord option) {
        e params = e.gk(1);
        // The option is wrapped so that the far side receives a Bridge it can call into, matching
        // what case 241101 reads at index 0.
        FilterWordBridge wrapped = new FilterWordBridge(option);
        params.gk(0, wrapped);
        this.bridge.call(241101, params.e(), Void.class);
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        e params = e.gk(1);
        params.gk(0, isSelected);
        this.bridge.call(241102, params.e(), Void.class);
    }
}
