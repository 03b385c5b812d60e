/*
 * Shows a tabbed property sheet for the model elements selected in the workbench and rebuilds a
 * set of property sections whenever that selection changes. Workbench selection events and editor
 * visibility events are reduced to model elements and passed to setInput. setInput moves a
 * property change listener onto the new elements, disposes the old sections and asks the registry
 * for a descriptor that builds new sections inside a fresh content composite. The listener records
 * the names of changed properties. endExecution then refreshes the sections once per recorded
 * name, and startExecution clears the record. createControl must run before any sections can be
 * built, and dispose removes the listeners that createControl registered.
 */
package com.miremex.views.properties.tabbed;

import com.miremex.IContainerProvider;
import com.miremex.components.ComponentUtils;
import com.miremex.components.ICodeAction;
import com.miremex.components.factory.WidgetFactory;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.internal.views.properties.tabbed.l10n.TabbedPropertyMessages;
import com.miremex.internal.views.properties.tabbed.view.PropertyComposite;
import com.miremex.internal.views.properties.tabbed.view.TabbedPropertyRegistry;
import com.miremex.internal.views.properties.tabbed.view.TabbedPropertyTitle;
import com.miremex.objectmodel.commands.ICommandStackListener;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.MireMexWorkspace;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.OMAbstractContainerElement;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseContextTableColumnCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCondition;
import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.experiment.OMExperiment;
import com.miremex.objectmodel.elements.graphical.StatisticsItem;
import com.miremex.objectmodel.elements.graphical.shapes.Frame;
import com.miremex.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.miremex.objectmodel.elements.graphical.variables.HideCondition;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.PredefParamValue;
import com.miremex.objectmodel.elements.options.Option;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.indication.IndicatorManager;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;
import com.miremex.ui.PartAdapter2;
import com.miremex.util.ALListenerList;
import com.miremex.util.AMESelection;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.views.properties.tabbed.exceptions.ExceptionHandler;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheet;

/**
 * This class represents the page for the Properties view.
 */
public class PropertySheetPage extends Page implements IPropertySheetPage, ILabelProviderListener, ICommandStackListener {
    /**
     * Static, so setting it mutes change handling in every instance of this page at once. While it
     * is true, both the property listener and endExecution return early and record or refresh
     * nothing.
     */
    public static boolean disableNotifications = false;
    /**
     * Names of properties whose change can alter the title bar text or image. A matching event
     * calls labelProviderChanged, so the title is redrawn at once instead of waiting for
     * endExecution.
     */
    private static final Collection<String> refreshEvents = new HashSet<String>();

    static {
        refreshEvents.add("Name");
        refreshEvents.add("Constant");
        refreshEvents.add("Array");
        refreshEvents.add("Lock Shape");
        refreshEvents.add("Type");
    }

    /**
     * Created lazily by getRegistry and set back to null in dispose. A later getRegistry call
     * creates a new one.
     */
    private TabbedPropertyRegistry registry;
    private WidgetFactory widgetFactory;
    private PropertyComposite propertyComposite;
    private Composite scrollableComposite;
    private Composite contentComposite;
    /**
     * Set only in dispose. The property listener checks it so that events arriving after disposal
     * are not recorded as changes.
     */
    private boolean isDisposed = false;
    /**
     * Prevents createControl from building controls and adding listeners twice. dispose resets it.
     */
    private boolean wasControlCreated;
    private PartAdapter2 firstOpeningListener;
    /**
     * Limits the forced rebuild on first visibility to a single occurrence per page instance.
     */
    private boolean firstOpenRefreshed = false;
    
    /**
     * Sections used in the current layout.
     */
    private PropertySections sections;

    /**
     * The current input. Its elements carry propertyListener, and it is compared with each
     * incoming selection so that an identical selection can skip the rebuild.
     */
    private AMESelection<?> selection;
    /**
     * Filled by computeIsSuperClassElement during a rebuild: either the container of the active
     * editor or the container that owns the selected element.
     */
    private OMAbstractContainerElement containerElement;
    private boolean superClassElement;
    private PropertyChangeListener propertyListener;
    /**
     * Property names changed since the last startExecution. A linked set keeps first-seen order
     * and drops duplicates, so a property changed three times in one batch is refreshed only once.
     */
    private final Set<String> changedProperties = new LinkedHashSet<String>();

