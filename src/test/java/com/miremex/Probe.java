/*
 * Drives the running workbench from a test thread: apply moves each command onto the UI thread,
 * run performs it against the active workbench page, and then the Properties page is read back as
 * text. The field seen carries a note from a dialog or a code-action callback into the output of
 * the same command, and is cleared at the start of each run. find locates a value control by the
 * text of the label before it, and walk flattens a composite tree into the label=value form.
 */
package com.miremex;

import com.miremex.editor.StandInEditor;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.PropertySheetPage;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * Runs a command in the workbench and returns what it saw, then the Properties page as
 * "title {section ids} label=value ..." (* marks a read-only value, [] an expandable title).
 */
public class Probe implements Function<String, String> {
    private String seen;

    @Override
    public String apply(String command) {
        // Returns null until the workbench is running, which is what the caller polls on.
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        Display display = PlatformUI.getWorkbench().getDisplay();
        // A one-element array lets the UI-thread lambda hand its result back.
        String[] out = { null };
        if ("close".equals(command)) {
            // Closing is queued rather than run synchronously, so the caller is not blocked while
            // the workbench shuts down; the result is null.
            display.asyncExec(PlatformUI.getWorkbench()::close);
        } else {
            display.syncExec(() -> {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // Splits at the first space only, so an argument such as "Default Value=5" keeps
                // its spaces.
                out[0] = window == null ? null : run(window.getActivePage(), command.split(" ", 2));
            });
        }
        return out[0];
    }

    private String run(IWorkbenchPage page, String[] c) {
        StandInEditor editor = (StandInEditor) page.getActiveEditor();
        PropertySheet view = (PropertySheet) page.findView(IPageLayout.ID_PROP_SHEET);
        seen = "";
        switch (c[0]) {
        case "wait":
            // Non-null only once an editor is active.
            return editor == null ? null : "";
        case "editor":
            for (IEditorReference r : page.getEditorReferences()) {
                // The argument is "<id suffix> <part name>": "ClassEditor Main" matches an editor
                // whose id ends in ClassEditor and whose part is named Main.
                if (r.getId().endsWith(c[1].split(" ")[0]) && r.getPartName().equals(c[1].split(" ")[1])) {
                    editor = (StandInEditor) r.getEditor(true);
                    editor.setSelection(StructuredSelection.EMPTY);
                    // Activating the Properties view and then the editor leaves the editor as the
                    // active part, starting from an empty selection.
                    page.activate(view);
                    page.activate(editor);
                }
            }
            break;
        case "select":
            page.activate(editor);
            // Selects the editor elements whose names are in the comma-separated list; an empty
            // list gives an empty selection.
            editor.setSelection(new StructuredSelection(editor.getElements().stream().filter(e -> Arrays.asList(c[1].split(",")).contains(e.getName())).toArray()));
            break;
        case "text":
            editor.setSelection(new TextSelection(Integer.parseInt(c[1]), 0));
            break;
        case "edit":
            String[] kv = c[1].split("=", 2);
            StyledText value = (StyledText) find((Composite) view.getCurrentPage().getControl(), kv[0]);
            value.setText(kv[1]);
            // A dialog opened while the value is committed runs its own event loop, so this timer,
            // queued before it, is what records the dialog's contents and closes it.
            Display.getCurrent().timerExec(500, () -> Arrays.stream(Display.getCurrent().getShells()).filter(s -> s != page.getWorkbenchWindow().getShell() && s.isVisible()).forEach(s -> {
                seen = walk(s, new StringBuilder("dialog:")) + " ";
                s.close();
            }));
            // The edit is committed through a focus-out event rather than by typing.
            value.notifyListeners(SWT.FocusOut, null);
            break;
        case "code":
            ((PropertySheetPage) view.getCurrentPage()).addCodeAction((element, property, text) -> seen = element.getName() + "." + property + "=" + text.getText() + " ");
            find((Composite) view.getCurrentPage().getControl(), c[1]).notifyListeners(SWT.FocusIn, null);
            break;
        case "hide":
            page.hideView(view);
            // Returns at once, since a hidden view has no page to read.
            return "";
        default:
            try {
                page.showView(c[1]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Looked up again because the default branch may have reopened the view.
        PropertySheetPage sheet = (PropertySheetPage) ((PropertySheet) page.findView(IPageLayout.ID_PROP_SHEET)).getCurrentPage();
        StringBuilder b = new StringBuilder(seen + sheet.getPropertyComposite().getTitle().getText());
        if (sheet.getSections() != null) {
            // Only the last dotted part of each section id is kept, so
            // "com.miremex.properties.sections.old.ParametersRenderingSection" becomes
            // ParametersRenderingSection.
            b.append(Arrays.stream(sheet.getSections().getSections()).map(ISection::getSectionId).map(id -> id.substring(id.lastIndexOf('.') + 1)).collect(Collectors.joining(",", " {", "}")));
        }
        return walk(sheet.getPropertyComposite().getScrollableComposite(), b).toString();
    }

    private static Control find(Composite parent, String label) {
        Control[] children = parent.getChildren();
        Control found = null;
        for (int i = 0; i < children.length && found == null; i++) {
            // A matching label yields the control right after it among the same children; other
            // composites are searched depth-first and the first match wins.
            found = children[i] instanceof Label && label.equals(((Label) children[i]).getText()) ? children[i + 1]
                    : children[i] instanceof Composite ? find((Composite) children[i], label) : null;
        }
        return found;
    }

    private static StringBuilder walk(Composite parent, StringBuilder b) {
        if (parent instanceof Section) {
            b.append(" [").append(((Section) parent).getText()).append("]");
        }
        for (Control child : parent.getChildren()) {
            // Labels directly inside a Section are not written as keys; the Section's own title is
            // written above as [text].
            if (child instanceof Label && !(parent instanceof Section)) {
                b.append(" ").append(((Label) child).getText()).append("=");
            } else if (child instanceof StyledText) {
                // A trailing * marks a value that cannot be edited.
                b.append(((StyledText) child).getText()).append(((StyledText) child).getEditable() ? "" : "*");
            } else if (child instanceof Composite) {
                walk((Composite) child, b);
            }
        }
        return b;
    }
}
