// Stand-in for Minecraft: a creative inventory tab; the host builds its contents.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    private final Builder builder;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder() { return new Builder(); }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        builder.displayItems.accept(parameters, item -> items.add(item.getDefaultInstance()));
        displayItems = List.copyOf(items);
    }

    public record ItemDisplayParameters() {
    }

    public interface Output {
        /**
         * Takes only an Item, kept as a one-count stack; Minecraft's Output also takes stacks and
         * a tab visibility.
         */
        void accept(Item item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        /**
         * Title, icon and tabsBefore are only stored in this stub.
         */
        private Component title;
        private Supplier<ItemStack> icon;
        private List<ResourceKey<CreativeModeTab>> tabsBefore = List.of();
        private DisplayItemsGenerator displayItems = (p, o) -> {};

        public Builder title(Component c) { title = c; return this; }
        public Builder icon(Supplier<ItemStack> s) { icon = s; return this; }
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) { tabsBefore = List.of(tabs); return this; }
        public Builder displayItems(DisplayItemsGenerator g) { displayItems = g; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
