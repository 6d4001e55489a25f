// Stand-in for Fabric Loader: a Java agent that weaves the mixins of every fabric.mod.json with the real Mixin, and the entrypoints.
package standin;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import net.fabricmc.api.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.*;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Loader {
    static final ClassLoader CL = ClassLoader.getSystemClassLoader();
    static IMixinTransformerFactory factory;

    static List<JsonObject> mods() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        // Fabric Loader also validates each mod's metadata and dependencies; here every file found
        // is taken as it is.
        for (URL u : Collections.list(CL.getResources("fabric.mod.json"))) {
            try (InputStream in = u.openStream()) {
                mods.add(JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject());
            }
        }
        return mods;
    }

    static List<String> names(JsonObject o, String key, String member) {
        List<String> r = new ArrayList<>();
        if (o != null && o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                r.add((e.isJsonObject() ? e.getAsJsonObject().get(member) : e).getAsString());
            }
        }
        return r;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        for (JsonObject m : mods()) {
            // An entry's environment field is ignored, so every mixin config applies on this
            // client, unlike Fabric Loader, which skips server-only ones.
            for (String c : names(m, "mixins", "config")) Mixins.addConfiguration(c);
        }
        var go = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        go.setAccessible(true);
        go.invoke(null, Phase.INIT);
        go.invoke(null, Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(Side.CLIENT);
        IMixinTransformer t = factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader l, String n, Class<?> c, ProtectionDomain d, byte[] b) {
                if (l != CL || c != null || n.matches("(java|jdk|sun|org/spongepowered|org/objectweb|com/google)/.*")) {
                    return null;
                }
                try {
                    return t.transformClassBytes(n.replace('/', '.'), n.replace('/', '.'), b);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return new byte[1];
                }
            }
        });
    }

    public static void startEntrypoints() {
        try {
            List<JsonObject> mods = mods();
            for (String side : new String[] {"main", "client"}) {
                for (JsonObject m : mods) {
                    for (String c : names(m.getAsJsonObject("entrypoints"), side, "value")) {
                        // Only a class with a public no-argument constructor works; Fabric Loader
                        // also takes Class::member values and language adapters.
                        Object o = Class.forName(c).getConstructor().newInstance();
                        if (side.equals("main")) ((ModInitializer) o).onInitialize();
                        else ((ClientModInitializer) o).onInitializeClient();
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        public String getName() { return "StandIn"; }
        public boolean isValid() { return true; }
        public IClassProvider getClassProvider() { return this; }
        public IClassBytecodeProvider getBytecodeProvider() { return this; }
        public ITransformerProvider getTransformerProvider() { return null; }
        public IClassTracker getClassTracker() { return null; }
        public IMixinAuditTrail getAuditTrail() { return null; }
        public Collection<String> getPlatformAgents() { return List.of(); }
        public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        public InputStream getResourceAsStream(String n) { return CL.getResourceAsStream(n); }
        protected ILogger createLogger(String n) { return new LoggerAdapterJava(n); }

        public void offer(IMixinInternal i) {
            if (i instanceof IMixinTransformerFactory f) factory = f;
            super.offer(i);
        }

        public URL[] getClassPath() { return new URL[0]; }
        public Class<?> findClass(String n) throws ClassNotFoundException { return findClass(n, false); }
        public Class<?> findClass(String n, boolean i) throws ClassNotFoundException { return Class.forName(n, i, CL); }
        public Class<?> findAgentClass(String n, boolean i) throws ClassNotFoundException { return findClass(n, i); }
        public ClassNode getClassNode(String n) throws ClassNotFoundException, IOException { return getClassNode(n, true, 0); }
        public ClassNode getClassNode(String n, boolean t) throws ClassNotFoundException, IOException { return getClassNode(n, t, 0); }

        public ClassNode getClassNode(String n, boolean t, int f) throws ClassNotFoundException, IOException {
            try (InputStream in = CL.getResourceAsStream(n.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(n);
                ClassNode c = new ClassNode();
                new ClassReader(in).accept(c, f);
                return c;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static class Props implements IGlobalPropertyService {
        record Key(String name) implements IPropertyKey {}
        final Map<IPropertyKey, Object> map = new HashMap<>();
        public IPropertyKey resolveKey(String n) { return new Key(n); }
        public <T> T getProperty(IPropertyKey k) { return (T) map.get(k); }
        public void setProperty(IPropertyKey k, Object v) { map.put(k, v); }
        public <T> T getProperty(IPropertyKey k, T d) { return (T) map.getOrDefault(k, d); }
        public String getPropertyString(IPropertyKey k, String d) { return Objects.toString(map.get(k), d); }
    }
}
