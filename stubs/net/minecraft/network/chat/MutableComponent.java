// Stand-in for net.minecraft.network.chat.MutableComponent (Minecraft 1.20.1 / Forge 47): a component that takes
// appended siblings; translations come from every assets/*/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public String key() { return key; }
    @Override public Object[] args() { return args; }

    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : format(Lang.TABLE.getOrDefault(key, key)));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    // %s takes the next argument, %N$s the Nth, %% is a percent sign; a missing argument stays as written.
    private String format(String pattern) {
        // Differs from the game when an index is out of range. The game then shows the whole raw
        // pattern, while here only that placeholder stays and the rest are filled, so "%s and %s"
        // with one argument "a" gives "a and %s".
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String piece;
            if (m.group(2).equals("%")) {
                piece = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                piece = i < 0 || i >= args.length ? m.group() : args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(piece));
        }
        return m.appendTail(out).toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && siblings.equals(c.siblings);
    }
    @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings); }
    /**
     * Gives the shown text, while the game's toString prints a debug form of contents, siblings
     * and style.
     */
    @Override public String toString() { return getString(); }

    // Read once, on first use.
    private static final class Lang {
        static final Map<String, String> TABLE = load();

        private static Map<String, String> load() {
            Map<String, String> table = new HashMap<>();
            try {
                for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    if (url.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json"))
                                read(new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8), table);
                    } else {
                        try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                            for (Path ns : namespaces.toList()) {
                                Path file = ns.resolve("lang/en_us.json");
                                if (Files.isRegularFile(file)) read(Files.newBufferedReader(file), table);
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
            return table;
        }

        private static void read(Reader reader, Map<String, String> table) throws IOException {
            try (reader) {
                // Values are stored unchanged here. When the game loads a language file it
                // rewrites %d and %f specifiers into %s, so such arguments are left unfilled here.
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }
}
