// Stand-in for the part Forge plays at start-up. As the system class loader
// (-Djava.system.class.loader=standin.StandInLoader) it defines the classes of the project's class
// folders through the real Mixin transformer and leaves the JDK and the libraries to its parent.
// Before the first such class it starts each mod found by a META-INF/mods.toml in those folders:
// it applies the mod's <modId>.mixins.json, constructs the mod's @Mod class and registers each
// @Mod.EventBusSubscriber(bus = FORGE) class on MinecraftForge.EVENT_BUS.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class StandInLoader extends ClassLoader {
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"(\\w+)\"");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** The constructed @Mod instances, by mod id. */
    public static final Map<String, Object> MODS = new ConcurrentHashMap<>();

    private IMixinTransformer transformer;

    public StandInLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        if (name.startsWith("standin.") || url != null && !url.getProtocol().equals("file")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            try {
                if (transformer == null) start();
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                // A class with no file may be one Mixin generates, such as a mixin's nested class.
                byte[] bytes = transformer.transformClassBytes(name, name, url == null ? null : read(url));
                if (bytes == null) throw new ClassNotFoundException(name);
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    private static byte[] read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    private void start() throws IOException, ReflectiveOperationException, URISyntaxException {
        MixinBootstrap.init();
        Map<String, Path> mods = new LinkedHashMap<>();
        for (URL toml : Collections.list(getParent().getResources("META-INF/mods.toml"))) {
            if (!toml.getProtocol().equals("file")) continue;
            Matcher modId = MOD_ID.matcher(new String(read(toml)));
            if (!modId.find()) continue;
            mods.put(modId.group(1), Path.of(toml.toURI()).getParent().getParent());
            Mixins.addConfiguration(modId.group(1) + ".mixins.json");
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = ((StandInMixinService) MixinService.getService()).createTransformer();

        Object bus = loadClass("net.minecraftforge.common.MinecraftForge").getField("EVENT_BUS").get(null);
        Method register = bus.getClass().getMethod("register", Object.class);
        for (Map.Entry<String, Path> mod : mods.entrySet()) {
            for (ClassNode type : scan(mod.getValue())) {
                for (AnnotationNode annotation : type.visibleAnnotations) {
                    List<Object> values = annotation.values == null ? List.of() : annotation.values;
                    String className = type.name.replace('/', '.');
                    if (annotation.desc.equals(MOD) && values.get(1).equals(mod.getKey())) {
                        MODS.put(mod.getKey(), loadClass(className).getConstructor().newInstance());
                    } else if (annotation.desc.equals(SUBSCRIBER) && isForgeBus(values)) {
                        register.invoke(bus, loadClass(className));
                    }
                }
            }
        }
    }

    /** Reads the annotated classes under a mod's folder without loading them, as Forge's scan does. */
    private static List<ClassNode> scan(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(file -> file.toString().endsWith(".class")).map(file -> {
                ClassNode node = new ClassNode();
                try {
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return node;
            }).filter(node -> node.visibleAnnotations != null).toList();
        }
    }

    /** An EventBusSubscriber without a bus value is on the FORGE bus, as in Forge. */
    private static boolean isForgeBus(List<Object> values) {
        int bus = values.indexOf("bus");
        return bus < 0 || ((String[]) values.get(bus + 1))[1].equals("FORGE");
    }
}
