/*
 * Boots the OSGi framework straight from a plain Java class path and runs the
 * "com.miremex.application" application. properties installs the project's class folder, and every
 * jar that has a Bundle-SymbolicName, as a bundle. All other jars are wrapped into one generated
 * bundle whose manifest puts them on its class path and exports their packages. Each call creates
 * a new temporary run folder next to the class folder, holding the install, configuration,
 * workspace and user areas, so runs share no state. main ends the JVM once the framework returns.
 */
package com.miremex;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import org.eclipse.core.runtime.adaptor.EclipseStarter;

public class Launcher {
    public static void main(String[] args) throws Exception {
        EclipseStarter.setInitialProperties(properties());
        EclipseStarter.run(args, null);
        System.exit(0);
    }

    public static Map<String, String> properties(String... extra) throws Exception {
        // The location this class was loaded from, for example a "classes" folder. Run folders are
        // created under a "runs" folder beside it.
        Path classes = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path run = Files.createTempDirectory(Files.createDirectories(classes.resolveSibling("runs")), "run");
        // Bundles named here get a start marker: "@2:start" starts the bundle at level 2, and
        // "@start" starts it at the default level of 4 set below. All other bundles are installed
        // without being started.
        Map<String, String> start = Map.of("org.apache.felix.scr", "@2:start",
                "org.eclipse.equinox.event", "@2:start", "org.eclipse.core.runtime", "@start");
        StringJoiner bundles = new StringJoiner(","), cp = new StringJoiner(","), pkgs = new StringJoiner(",");
        bundles.add("reference:file:" + classes);
        // The test class path reported by Surefire is used when present; otherwise the JVM's own
        // class path is used.
        for (String e : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")).split(File.pathSeparator)) {
            Path p = Path.of(e).toAbsolutePath();
            // Folders and entries that are not existing jar files are skipped.
            if (!e.endsWith(".jar") || !Files.isRegularFile(p)) continue;
            try (JarFile jar = new JarFile(p.toFile())) {
                Manifest m = jar.getManifest();
                String bsn = m == null ? null : m.getMainAttributes().getValue("Bundle-SymbolicName");
                if (bsn == null) {
                    cp.add("external:" + p);
                    // Turns each class entry into its package name, for example "a/b/C.class"
                    // becomes "a.b;version=1.17.0". Classes in the default package and under
                    // META-INF are skipped. distinct works only within one jar, so a package found
                    // in two jars is listed twice.
                    jar.stream().map(JarEntry::getName).filter(n -> n.endsWith(".class") && n.indexOf('/') > 0 && !n.startsWith("META-INF"))
                            .map(n -> n.substring(0, n.lastIndexOf('/')).replace('/', '.')).distinct()
                            .forEach(n -> pkgs.add(n + ";version=1.17.0"));
                } else if (!(bsn = bsn.split(";")[0].trim()).equals("org.eclipse.osgi")) {
                    bundles.add("reference:file:" + p + start.getOrDefault(bsn, ""));
                }
            }
        }
        Manifest m = new Manifest();
        Attributes a = m.getMainAttributes();
        a.putValue("Manifest-Version", "1.0");
        a.putValue("Bundle-ManifestVersion", "2");
        a.putValue("Bundle-SymbolicName", "org.apache.batik.css");
        a.putValue("Bundle-Version", "1.17.0");
        a.putValue("Bundle-ClassPath", cp.toString());
        a.putValue("Export-Package", pkgs.toString());
        a.putValue("DynamicImport-Package", "*");
        // createDirectories returns the path of the META-INF folder, so getParent gives the root
        // folder of the generated bundle.
        Path batik = Files.createDirectories(run.resolve("batik/META-INF")).getParent();
        try (OutputStream o = Files.newOutputStream(batik.resolve("META-INF/MANIFEST.MF"))) {
            m.write(o);
        }
        bundles.add("reference:file:" + batik);
        // The defaults are copied into a HashMap because Map.of is immutable and extra entries are
        // added next. osgi.clean discards any cached framework state.
        Map<String, String> props = new HashMap<>(Map.of("osgi.bundles", bundles.toString(),
                "osgi.bundles.defaultStartLevel", "4", "osgi.install.area", run.toUri().toString(),
                "osgi.configuration.area", run.resolve("configuration").toUri().toString(),
                "osgi.instance.area", run.resolve("workspace").toUri().toString(),
                "osgi.user.area", run.resolve("user").toUri().toString(), "osgi.clean", "true",
                "eclipse.application", "com.miremex.application", "eclipse.consoleLog", "true"));
        // extra is read as key and value pairs that override the defaults. A trailing key without
        // a value is ignored.
        for (int i = 0; i + 1 < extra.length; i += 2) props.put(extra[i], extra[i + 1]);
        return props;
    }
}
