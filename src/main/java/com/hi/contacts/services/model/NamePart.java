package com.hi.contacts.services.model;

/**
 * The parts of a person's name that a column can be mapped to.
 */
public enum NamePart {
    FULL_NAME, FIRST_NAME, LAST_NAME
}
