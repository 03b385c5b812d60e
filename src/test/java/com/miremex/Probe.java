package com.miremex;

import com.miremex.editor.StandInEditor;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.PropertySheetPage;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * Runs inside the workbench: a command drives the UI, then returns what the Properties page shows
 * as "title {section ids} label=value ..." (* after a read-only value, an expandable title in
 * brackets), after any text that the command saw.
 */
public class Probe implements Function<String, String> {
    private String seen = "";

    @Override
    public String apply(String command) {
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        Display display = PlatformUI.getWorkbench().getDisplay();
        if ("close".equals(command)) {
            display.asyncExec(PlatformUI.getWorkbench()::close);
            return "";
        }
        String[] out = new String[1];
        display.syncExec(() -> out[0] = run(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), command.split(" ", 2)));
        return out[0];
    }

    private String run(IWorkbenchPage page, String[] c) {
        StandInEditor editor = (StandInEditor) page.getActiveEditor();
        seen = "";
        try {
            switch (c[0]) {
            case "wait":
                return editor == null ? null : "";
            case "editor":
                for (IEditorReference r : page.getEditorReferences()) {
                    if (r.getId().endsWith(c[1].split(" ")[0]) && r.getPartName().equals(c[1].split(" ")[1])) {
                        editor = (StandInEditor) r.getEditor(true);
                        if (editor.getViewer() instanceof TableViewer) {
                            ((TableViewer) editor.getViewer()).getTable().deselectAll();
                        }
                        page.activate(page.findView(IPageLayout.ID_PROP_SHEET));
                        page.activate(editor);
                    }
                }
                break;
            case "select":
                page.activate(editor);
                ((Viewer) editor.getViewer()).setSelection(new StructuredSelection(editor.getElements().stream()
                        .filter(e -> Arrays.asList(c[1].split(",")).contains(e.getName())).toArray()));
                break;
            case "text":
                ((TextViewer) editor.getViewer()).setSelectedRange(Integer.parseInt(c[1]), 0);
                break;
            case "edit":
                String[] kv = c[1].split("=", 2);
                StyledText value = (StyledText) find(sheet(page).getPropertyComposite(), kv[0]);
                value.setText(kv[1]);
                Display.getCurrent().timerExec(500, () -> Arrays.stream(Display.getCurrent().getShells()).filter(s -> s != page.getWorkbenchWindow().getShell() && s.isVisible()).forEach(this::close));
                value.notifyListeners(SWT.FocusOut, null);
                break;
            case "code":
                sheet(page).addCodeAction((element, property, text) -> seen = element.getName() + "." + property + "=" + text.getText() + " ");
                find(sheet(page).getPropertyComposite(), c[1]).notifyListeners(SWT.FocusIn, null);
                break;
            case "hide":
                page.hideView(page.findView(IPageLayout.ID_PROP_SHEET));
                return "";
            default:
                page.showView(c[1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return seen + describe(sheet(page));
    }

    private void close(Shell shell) {
        StringBuilder b = new StringBuilder("dialog:");
        walk(shell, b);
        seen = b + " ";
        shell.close();
    }

    private static PropertySheetPage sheet(IWorkbenchPage page) {
        return (PropertySheetPage) ((PropertySheet) page.findView(IPageLayout.ID_PROP_SHEET)).getCurrentPage();
    }

    private static Control find(Composite parent, String label) {
        Control[] children = parent.getChildren();
        for (int i = 0; i < children.length; i++) {
            Control found = children[i] instanceof Composite ? find((Composite) children[i], label) : null;
            if (children[i] instanceof Label && label.equals(((Label) children[i]).getText())) {
                return children[i + 1];
            } else if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String describe(PropertySheetPage sheet) {
        StringBuilder b = new StringBuilder(sheet.getPropertyComposite().getTitle().getText());
        if (sheet.getSections() != null) {
            b.append(Arrays.stream(sheet.getSections().getSections()).map(ISection::getSectionId)
                    .map(id -> id.substring(id.lastIndexOf('.') + 1)).collect(Collectors.joining(",", " {", "}")));
        }
        walk(sheet.getPropertyComposite().getScrollableComposite(), b);
        return b.toString();
    }

    private static void walk(Composite parent, StringBuilder b) {
        if (parent instanceof Section) {
            b.append(" [").append(((Section) parent).getText()).append("]");
        }
        for (Control child : parent.getChildren()) {
            if (child instanceof Label && !(parent instanceof Section)) {
                b.append(" ").append(((Label) child).getText()).append("=");
            } else if (child instanceof StyledText) {
                b.append(((StyledText) child).getText()).append(((StyledText) child).getEditable() ? "" : "*");
            } else if (child instanceof Composite) {
                walk((Composite) child, b);
            }
        }
    }
}
