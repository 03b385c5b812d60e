/*
 * A generic section of the Properties page. The page gives it entries through setPropertyEntries,
 * a selection through setInput and an optional title, and then calls createControls.
 * createControls builds a grid with one row per level of entries, each entry drawn as a label and
 * a StyledText, and wraps it in a collapsible section only when a title is set. Leaving a field
 * writes its text back through apply, as a command on the workspace's command stack. refresh
 * copies model values into the fields, matching them by display name.
 */
package com.miremex.properties.sections;

import com.miremex.components.factory.WidgetFactory;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.properties.PropertiesAnnotationAnalyser;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.PropertySheetPage;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Shows each property entry as a label and an editable value, in the rows of the entries. An edit
 * runs as a command on the workspace's command stack.
 */
public class PropertiesSection<T extends AbstractModelElement> implements ISection<T> {
    private final String id;
    /**
     * Filled by createControls in creation order; getLabels returns the list itself.
     */
    private final List<Label> labels = new ArrayList<Label>();
    /**
     * Each field stores its entry as widget data, which refresh reads back.
     */
    private final List<StyledText> values = new ArrayList<StyledText>();
    /**
     * When null, createControls puts the rows in a plain composite with no collapsible section.
     */
    protected String title;
    /**
     * apply reads its size, so setInput must run before the first edit.
     */
    private AMESelection<?> selection;
    /**
     * Protected so that subclasses such as ParametersRenderingSection can replace it in setInput.
     */
    protected List<? extends PropertyEntry<T>> entries = new ArrayList<PropertyEntry<T>>();

    public PropertiesSection(String id) {
        this.id = id;
    }

    @Override
    public String getSectionId() {
        return id;
    }

    @Override
    public boolean isAppliedForMultiSelection() {
        return true;
    }

    @Override
    public boolean isAnnotated() {
        return true;
    }

    @Override
    public boolean isAdditional() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean isHidden(Object element) {
        // Builds this section's entries afresh on every call and hides the section when there are
        // none. The unchecked cast assumes the element is a T.
        return PropertiesAnnotationAnalyser.getSectionPropertyEntries((T) element, this).isEmpty();
    }

    @Override
    public void setPropertyEntries(List<? extends PropertyEntry<T>> entries) {
        // Stores the list as given; createControls reads it later.
        this.entries = entries;
    }

    @Override
    public List<? extends PropertyEntry<T>> getPropertyEntries() {
        return entries;
    }

    @Override
    public void setExpandableTitle(String title) {
        this.title = title;
    }

    @Override
    public void setInput(AMESelection<?> selection) {
        this.selection = selection;
    }

    @Override
    public List<Label> getLabels() {
        return labels;
    }

    protected String getLabel(PropertyEntry<T> entry) {
        return entry.getPropertyName();
    }

    @Override
    public void createControls(Composite parent, PropertySheetPage page) {
        WidgetFactory factory = page.getWidgetFactory();
        Composite content;
        if (title == null) {
            content = factory.createComposite(parent);
            content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        } else {
            Section section = factory.createSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
            section.setText(title);
            section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // Expanding or collapsing changes the section's height, so the page has to lay out
            // again.
            section.addExpansionListener(new ExpansionAdapter() {
                @Override
                public void expansionStateChanged(ExpansionEvent e) {
                    page.relayout();
                }
            });
            content = factory.createComposite(section);
            // setClient makes content the part that collapses with the twistie.
            section.setClient(content);
        }
        content.setLayout(new GridLayout());
        for (List<PropertyEntry<T>> level : PropertiesAnnotationAnalyser.transformToLevels(entries)) {
            Composite row = factory.createComposite(content);
            // Two columns per entry, label then field; the Default Value and Type row of a
            // parameter has four columns.
            row.setLayout(new GridLayout(level.size() * 2, false));
            row.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            for (PropertyEntry<T> entry : level) {
                Label label = factory.createLabel(row, getLabel(entry));
                label.setLayoutData(new GridData());
                labels.add(label);
                // Code entries get a multi-line, vertically scrolling field 80 pixels high; all
                // others get a single line at the default height.
                StyledText value = new StyledText(row, SWT.BORDER | (entry.isCode() ? SWT.MULTI | SWT.V_SCROLL : SWT.SINGLE));
                factory.adapt(value, true, true);
                GridData data = new GridData(GridData.FILL_HORIZONTAL);
                data.heightHint = entry.isCode() ? 80 : SWT.DEFAULT;
                value.setLayoutData(data);
                // The field is read-only when the entry has no setter or when the page reports a
                // superclass element.
                value.setEditable(entry.isEditable() && !page.isSuperClassElement());
                // Stored on the widget so that refresh can find the entry again.
                value.setData(entry);
                values.add(value);
                // Edits take effect only when focus leaves the field, not on each keystroke.
                value.addListener(SWT.FocusOut, e -> apply(value, entry));
                if (entry.isCode()) {
                    // For code entries, focusing the field hands the element, the property name
                    // and the widget to the page's code wizard action; the element is cast to
                    // OMAbstractModelElement.
                    value.addListener(SWT.FocusIn, e -> page.initCodeWizardAction((OMAbstractModelElement) entry.getElement(), entry.getPropertyName(), value));
                }
            }
        }
    }

    /**
     * Sets the typed value on the entry, or in a multi-selection on that property of every selected
     * element.
     */
    private void apply(StyledText value, PropertyEntry<T> entry) {
        // Nothing happens for a read-only field or when the text equals the model's current value,
        // so losing focus without an edit runs no command.
        String text = value.getText();
        if (value.getEditable() && !text.equals(entry.getValue())) {
            // With fewer than two selected elements, only this entry changes. Otherwise every
            // selected element's entries with the same display name receive the text, so an
            // element without that property is skipped; for example, typing into Type with three
            // parameters selected sets Type on all three.
            List<? extends PropertyEntry<?>> targets = selection.size() < 2 ? List.of(entry) : selection.toList().stream()
                    .flatMap(e -> PropertiesAnnotationAnalyser.getPropertyEntries(e).stream())
                    .filter(e -> e.getPropertyName().equals(entry.getPropertyName())).collect(Collectors.toList());
            // The targets are collected before the command runs, and all of them are set inside
            // that one command.
            MireMexWorkspace.getCommandStack().execute(() -> targets.forEach(e -> e.setValue(text)));
        }
    }

    @Override
    public void refresh(String property) {
        for (StyledText value : values) {
            PropertyEntry<?> entry = (PropertyEntry<?>) value.getData();
            // A null property rewrites every field; refresh("Type") rewrites only fields whose
            // entry is named Type. Disposed widgets are skipped.
            if (!value.isDisposed() && (property == null || property.equals(entry.getPropertyName()))) {
                value.setText(entry.getValue());
            }
        }
    }
}
