/*
 * Starts an Equinox framework and workbench in-process and checks the Properties view through
 * Probe. Setup loads Probe from the com.miremex bundle and polls it until an editor is active;
 * each test then sends command strings and compares the text of the final Properties page. All
 * tests share one workbench, so a test that changes a value sets it back afterwards.
 */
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
        // The osgi.dev file maps the com.miremex bundle to target/test-classes, so the bundle's
        // classpath includes the test classes, Probe among them.
        Path dev = Files.writeString(target.resolve("dev.properties"),
                "com.miremex=" + target.resolve("test-classes").toString().replace("\\", "/") + "\n");
        EclipseStarter.setInitialProperties(Launcher.properties("osgi.dev", dev.toUri().toString()));
        BundleContext ctx = EclipseStarter.startup(new String[0], null);
        // EclipseStarter.run blocks until the application exits, so it runs on its own thread.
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
                // Loaded through the bundle so that Probe uses the same classes as the running
                // workbench; only the Function interface is shared with this class.
                probe = (Function<String, String>) b.loadClass("com.miremex.Probe").getConstructor().newInstance();
            }
        }
        // Polls every 200 ms for up to 60 s, and fails early if the launch thread has died.
        for (long end = System.currentTimeMillis() + 60000; probe.apply("wait") == null; Thread.sleep(200)) {
            assertTrue("workbench window did not open", System.currentTimeMillis() < end && ui.isAlive());
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        if (probe != null) {
            probe.apply("close");
            // Closing is asynchronous, so this waits up to 30 s for the launch thread to end
            // before stopping the framework.
            ui.join(30000);
        }
        EclipseStarter.shutdown();
    }

    private static String run(String... commands) {
        // Only the output of the last command is returned.
        String shown = null;
        for (String command : commands) {
            shown = probe.apply(command);
        }
        return shown;
    }

    @Test
    public void selectionShowsTitleAndUnhiddenSections() {
        assertEquals("Horizon {GENERAL,ADVANCED} Name=Horizon Default Value=100 Type=double Class=OMParameter* Lock Shape=false Description=",
                run("editor ClassEditor Main", "select Horizon"));
        // An empty selection list leaves nothing on the page.
        assertEquals("", run("select "));
    }

    @Test
    public void reopenedViewWorks() {
        assertTrue(run("editor ClassEditor Main", "hide", "show org.eclipse.ui.views.PropertySheet", "select truck").startsWith("truck {"));
    }

    @Test
    public void multiSelectionShowsSharedPropertiesAndSetsThemOnAll() {
        // Two elements show only the properties they share.
        assertEquals("2 elements {ADVANCED} Lock Shape=false", run("editor ClassEditor Main", "select Horizon,truck"));
        run("editor ClassEditor Truck", "select Speed,Color", "edit Default Value=5");
        assertTrue(run("select Speed").contains("Default Value=5 ") && run("select Color").contains("Default Value=5 "));
    }

    @Test
    public void editRefreshesTitleAndRow() {
        assertTrue(run("editor ClassEditor Truck", "select Capacity", "edit Name=Load").startsWith("Load {GENERAL,ADVANCED} Name=Load "));
        // Restores the name for the other tests that share the workbench.
        run("edit Name=Capacity");
        // The Logging row still shows false after the text yes is entered.
        assertTrue(run("editor TableEditor Database", "edit Logging=yes").contains(" Logging=false "));
        run("edit Logging=true");
    }

    @Test
    public void snapshotAndLoggingTogetherWarn() {
        String dialog = "dialog: = Loading a model from a snapshot disables the model execution logs.";
        // The warning dialog appears once both the snapshot option and logging are on, whichever
        // of the two is set last.
        assertTrue(run("editor ExperimentEditor Simulation", "edit Load Root From Snapshot=true").startsWith(dialog));
        assertTrue(run("editor TableEditor Database", "edit Logging=false").startsWith("Database"));
        assertTrue(run("edit Logging=true").startsWith(dialog));
        // With the snapshot option off again, turning logging on gives no dialog.
        run("editor ExperimentEditor Simulation", "edit Load Root From Snapshot=false", "editor TableEditor Database", "edit Logging=false");
        assertTrue(run("edit Logging=true").startsWith("Database"));
    }

    @Test
    public void codeActionIsToldOfFocusedCode() {
        // The code action's note comes first, then the page title.
        assertTrue(run("editor ClassEditor Main", "code On Startup").startsWith("Main.On Startup=traceln(\"Model started\"); Main"));
    }

    @Test
    public void followsEditorsAndJavaEditorText() {
        assertTrue(run("editor ExperimentEditor Simulation").startsWith("Simulation {"));
        assertTrue(run("editor TableEditor Database").startsWith("Database {"));
        assertTrue(run("editor JavaEditor Truck", "text 3").startsWith("Truck {"));
    }

    @Test
    public void consoleKeepsSelectionOnlyWhileAModelEditorIsActive() {
        assertTrue(run("editor ClassEditor Main", "select truck", "show org.eclipse.ui.console.ConsoleView").startsWith("truck {"));
        // With a Java editor active, showing the console leaves the page empty.
        assertEquals("", run("editor JavaEditor Main", "show org.eclipse.ui.console.ConsoleView"));
    }

    @Test
    public void inheritedElementIsReadOnly() {
        // Speed in SpecialTruck is marked read-only with *, while Crane stays editable.
        assertTrue(run("editor ClassEditor SpecialTruck", "select Speed").contains(" Name=Speed* "));
        assertTrue(run("select Crane").contains(" Name=Crane "));
    }
}