    private final ALListenerList<ICodeAction> codeActions = new ALListenerList<ICodeAction>();

    /**
     * Creates a new instance of the <code>PropertySheetPage</code> class.
     */
    public PropertySheetPage() {
        super();
        // A selection set while the Properties view was hidden may have been built into a
        // zero-width composite. When the view becomes visible or is brought to top with a nonzero
        // client width, the same selection is rebuilt with forceSetup, which bypasses the equality
        // shortcut in setInput.
        this.firstOpeningListener = new PartAdapter2() {
            @Override
            public void partVisible(IWorkbenchPartReference partRef) {
                if (partRef == null) {
                    return;
                }
                IWorkbenchPart part = partRef.getPart(false);
                if (part != null && part instanceof PropertySheet) {
                    // if Properties view becomes visible the first time
                    if (selection != null && ComponentUtils.okToUse(propertyComposite) && !firstOpenRefreshed && propertyComposite.getClientArea().width != 0) {
                        setInput(selection, true);
                        firstOpenRefreshed = true;
                    }
                }
            }
            
            @Override
            public void partBroughtToTop(IWorkbenchPartReference partRef) {
                if (partRef == null) {
                    return;
                }
                IWorkbenchPart part = partRef.getPart(false);
                if (part != null && part instanceof PropertySheet) {
                    // if Properties view becomes visible the first time
                    if (selection != null && ComponentUtils.okToUse(propertyComposite) && !firstOpenRefreshed && propertyComposite.getClientArea().width != 0) {
                        setInput(selection, true);
                        firstOpenRefreshed = true;
                    }
                }
            }
        };
        
        // Registered on every element of the current selection by setInput. It records changed
        // property names, redraws the title for the names in refreshEvents, and shows the snapshot
        // and logging warnings below.
        this.propertyListener = event -> {
            // ignore updates in this mode
            if (disableNotifications) {
                return;
            }

            String prop = event.getPropertyName();
            // skip all service properties
            if (PropertyConstants.isServicePropertyChange(event) || "Possible Hide Condition Changing".equals(prop)) {
                return;
            }
            
            Object src = event.getSource();
            // isSelectedElement returns true for any object, so only the disposal flag filters
            // events at this point.
            if (!isDisposed && isSelectedElement(src)) {
                changedProperties.add(prop);                        
                if (refreshEvents.contains(prop)) {
                    labelProviderChanged(null);                        
                }
            }

            Object newVal = event.getNewValue();

            // warn user if logging is enabled and model is loaded from snapshot
            OMModel model = null;
            if(src instanceof OMAbstractModelElement){
                model = ((OMAbstractModelElement)src).getModel();
            }
            // Enabling "load from snapshot" on an experiment while the model database is logging
            // triggers an information dialog.
            if("Load Root From Snapshot".equals(prop)
                    && model != null && src instanceof OMExperiment && newVal instanceof Boolean){
                boolean isLoad = ((Boolean) newVal);

                if(isLoad){
                    OMMireMexDatabase database = model.getDatabase();
                    if(database.isLogging()){
                        ErrorHandlingUtils.showInformationDialog(TabbedPropertyMessages.loadingAModelFromAShapshotDisablesModelExecutionLogs);
                    }
                }
            }

            // Covers the reverse order: enabling logging shows the same dialog if any experiment
            // already loads from a snapshot. The loop stops at the first such experiment, so the
            // dialog appears once.
            if("Logging".equals(prop) && model != null && src instanceof OMMireMexDatabase && newVal instanceof Boolean){
                boolean isLogging = ((Boolean) newVal);

                if(isLogging){
                    Collection<OMExperiment> experiments = model.getExperiments();
                    for(OMExperiment experiment : experiments){
                        if(experiment.isLoadRootFromSnapshot()){
                            ErrorHandlingUtils.showInformationDialog(TabbedPropertyMessages.loadingAModelFromAShapshotDisablesModelExecutionLogs);
                            break;
                        }
                    }
                }
            }
        };
    }

