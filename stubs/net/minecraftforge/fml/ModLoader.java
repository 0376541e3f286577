// Stand-in for net.minecraftforge.fml.ModLoader (Minecraft 1.20.1 / Forge 47): finds the mods on the class path, constructs them, wires their subscribers and fires registration.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static List<Path> roots;
    private static boolean loaded;

    private ModLoader() {
    }

    // Class-path roots (directories, or a jar's file-system root) holding META-INF/mods.toml.
    public static synchronized List<Path> roots() {
        if (roots == null) {
            List<Path> found = new ArrayList<>();
            try {
                for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) {
                        // Opens the jar so Path.of can reach inside it.
                        FileSystems.newFileSystem(uri, Map.of());
                    }
                    found.add(Path.of(uri).getParent().getParent());
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot list mod roots", e);
            }
            roots = Collections.unmodifiableList(found);
        }
        return roots;
    }

    public static synchronized void load(Dist dist) {
        if (loaded) {
            return;
        }
        loaded = true;
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        try {
            for (Path root : roots()) {
                Set<String> ids = modIds(root.resolve("META-INF/mods.toml"));
                List<Class<?>> classes = classes(root);
                String rootMod = null;
                for (Class<?> c : classes) {
                    Mod mod = c.getAnnotation(Mod.class);
                    if (mod == null || !ids.contains(mod.value())) {
                        continue;
                    }
                    IEventBus bus = new IEventBus.Plain();
                    buses.put(mod.value(), bus);
                    rootMod = mod.value();
                    FMLJavaModLoadingContext.set(bus);
                    try {
                        c.getDeclaredConstructor().newInstance();
                    } finally {
                        FMLJavaModLoadingContext.set(null);
                    }
                }
                for (Class<?> c : classes) {
                    Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                    if (sub == null || !Arrays.asList(sub.value()).contains(dist)) {
                        continue;
                    }
                    IEventBus modBus = buses.get(sub.modid().isEmpty() ? rootMod : sub.modid());
                    if (modBus != null) {
                        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // Blocks first, so items and block entity types can refer to them.
        for (ResourceKey<? extends Registry<?>> key : List.of(Registries.f_256747_, Registries.ITEM,
                Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE, Registries.f_279569_)) {
            // Only these five registries get a RegisterEvent here; Forge fires one for every
            // registry.
            for (IEventBus bus : buses.values()) {
                bus.post(new RegisterEvent(key));
            }
        }
        if (dist == Dist.CLIENT) {
            for (IEventBus bus : buses.values()) {
                bus.post(new RegisterKeyMappingsEvent());
                bus.post(new EntityRenderersEvent.RegisterRenderers());
            }
        }
    }

    // modId lines of [[mods]] tables only; [[dependencies.x]] tables name other mods.
    private static Set<String> modIds(Path toml) throws IOException {
        Set<String> ids = new HashSet<>();
        boolean inMods = false;
        // Forge reads mods.toml with a full TOML parser; here only a modId written as modId =
        // "..." at the start of a line counts, so single quotes or inline tables are missed.
        for (String line : Files.readAllLines(toml)) {
            if (line.trim().startsWith("[")) {
                inMods = line.trim().equals("[[mods]]");
            }
            Matcher m = MOD_ID.matcher(line);
            if (inMods && m.find()) {
                ids.add(m.group(1));
            }
        }
        return ids;
    }

    // Every class in the root, loaded without running static initialisers; sorted so the order is stable.
    private static List<Class<?>> classes(Path root) throws IOException, ClassNotFoundException {
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                    .map(n -> n.substring(0, n.length() - 6).replace(root.getFileSystem().getSeparator(), "."))
                    .sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            // Forge finds @Mod classes by scanning bytecode with ASM; here every class in the root
            // is loaded with Class.forName, so one class that cannot load stops all mod loading.
            classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
