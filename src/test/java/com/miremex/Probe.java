package com.miremex;

import com.miremex.editor.StandInEditor;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.PropertySheetPage;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * Runs inside the workbench: each command drives the UI and returns what the Properties page shows
 * as "title {section ids} label=value ..." (a read-only value ends with *, an expandable title is
 * in brackets).
 */
public class Probe implements Function<String, String> {
    @Override
    public String apply(String command) {
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        IWorkbench w = PlatformUI.getWorkbench();
        if ("close".equals(command)) {
            w.getDisplay().asyncExec(w::close);
            return "closing";
        }
        String[] out = new String[1];
        w.getDisplay().syncExec(() -> out[0] = run(w.getActiveWorkbenchWindow().getActivePage(), command.split(" ", 2)));
        return out[0];
    }

    private static String run(IWorkbenchPage page, String[] c) {
        StandInEditor editor = (StandInEditor) page.getActiveEditor();
        switch (c[0]) {
        case "wait":
            return editor == null ? null : "ready";
        case "editor":
            for (IEditorReference r : page.getEditorReferences()) {
                if ((r.getId() + " " + r.getPartName()).equals(c[1])) {
                    page.activate(r.getPart(true));
                }
            }
            break;
        case "select":
            List<Object> elements = editor.getElements().stream().filter(e -> Arrays.asList(c[1].split(",")).contains(e.getName())).collect(Collectors.toList());
            ((org.eclipse.jface.viewers.Viewer) editor.getViewer()).setSelection(new StructuredSelection(elements));
            break;
        case "text":
            ((TextViewer) editor.getViewer()).setSelectedRange(Integer.parseInt(c[1]), 0);
            break;
        case "edit":
            String[] kv = c[1].split("=", 2);
            StyledText value = (StyledText) find(sheet(page).getPropertyComposite(), kv[0]);
            value.setText(kv[1]);
            value.notifyListeners(SWT.FocusOut, null);
            break;
        case "show":
            page.activate(page.findView(c[1]));
            break;
        default:
        }
        return describe(sheet(page));
    }

    static PropertySheetPage sheet(IWorkbenchPage page) {
        return (PropertySheetPage) ((PropertySheet) page.findView(IPageLayout.ID_PROP_SHEET)).getCurrentPage();
    }

    private static Control find(Composite parent, String label) {
        Control[] children = parent.getChildren();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof Label && label.equals(((Label) children[i]).getText())) {
                return children[i + 1];
            }
            Control found = children[i] instanceof Composite ? find((Composite) children[i], label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String describe(PropertySheetPage sheet) {
        StringBuilder b = new StringBuilder(sheet.getPropertyComposite().getTitle().getText());
        if (sheet.getSections() != null) {
            b.append(Arrays.stream(sheet.getSections().getSections()).map(ISection::getSectionId).map(id -> id.substring(id.lastIndexOf('.') + 1)).collect(Collectors.joining(",", " {", "}")));
        }
        walk(sheet.getPropertyComposite().getScrollableComposite(), b);
        return b.toString();
    }

    private static void walk(Composite parent, StringBuilder b) {
        if (parent instanceof Section) {
            b.append(" [").append(((Section) parent).getText()).append("]");
        }
        for (Control child : parent.getChildren()) {
            if (child instanceof Label) {
                b.append(" ").append(((Label) child).getText()).append("=");
            } else if (child instanceof StyledText) {
                b.append(((StyledText) child).getText()).append(((StyledText) child).getEditable() ? "" : "*");
            } else if (child instanceof Composite) {
                walk((Composite) child, b);
            }
        }
    }
}
