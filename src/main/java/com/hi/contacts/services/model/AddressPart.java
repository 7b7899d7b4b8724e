package com.hi.contacts.services.model;

/**
 * The parts of an address that a column can be mapped to.
 */
public enum AddressPart {
    STREET, HOUSE_NUMBER, POSTAL_CODE, CITY, COUNTRY
}
