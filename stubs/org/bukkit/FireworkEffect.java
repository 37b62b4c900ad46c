// Stand-in for the Paper 1.20 server API (no Minecraft server runs here): only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/** Flicker and trail only change how a client draws the effect, so the stand-in keeps neither. */
public final class FireworkEffect {
    public enum Type {
        BALL_LARGE
    }

    private final Type type;
    private final List<Color> colors;

    private FireworkEffect(Type type, List<Color> colors) {
        this.type = type;
        this.colors = colors;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public List<Color> getColors() {
        return colors;
    }

    public static final class Builder {
        /**
         * Left null unless with is called; Bukkit's builder starts at BALL.
         */
        private Type type;
        private final List<Color> colors = new ArrayList<>();

        public Builder flicker(boolean flicker) {
            return this;
        }

        public Builder trail(boolean trail) {
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color... colors) {
            this.colors.addAll(List.of(colors));
            return this;
        }

        public FireworkEffect build() {
            return new FireworkEffect(type, List.copyOf(colors));
        }
    }
}