    /**
     * Maps some nested elements to the element whose properties should be shown instead.
     */
    private Object filterOnExceptions(Object element) {
        // a frame that is selected itself is shown as is
        if (element instanceof Frame) {
            Iterator<?> it = selection.iterator();
            while (it.hasNext()) {
                if (it.next().equals(element)) {
                    return element;
                }
            }
        }
        if (element instanceof Expression || element instanceof StatisticsItem || element instanceof Frame
                || element instanceof ParameterEditor || element instanceof DimensionItem
                || element instanceof Option || element instanceof ParamValue
                || element instanceof GISShapeFile || element instanceof DatabaseQueryCodeValue
                || element instanceof DatabaseContextTableCodeValue
                || element instanceof DatabaseContextTableColumnCodeValue) {
            AbstractModelElement parent = ((AbstractModelElement) element).getParent();
            return parent == null ? element : parent;
        }
        if (element instanceof PredefParamValue || element instanceof HideCondition
                || element instanceof DatabaseQueryCondition) {
            AbstractModelElement grandParent = ((AbstractModelElement) element).getParent().getParent();
            return grandParent == null ? element : grandParent;
        }
        return element;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySheetPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    /**
     * Creates the controls for this property sheet page within the specified composite.
     * 
     * @param parent
     *            the composite in which the controls are drawn.
     * @see org.eclipse.ui.views.properties.IPropertySheetPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        // A repeated call returns at once so that listeners and the composite are not created
        // twice.
        if (this.wasControlCreated) {
            return;
        }
        // These listeners and the command stack subscription are removed again in dispose. The
        // label provider listener keeps the title bar in sync with label changes.
        getSite().getWorkbenchWindow().getPartService().addPartListener(this.firstOpeningListener);
        getSite().getWorkbenchWindow().getPartService().addPartListener(this.editorReferenceListener);
        getRegistry().getLabelProvider().addListener(this);
        // Uses the page's lazily created widget factory. scrollableComposite becomes the parent of
        // each content composite built later by createContentComposite.
        this.propertyComposite = new PropertyComposite(parent, getWidgetFactory());
        this.scrollableComposite = this.propertyComposite.getScrollableComposite();
        MireMexWorkspace.getCommandStack().addCommandStackListener(this);
        this.wasControlCreated = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySheetPage#getControl()
     */
    /**
     * Returns the control.
     * 
     * @return the control.
     * @see org.eclipse.ui.views.properties.IPropertySheetPage#getControl()
     */
    @Override
    public Control getControl() {
        // Returns null instead of the composite when ComponentUtils.okToUse rejects it, for
        // example before createControl has run.
        if (!ComponentUtils.okToUse(this.propertyComposite)) {
            return null;
        }
        return this.propertyComposite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.IPage#setFocus()
     */
    /**
     * Does nothing.
     * 
     * @see org.eclipse.ui.part.IPage#setFocus()
     */
    @Override
    public void setFocus() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.views.properties.IPropertySheetPage#selectionChanged(org.eclipse.ui.IWorkbenchPart,
     * org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // Defaults to the incoming selection. It is replaced below only when the current input
        // should be kept.
        ISelection newSelection = selection;
        // views such as Palette, Console, Problems, Expressions keep the current selection
        if (part != null && part instanceof IViewPart) {
            IViewSite viewSite = ((IViewPart) part).getViewSite();
            if (viewSite != null) {
                if (isCorrectEditorActive()) {
                    String id = viewSite.getId();
                    if (isViewContributeContents(id)) {
                        newSelection = this.selection;
                    }
                }
            }
        }
        if (newSelection instanceof IStructuredSelection) {
            // Objects that are not model elements are dropped. A selection holding none of them
            // still reaches setInput, as an empty selection.
            List<AbstractModelElement> beList = new ArrayList<AbstractModelElement>();
            for (Object o : ((IStructuredSelection) newSelection).toList()) {
                if (o instanceof AbstractModelElement) {
                    beList.add((AbstractModelElement) o);
                }
            }
            this.setInput(new AMESelection(beList), false);
        }
        else {
            // A non-structured selection is used only from the full Java editor, whose input is
            // adapted to the model element it edits. Other non-structured selections leave the
            // input unchanged.
            if (part != null && "com.miremex.views.fulljava.JavaEditor".equals(part.getSite().getId())) {
                AbstractModelElement ame = ((IEditorPart) part).getEditorInput().getAdapter(AbstractModelElement.class);
                if (ame != null) {
                    this.setInput(new AMESelection(new AbstractModelElement[] { ame }), false);
                }
            }
        }

    }

    /**
     * Returns true only when an editor is active and its site id is one of the four listed
     * editors. With no active editor it returns false.
     */
    private boolean isCorrectEditorActive() {
        IEditorPart part = getSite().getPage().getActiveEditor();
        if (part != null) {
            String id = part.getEditorSite().getId();
            if (!id.equals("com.miremex.graphicaleditor.ExperimentEditor")
                    && !id.equals("com.miremex.graphicaleditor.ActiveObjectClassEditor")
                    && !id.equals("com.miremex.views.database.editor.DatabaseTableEditor")
                    && !id.equals("com.miremex.views.database.editor.DatabaseViewEditor"))
                return false;
        } else
            return false;
        return true;
    }
    
    public boolean isSelectedElement(Object obj) {
        return true;
    }

    /**
     * When an editor becomes visible, the element its input adapts to is routed through
     * selectionChanged. An editor is not an IViewPart, so the keep-selection branch there does not
     * apply, and the element becomes the input unless it equals the current one.
     */
    private IPartListener2 editorReferenceListener = new PartAdapter2() {
        @Override
        public void partVisible(IWorkbenchPartReference partRef) {
            if (partRef == null) {
                return;
            }

            IWorkbenchPart part = partRef.getPart(false);

            if (part instanceof IEditorPart) {
                Object adapter = ((IEditorPart) part).getEditorInput().getAdapter(AbstractModelElement.class);
                if (adapter instanceof AbstractModelElement) {
                    selectionChanged(part, new StructuredSelection((AbstractModelElement) adapter));
                }
            }
        }
    };

    /**
     * Returns true for the palette, console, problems, expressions and conversion log views, whose
     * selections should not replace the sheet's input.
     */
    private static boolean isViewContributeContents(String viewID) {
        boolean fromPalette = viewID.equals("com.miremex.views.palette.GEPaletteView");
        boolean fromConsole = viewID.equals("org.eclipse.ui.console.ConsoleView");
        boolean fromProblems = viewID.equals("com.miremex.views.problem.ProblemView");
        boolean fromExpressions = viewID.equals("com.miremex.debug.view.ExpressionsView");
        boolean fromConversionLog = viewID.equals("com.miremex.views.conversionlog.ConversionLogView");
        return fromPalette || fromConsole || fromProblems || fromExpressions || fromConversionLog;
    }

    /**
     * Held for the whole of a rebuild. isLocked reports the lock as held by any thread, so a call
     * made while a rebuild is running, such as one triggered during section setup, returns
     * immediately instead of nesting.
     */
    private final ReentrantLock lockSetInputMethod = new ReentrantLock();

    public void setInput(AMESelection<?> structuredSelection, boolean forceSetup) {

        // Skips the rebuild when the selection equals the current one, unless forceSetup is set or
        // an indicator is active. With an active indicator, an equal selection is still rebuilt.
        if (!forceSetup && structuredSelection.equals(selection) && IndicatorManager.getActiveIndicator() == null) {
            return;
        }

        if (lockSetInputMethod.isLocked()) {
            return;
        }

        lockSetInputMethod.lock();
        try {
            setInput(structuredSelection);
        } finally {
            lockSetInputMethod.unlock();
        }
    }

    /**
     * Rebuilds the whole sheet for a new selection. The old sections are torn down, new ones are
     * created from the registry's descriptor, and the title bar is refreshed.
     */
    private void setInput(AMESelection<?> structuredSelection) {
        // Listeners move from the old elements to the new ones before the composite check. Changes
        // are tracked even when no controls exist yet.
        if (selection != null) {
            // The listener is removed from the old elements before the field is replaced. Without
            // this, the old elements would keep reporting changes into changedProperties.
            selection.toList().forEach(e-> ModelUtilities.removePropertyChangeListener(e, propertyListener));
        }
        selection = structuredSelection;
        selection.toList().forEach(e-> ModelUtilities.addPropertyChangeListener(e, propertyListener));

        // The early return comes before startRelayout, so every startRelayout below is matched by
        // the endRelayout at the end.
        if (!ComponentUtils.okToUse(propertyComposite)) {
            ErrorHandlingUtils.log(IStatus.WARNING, "Input setted but Property composite is not inializzed: %s", this.propertyComposite);
            return;
        }

        this.propertyComposite.startRelayout();

        // Disposes the previous sections and their composite before new ones are built in the same
        // scrollable parent.
        hideTab();

        // A null descriptor leaves the sheet with no sections. The title bar is still refreshed
        // for the new selection.
        ISelectionDescriptor selectionDescriptor = getRegistry().getSelectionDescriptor(null, this.selection);

        if (selectionDescriptor != null) {
            contentComposite = createContentComposite();
            // Computed before the sections are created and attached to this page, so
            // isSuperClassElement and getContainerElement already describe the new selection when
            // sections read them.
            this.superClassElement = computeIsSuperClassElement();
            sections = selectionDescriptor.createSelectionContent();
            // we need set PropertySheetPage before to render correctly some fields
            sections.setPropertySheetPage(this);
            sections.setInput(this.selection);
            new ExceptionHandler(selectionDescriptor, sections, this.selection).handleExceptions();

            sections.setPropertySheetPage(this);
            sections.setInput(this.selection);
            // Creates the widgets in the fresh composite, aligns label widths across sections,
            // loads current values, and then notifies the sections through showTab that they are
            // visible.
            sections.createControls(contentComposite);
            sections.updateLabelsWidth();
            sections.refresh();
            showTab();
        }
        refreshTitleBar();
        this.propertyComposite.endRelayout();
    }

    private void showTab() {
        // Does nothing unless a rebuild produced both sections and a content composite.
        if (this.sections == null || this.contentComposite == null) {
            return;
        }
        this.sections.aboutToBeShown();
    }

    /**
     * Order matters: sections are told they will be hidden, disposed, and only then is their
     * composite disposed. Clearing both fields makes a second call, such as from dispose, do
     * nothing.
     */
    private void hideTab() {
        if (this.sections == null || this.contentComposite == null) {
            return;
        }
        this.sections.aboutToBeHidden();
        this.sections.dispose();
        this.sections = null;
        this.contentComposite.dispose();
        this.contentComposite = null;
    }

    private Composite createContentComposite() {
        // A new child of the scrollable composite is created for each rebuild and fills it.
        // hideTab disposes it.
        final Composite result = this.getWidgetFactory().createComposite(this.scrollableComposite, SWT.NO_FOCUS);
        result.setLayoutData(new GridData(GridData.FILL_BOTH));
        final GridLayout layout = WidgetFactory.createGridLayout();
        result.setLayout(layout);
        return result;
    }

    /**
     * The text and image both come from the registry's label provider, applied to the whole
     * current selection.
     */
    private void refreshTitleBar() {
        if (!ComponentUtils.okToUse(this.propertyComposite)) {
            return;
        }
        TabbedPropertyTitle title = this.propertyComposite.getTitle();
        String text = getRegistry().getLabelProvider().getText(this.selection);
        Image image = getRegistry().getLabelProvider().getImage(this.selection);
        title.setTitle(text, image);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProviderListener#labelProviderChanged(org.eclipse.jface.viewers.LabelProviderChangedEvent)
     */
    @Override
    public void labelProviderChanged(LabelProviderChangedEvent event) {
        refreshTitleBar();
    }

    /**
     * Starts a batch: clears names recorded earlier, so endExecution refreshes only properties
     * changed after this call.
     */
    public void startExecution() {
        changedProperties.clear();
    }

    public void endExecution() {
        // ignore updates in this mode
        if (disableNotifications) {
            return;
        }

        // Nothing is refreshed without sections, without a usable composite, or when no property
        // changed in the batch.
        if (this.sections == null || !ComponentUtils.okToUse(this.propertyComposite) || changedProperties.isEmpty()) {
            return;
        }
        this.propertyComposite.startRelayout();
        // Each recorded name is refreshed once, in the order it first changed, inside one relayout
        // bracket. For example, Name, Type and Name again yield two refreshes: Name, then Type.
        for (String prop : changedProperties) {
            this.sections.refreshAfterPropertyChanged(prop);
        }
        this.propertyComposite.endRelayout();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.miremex.objectmodel.commands.ICommandStackListener#stackChanged()
     */
    @Override
    public void stackChanged() {
    }

    /**
     * Initialize structures that needed to determine 'super class' element
     */
    private boolean computeIsSuperClassElement() {
        // Example: the active editor shows class B, which extends A, and the selected element
        // lives in A. The editor's container B is a subclass of the element's container A, so the
        // result is true and containerElement becomes B.
        boolean isSuperclassElement = false;

        IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        if (activePage != null) {
            IEditorPart currEditor = activePage.getActiveEditor();
            if (currEditor != null) {
                OMAbstractContainerElement container = null;
                if (currEditor instanceof IContainerProvider) {
                    container = ((IContainerProvider) currEditor).getContainerElement();
                }
                OMAbstractContainerElement containerClass = ObjModelUtils.getParentContainer(selection.getElement());

                isSuperclassElement = containerClass instanceof ActiveObjectClass
                        && container instanceof ActiveObjectClass
                        && ModelUtilities.isSubclassOf((ActiveObjectClass) container, (ActiveObjectClass) containerClass);

                // When the result is false, containerElement is the container that owns the
                // selected element.
                this.containerElement = isSuperclassElement ? container : containerClass;
            }
        }
        // With no active page or editor, the result is false and containerElement keeps its value
        // from the previous rebuild.
        return isSuperclassElement;
    }

    /**
     * Notifies the registered code actions about the code widget of the given property.
     */
    public void initCodeWizardAction(OMAbstractModelElement omElement, String prop, StyledText codeText) {
        // Every action registered through addCodeAction receives the element, the property name
        // and the code widget.
        for (ICodeAction action : this.codeActions) {
            action.selectionChanged(omElement, prop, codeText);
        }
    }

    public void relayout() {
        // Both relayout methods do nothing while the composite cannot be used.
        if (ComponentUtils.okToUse(this.propertyComposite)) {
            this.propertyComposite.relayout();
        }
    }
    
    public void fastRelayout() {
        if (ComponentUtils.okToUse(this.propertyComposite)) {
            this.propertyComposite.fastRelayout();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.part.IPage#dispose()
     */
    @Override
    public void dispose() {
        // Set first, so property events fired during teardown are not recorded.
        isDisposed = true;
        hideTab();
        if (selection != null) {
            // The listener is removed from every element of the last input before the selection is
            // cleared below.
            selection.toList().forEach(e-> ModelUtilities.removePropertyChangeListener(e, propertyListener));
        }
        getRegistry().getLabelProvider().removeListener(this);
        MireMexWorkspace.getCommandStack().removeCommandStackListener(this);
        if (widgetFactory != null) {
            widgetFactory.dispose();
            widgetFactory = null;
        }
        if (registry != null) {
            registry.dispose();
            registry = null;
        }
        getSite().getWorkbenchWindow().getPartService().removePartListener(this.firstOpeningListener);
        getSite().getWorkbenchWindow().getPartService().removePartListener(this.editorReferenceListener);
        selection = null;
        // Reset so that createControl can build controls again on this instance.
        wasControlCreated = false;
        super.dispose();
    }

    /**
     * Returns the widget factory.
     * 
     * @return the widget factory.
     */
    public WidgetFactory getWidgetFactory() {
        // Created on first use. dispose disposes it and clears the field, so a later call creates
        // a new factory.
        if (this.widgetFactory == null) {
            this.widgetFactory = new WidgetFactory();
        }
        return this.widgetFactory;
    }

    private TabbedPropertyRegistry getRegistry() {
        if (this.registry == null) {
            // The registry is built for the property contributor id and is created again on demand
            // after dispose.
            this.registry = new TabbedPropertyRegistry("com.miremex.properties.PropertyContributor");
        }
        return this.registry;
    }

    public void addCodeAction(ICodeAction codeWizardAction) {
        // Actions added here are notified by initCodeWizardAction whenever a code widget is
        // initialised.
        this.codeActions.addImpl(codeWizardAction);
    }

    public PropertyComposite getPropertyComposite() {
        return this.propertyComposite;
    }

    public ScrolledComposite getScrolledComposite() {
        // Requires createControl to have run, since it reads propertyComposite directly.
        return this.propertyComposite.getScrolledComposite();
    }

    public void indicatorRefresh() {
        // Requires a completed rebuild that produced sections. sections is null before one, after
        // a selection with no descriptor, and after dispose.
        this.sections.refresh();
    }

    public PropertySections getSections() {
        return sections;
    }
    
    public boolean isSuperClassElement() {
        // Value computed during the last rebuild by computeIsSuperClassElement.
        return this.superClassElement;
    }

    public OMAbstractContainerElement getContainerElement() {
        return this.containerElement;
    }
    
    public AMESelection<?> getSelection() {
        return this.selection;
    }
}
