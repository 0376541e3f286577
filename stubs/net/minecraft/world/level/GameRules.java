// Stand-in for net.minecraft.world.level.GameRules (Minecraft 1.20.1 / Forge 47): the boolean game rules, each starting at its default.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key<BooleanValue> f_46137_ = new Key<>("doEntityDrops", true);
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) { return rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue)); }
    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }

    public static final class Key<T> {
        private final String id;
        private final boolean defaultValue;

        private Key(String id, boolean defaultValue) { this.id = id; this.defaultValue = defaultValue; }

        @Override public String toString() { return id; }
    }

    public static final class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }
        /**
         * The game's set also takes the server and runs the rule's change callback; nothing is
         * notified here.
         */
        public void set(boolean value) { this.value = value; }
    }
}
