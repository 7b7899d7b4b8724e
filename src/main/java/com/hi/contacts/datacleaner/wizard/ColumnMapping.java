/*
 * Pairs a schema column with the enum part chosen for it and the full list of parts offered;
 * cleansing pages build one per column to fill the mapping form, and later build one per mapped
 * column carrying only the selected part.
 */
package com.hi.contacts.datacleaner.wizard;

import java.io.Serializable;

import org.eobjects.metamodel.schema.Column;

public class ColumnMapping<E extends Enum<?>> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Column _column;
    /**
     * Null when the mapping is built from submitted form values rather than for display.
     */
    private final E[] _parts;
    private E _selectedPart;

    public ColumnMapping(Column column, E[] parts) {
        this(column, parts, null);
    }

    public ColumnMapping(Column column, E[] parts, E selectedPart) {
        _column = column;
        _parts = parts;
        _selectedPart = selectedPart;
    }

    public boolean isNoneSelected() {
        return _selectedPart == null;
    }

    public boolean isSelected(E part) {
        // Identity comparison is enough because parts are enum constants; a null part matches only
        // when nothing is selected.
        return _selectedPart == part;
    }

    public Column getColumn() {
        return _column;
    }

    public E[] getParts() {
        return _parts;
    }

    public E getSelectedPart() {
        return _selectedPart;
    }

    public void setSelectedPart(E selectedPart) {
        _selectedPart = selectedPart;
    }

    @Override
    public String toString() {
        // Prints "null" after the arrow when no part is selected.
        return "[" + _column.getName() + "->" + _selectedPart + "]";
    }
}
