/*
 * Root container of a model; finds its database and its experiments among its direct children by
 * type.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.database.OMMireMexDatabase;
import com.miremex.objectmodel.elements.experiment.OMExperiment;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class OMModel extends OMAbstractContainerElement {
    public OMMireMexDatabase getDatabase() {
        // The first database child in list order wins, and later ones are ignored. The result is
        // null when there is none.
        return getChildren(OMMireMexDatabase.class).stream().findFirst().orElse(null);
    }

    public Collection<OMExperiment> getExperiments() {
        return getChildren(OMExperiment.class);
    }

    private <E> List<E> getChildren(Class<E> type) {
        // Builds a new list on every call and looks only at direct children, not nested ones.
        return getChildren().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }
}
