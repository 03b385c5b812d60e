/*
 * STAND-IN. The program's own editors (the graphical class and experiment editors, the database
 * editors and the Java editor) are too big to rebuild here. This one editor, registered under
 * their ids, lists the elements of its model element (for a class, also those inherited from its
 * superclasses) in a viewer whose selection is the site's selection. Under the Java editor id it
 * shows the element as text and gives a text selection. All of them share one Properties page.
 */
package com.miremex.editor;

import com.miremex.IContainerProvider;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.OMAbstractContainerElement;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.views.properties.tabbed.PropertySheetPage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;

public class StandInEditor extends EditorPart implements IContainerProvider, ISelectionProvider {
    /**
     * createPartControl compares the site id with this value to choose text mode. Application
     * opens every class element a second time under this id.
     */
    public static final String JAVA_EDITOR_ID = "com.miremex.views.fulljava.JavaEditor";

    /**
     * One page serves every editor, as the page's own guard against a second createControl
     * expects; a new one replaces it once the Properties view has disposed it.
     */
    private static PropertySheetPage sheetPage;

    /**
     * Holds either a TextViewer or a TableViewer, set in createPartControl. The selection and
     * focus methods use it, so they need the part control to exist first.
     */
    private Viewer viewer;

    @Override
    public void init(IEditorSite site, IEditorInput input) {
        setSite(site);
        setInput(input);
        // The input must adapt to OMAbstractModelElement, or getElement returns null and the other
        // methods fail on that null.
        setPartName(input.getName());
    }

    private OMAbstractModelElement getElement() {
        return getEditorInput().getAdapter(OMAbstractModelElement.class);
    }

    /**
     * The elements of a container, and for a class those of its superclasses too; any other element
     * stands for itself.
     */
    public List<OMAbstractModelElement> getElements() {
        // A new list on every call, so callers can change it without touching the model.
        List<OMAbstractModelElement> elements = new ArrayList<OMAbstractModelElement>();
        OMAbstractModelElement element = getElement();
        if (element instanceof OMAbstractContainerElement) {
            elements.addAll(((OMAbstractContainerElement) element).getChildren());
            if (element instanceof ActiveObjectClass) {
                // Walks up the superclass chain, adding the nearest superclass first, and needs
                // the chain to end in null. Example: for C extends B extends A, the list holds C's
                // children, then B's, then A's.
                for (ActiveObjectClass c = ((ActiveObjectClass) element).getSuperClass(); c != null; c = c.getSuperClass()) {
                    elements.addAll(c.getChildren());
                }
            }
        } else {
            // A non-container element, such as an Expression, appears as the only row.
            elements.add(element);
        }
        return elements;
    }

    @Override
    public void createPartControl(Composite parent) {
        // The same class is registered under several editor ids, and the site id decides which
        // view is built.
        if (JAVA_EDITOR_ID.equals(getSite().getId())) {
            TextViewer text = new TextViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
            text.setEditable(false);
            // Renders the element's toString, then each element indented four spaces on its own
            // line, then a closing brace. Example: a class named Foo with one child Expression x
            // gives "ActiveObjectClass Foo {\n    Expression x\n}\n".
            text.setDocument(new Document(getElements().stream().map(e -> "    " + e).collect(Collectors.joining("\n", getElement() + " {\n", "\n}\n"))));
            viewer = text;
        } else {
            TableViewer table = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION);
            table.setContentProvider(ArrayContentProvider.getInstance());
            // The list is read once when the control is built, so later model changes do not reach
            // the table.
            table.setInput(getElements());
            viewer = table;
        }
        // The editor registers itself rather than the viewer, so the site's selection goes through
        // getSelection and its fallback to the element.
        getSite().setSelectionProvider(this);
    }

    /**
     * Like a diagram, an editor with nothing selected in it offers its own element.
     */
    @Override
    public ISelection getSelection() {
        ISelection selection = viewer.getSelection();
        // Example: with no row picked, the Properties view is given the class itself rather than
        // an empty selection.
        return selection.isEmpty() ? new StructuredSelection(getElement()) : selection;
    }

    @Override
    public void setSelection(ISelection selection) {
        viewer.setSelection(selection);
    }

    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        viewer.addSelectionChangedListener(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        viewer.removeSelectionChangedListener(listener);
    }

    @Override
    public OMAbstractContainerElement getContainerElement() {
        OMAbstractModelElement element = getElement();
        // Any element that is not a container gives null.
        return element instanceof OMAbstractContainerElement ? (OMAbstractContainerElement) element : null;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IPropertySheetPage.class) {
            // A page with no control, whether it was disposed or never created, is replaced by a
            // new one. A page that has a control is reused by every editor.
            if (sheetPage == null || sheetPage.getControl() == null) {
                sheetPage = new PropertySheetPage();
            }
            return adapter.cast(sheetPage);
        }
        return super.getAdapter(adapter);
    }

    @Override
    public void setFocus() {
        // Focus goes to whichever viewer createPartControl built.
        viewer.getControl().setFocus();
    }

    /**
     * Nothing in this editor changes the model, so there is nothing to save.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
    }

    @Override
    public void doSaveAs() {
    }

    @Override
    public boolean isDirty() {
        // Always clean, so no save is ever pending.
        return false;
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * The input of a stand-in editor: one model element, which it adapts to.
     */
    public static class Input extends PlatformObject implements IEditorInput {
        /**
         * The only state of the input; the name, tooltip and adapters all come from it.
         */
        private final OMAbstractModelElement element;

        public Input(OMAbstractModelElement element) {
            this.element = element;
        }

        @Override
        public <T> T getAdapter(Class<T> adapter) {
            // Hands out the element for any type it is an instance of. For example, asking for
            // ActiveObjectClass on a class element returns the element itself. Other types fall
            // back to PlatformObject.
            return adapter.isInstance(element) ? adapter.cast(element) : super.getAdapter(adapter);
        }

        @Override
        public boolean exists() {
            // No file or other resource backs the element; it lives only in memory.
            return false;
        }

        @Override
        public ImageDescriptor getImageDescriptor() {
            return null;
        }

        @Override
        public String getName() {
            // init uses this as the editor tab title, and getToolTipText reuses it.
            return element.getName();
        }

        @Override
        public IPersistableElement getPersistable() {
            return null;
        }

        @Override
        public String getToolTipText() {
            return getName();
        }
    }
}
