package com.miremex;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.function.Function;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class WorkbenchTest {
    static Function<String, String> probe;
    static Thread ui;

    @SuppressWarnings("unchecked")
    @BeforeClass
    public static void start() throws Exception {
        Path target = Path.of("target").toAbsolutePath();
        Path dev = Files.writeString(target.resolve("dev.properties"),
                "com.miremex=" + target.resolve("test-classes").toString().replace("\\", "/") + "\n");
        EclipseStarter.setInitialProperties(Launcher.properties("osgi.dev", dev.toUri().toString()));
        BundleContext ctx = EclipseStarter.startup(new String[0], null);
        ui = new Thread(() -> {
            try {
                EclipseStarter.run(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ui.start();
        for (Bundle b : ctx.getBundles()) {
            if ("com.miremex".equals(b.getSymbolicName())) {
                probe = (Function<String, String>) b.loadClass("com.miremex.Probe").getConstructor().newInstance();
            }
        }
        for (long end = System.currentTimeMillis() + 60000; probe.apply("wait") == null; Thread.sleep(200)) {
            assertTrue("workbench window did not open", System.currentTimeMillis() < end && ui.isAlive());
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        if (probe != null) {
            probe.apply("close");
            ui.join(30000);
        }
        EclipseStarter.shutdown();
    }

    @Test
    public void explore() {
        for (String c : System.getProperty("probe.commands", "view").split(";")) {
            System.out.println("PROBE " + c + " -> " + probe.apply(c));
        }
    }
}
