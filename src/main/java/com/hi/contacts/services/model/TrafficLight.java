package com.hi.contacts.services.model;

/**
 * The cleansing service's rating of a record: GREEN is complete and valid, ORANGE partly, RED not.
 */
public enum TrafficLight {
    GREEN, ORANGE, RED
}
