/*
 * Adapts a view to an IContributedContentsView whose contributing part is the active editor of the
 * view's page. The adaptable object is cast to IViewPart, so any other object fails the cast.
 */
package com.miremex.ui;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.part.IContributedContentsView;

/**
 * Lets a view whose selection the Properties page keeps (the Console) contribute the active
 * editor's page, so the page still shows the editor's selection while that view is active.
 */
public class ContributedContentsAdapterFactory implements IAdapterFactory {
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        IViewPart view = (IViewPart) adaptableObject;
        // The lambda looks up the active editor each time it is called, so it follows editor
        // switches and yields null when no editor is active.
        return adapterType.cast((IContributedContentsView) () -> view.getSite().getPage().getActiveEditor());
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] { IContributedContentsView.class };
    }
}
