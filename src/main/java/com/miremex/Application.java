/*
 * Starts the Eclipse workbench, shows one 1200×800 window titled "MireMex" whose menu bar holds
 * only a Window menu, and opens it in the "com.miremex.perspective" layout. When startup finishes,
 * it reads a model file and opens editors for that model. start owns the SWT display for the whole
 * run, and stop can close the workbench from outside the UI thread. Perspective places the
 * Properties view under the editor area and the console to the right of that view.
 */
package com.miremex;

import com.miremex.editor.StandInEditor;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.experiment.OMExperiment;

import java.beans.XMLDecoder;
import java.io.FileInputStream;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class Application implements IApplication {
    @Override
    public Object start(IApplicationContext context) {
        // The display must exist before the workbench is created. It is disposed in finally, so it
        // goes away even when the workbench run throws.
        Display display = PlatformUI.createDisplay();
        try {
            int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
                @Override
                public String getInitialWindowPerspectiveId() {
                    return "com.miremex.perspective";
                }

                @Override
                public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer c) {
                    c.setTitle("MireMex");
                    c.setInitialSize(new Point(1200, 800));
                    return new WorkbenchWindowAdvisor(c) {
                        @Override
                        public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
                            return new ActionBarAdvisor(bars) {
                                @Override
                                protected void fillMenuBar(IMenuManager menuBar) {
                                    MenuManager window = new MenuManager("&Window");
                                    // Uses the window configurer c captured from the enclosing
                                    // method, because the shortlist item needs the window it
                                    // belongs to.
                                    window.add(ContributionItemFactory.VIEWS_SHORTLIST.create(c.getWindow()));
                                    menuBar.add(window);
                                }
                            };
                        }
                    };
                }

                @Override
                public void postStartup() {
                    // By postStartup the first window is open, so its active page can host the
                    // editors that openModel opens.
                    openModel(getWorkbenchConfigurer().getWorkbench().getActiveWorkbenchWindow().getActivePage());
                }
            });
            // Only a restart request maps to EXIT_RESTART; any other workbench return code ends as
            // EXIT_OK.
            return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
        } finally {
            display.dispose();
        }
    }

    /**
     * Reads the model file named by the first program argument, else the sample, and opens an
     * editor for each top-level element by its type.
     */
    private static void openModel(IWorkbenchPage page) {
        String[] args = Platform.getApplicationArgs();
        // The first program argument is read as a file path; with no arguments the bundled sample
        // resource is read instead. Passing this class's loader lets the decoder resolve the model
        // classes. Try-with-resources closes the decoder, which closes its stream.
        try (XMLDecoder decoder = new XMLDecoder(args.length > 0 ? new FileInputStream(args[0]) : Application.class.getResourceAsStream("/sample-model.xml"),
                null, null, Application.class.getClassLoader())) {
            // The first decoded object must be an OMModel, or the cast throws. Only the model's
            // direct children get editors.
            for (OMAbstractModelElement element : ((OMModel) decoder.readObject()).getChildren()) {
                // Picks the editor id by runtime type. Example: an ActiveObjectClass gets the
                // class editor, an OMExperiment the experiment editor, a database the table
                // editor, and any other element gets null and opens nothing.
                String id = element instanceof ActiveObjectClass ? "com.miremex.graphicaleditor.ActiveObjectClassEditor"
                        : element instanceof OMExperiment ? "com.miremex.graphicaleditor.ExperimentEditor"
                        : element instanceof OMMireMexDatabase ? "com.miremex.views.database.editor.DatabaseTableEditor" : null;
                if (id != null) {
                    page.openEditor(new StandInEditor.Input(element), id);
                }
                // A class element also gets a second editor under the Java editor id, so every
                // class opens twice.
                if (element instanceof ActiveObjectClass) {
                    page.openEditor(new StandInEditor.Input(element), StandInEditor.JAVA_EDITOR_ID);
                }
            }
        } catch (IOException | PartInitException e) {
            // A missing or unreadable file, or an editor that fails to open, becomes an unchecked
            // exception thrown out of postStartup.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void stop() {
        // Closing is needed only while the workbench runs. syncExec runs close on the display
        // thread and blocks the caller until it returns.
        if (PlatformUI.isWorkbenchRunning()) {
            IWorkbench w = PlatformUI.getWorkbench();
            w.getDisplay().syncExec(w::close);
        }
    }

    public static class Perspective implements IPerspectiveFactory {
        @Override
        public void createInitialLayout(IPageLayout layout) {
            // A ratio of 0.55 leaves the editor area the top 55% of the height, so the Properties
            // view gets the bottom 45%.
            layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.55f, layout.getEditorArea());
            layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
            // The console splits the Properties view's space, and 0.6 leaves the Properties view
            // the left 60% of the width.
            layout.addView("org.eclipse.ui.console.ConsoleView", IPageLayout.RIGHT, 0.6f, IPageLayout.ID_PROP_SHEET);
        }
    }
}
