/*
 * Builds the property area: a banner title fixed at the top and, below it, a scrolled area whose
 * inner composite holds the sections. Callers reach the parts through the getters. After content
 * changes, they call relayout, or bracket a batch of changes with startRelayout and endRelayout,
 * so the scroll range matches the new content size.
 */
package com.miremex.internal.views.properties.tabbed.view;

import com.miremex.components.factory.WidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * The title above a scrolled area that holds the sections.
 */
public class PropertyComposite extends Composite {
    private final TabbedPropertyTitle title;
    private final ScrolledComposite scrolledComposite;
    private final Composite scrollableComposite;
    /**
     * How many startRelayout calls are still waiting for their endRelayout. Redraw stays off while
     * this is above zero.
     */
    private int relayoutDepth;

    public PropertyComposite(Composite parent, WidgetFactory factory) {
        super(parent, SWT.NONE);
        factory.adapt(this);
        setLayout(WidgetFactory.createGridLayout());
        title = new TabbedPropertyTitle(this, SWT.NONE);
        factory.adapt(title);
        title.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        scrolledComposite = factory.createScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
        scrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        scrollableComposite = factory.createComposite(scrolledComposite);
        scrollableComposite.setLayout(WidgetFactory.createGridLayout());
        scrolledComposite.setContent(scrollableComposite);
    }

    public TabbedPropertyTitle getTitle() {
        return title;
    }

    public ScrolledComposite getScrolledComposite() {
        return scrolledComposite;
    }

    public Composite getScrollableComposite() {
        return scrollableComposite;
    }

    /**
     * Starts a batch of changes: redraws wait until the matching endRelayout.
     */
    public void startRelayout() {
        // Only the outermost start turns redraw off. Example: start, start, end, end turns redraw
        // off once, then lays out and redraws once at the last end.
        if (relayoutDepth++ == 0) {
            setRedraw(false);
        }
    }

    public void endRelayout() {
        // Each end must pair with an earlier start. An extra end drives the count below zero, and
        // redraw is then never turned back on.
        if (--relayoutDepth == 0) {
            relayout();
            setRedraw(true);
        }
    }

    public void relayout() {
        // Sets the minimum size to the content's preferred size, so scrollbars appear when the
        // viewport is smaller. The expand flags stretch the content when the viewport is larger.
        scrolledComposite.setMinSize(scrollableComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        fastRelayout();
    }

    public void fastRelayout() {
        // Lays out all descendants again after flushing their cached sizes, but leaves the scroll
        // range unchanged. Use it only when the content size has not changed.
        scrollableComposite.layout(true, true);
    }
}
