// Stand-in for the host's analyzer API: holds one component of a job and sets its @Configured fields by name.
package org.eobjects.analyzer.job.builder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eobjects.analyzer.beans.api.Configured;
import org.eobjects.analyzer.data.InputColumn;

public abstract class ComponentJobBuilder<C> {

    private final C _component;
    private final List<Field> _fields = new ArrayList<>();

    protected ComponentJobBuilder(Class<C> componentClass) {
        try {
            _component = componentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        for (Class<?> c = componentClass; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Configured.class)) {
                    field.setAccessible(true);
                    _fields.add(field);
                }
            }
        }
    }

    public C getComponent() {
        return _component;
    }

    public void setConfiguredProperty(String name, Object value) {
        access(find(field -> field.getAnnotation(Configured.class).value().equals(name), name), value);
    }

    /** Sets the component's one required input-column property. */
    public void addInputColumn(InputColumn<?> inputColumn) {
        // Only a required field typed exactly InputColumn matches, so a component whose input
        // property is an InputColumn array gets an IllegalArgumentException here. The host's
        // builder also adds input columns to array properties.
        access(find(field -> field.getAnnotation(Configured.class).required() && field.getType() == InputColumn.class,
                "input column"), inputColumn);
    }

    public boolean isConfigured(boolean throwException) {
        for (Field field : _fields) {
            final Configured configured = field.getAnnotation(Configured.class);
            if (configured.required() && access(field, null) == null) {
                if (throwException) {
                    throw new IllegalStateException("Property '" + configured.value() + "' is not set");
                }
                return false;
            }
        }
        return true;
    }

    private Field find(Predicate<Field> predicate, String what) {
        return _fields.stream().filter(predicate).findFirst().orElseThrow(
                () -> new IllegalArgumentException("No property '" + what + "' in " + _component.getClass().getName()));
    }

    /** Sets a non-null value; returns the field's value. */
    private Object access(Field field, Object value) {
        try {
            if (value != null) {
                field.set(_component, value);
            }
            return field.get(_component);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
